/*
 * Neutral effect with no attribute modifiers of its own. Only its presence and remaining duration
 * mean anything to code that checks for it.
 */
package net.fensazo.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DioCounterCooldownEffect extends MobEffect {
    public DioCounterCooldownEffect() {
        super(MobEffectCategory.NEUTRAL, 0x444444);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }
}
