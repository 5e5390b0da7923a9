/*
 * Mob effect that calls ShaNaqbaImuruLogic.execute on the affected entity each time it ticks; the
 * duration check always returns true, so the logic runs on every tick the effect is active.
 */
package net.syraria.effect;

import net.syraria.techniques.skills.ShaNaqbaImuruLogic;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ShaNaqbaImuruEffect extends MobEffect {
    public ShaNaqbaImuruEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        ShaNaqbaImuruLogic.execute(entity);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
