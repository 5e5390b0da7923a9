/*
 * Harmful effect that lowers two attributes, one of them movement speed, through MULTIPLY_BASE
 * modifiers of -0.1. The game scales each modifier by amplifier + 1, so amplifier 1 gives -0.2, a
 * fifth of the base value.
 */
package net.fensazo.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ColdWeaknessEffect extends MobEffect {
    public ColdWeaknessEffect() {
        super(MobEffectCategory.HARMFUL, 0xADD8E6);

        // The fixed UUID strings let the game find and remove these exact modifiers when the
        // effect ends.
        this.m_19472_(Attributes.f_22281_, "2a8f828f-7232-4161-a0ac-b53b8f526768", -0.1, AttributeModifier.Operation.MULTIPLY_BASE);
        this.m_19472_(Attributes.f_22279_, "f938f38d-338d-421d-9326-87d7b216945a", -0.1, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }
}
