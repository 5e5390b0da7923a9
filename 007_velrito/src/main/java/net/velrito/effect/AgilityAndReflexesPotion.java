/*
 * Defines a beneficial effect, coloured 0x00FFD8, whose constructor attaches three attribute
 * modifiers under fixed UUID strings.
 */
package net.velrito.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Agility and Reflexes potion — boosts movement speed, attack speed,
 * and knockback resistance.
 */
public class AgilityAndReflexesPotion extends MobEffect {
    public AgilityAndReflexesPotion() {
        super(MobEffectCategory.BENEFICIAL, 0x00FFD8);
        // At amplifier 0, a MULTIPLY_TOTAL amount of 0.30 multiplies the attribute's final value
        // by 1.30 (0.20 below gives 1.20), while the third modifier uses ADDITION and adds a flat
        // 0.25.
        this.m_19472_(Attributes.f_22279_, "2fe37a68-bb12-46af-8a1a-6ec9256b1705", 0.30D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22283_, "467f2adf-2c22-484e-a1bc-41410d1a6dc8", 0.20D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22278_, "e4150617-783b-4424-92bf-4af9124a617d", 0.25D, AttributeModifier.Operation.ADDITION);
    }
}
