// Stand-in for JujutsuCraft's WhenBackStepProcedure (not served here): the back step taken while the back key ("PRESS_S") is down.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class WhenBackStepProcedure {
    /**
     * With "PRESS_S" set, a living entity is driven a block and a half a tick straight back from where it looks, and gets
     * the back-step cooldown (COOLDOWN_TIME_BACK_STEP) for 20 ticks.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_() || !entity.getPersistentData().m_128471_("PRESS_S")) return;
        Vec3 back = new Vec3(-entity.m_20154_().f_82479_, 0, -entity.m_20154_().f_82481_).m_82541_();
        entity.m_20256_(back.m_82490_(1.5));
        entity.f_19864_ = true;
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), 20, 0, false, false));
    }
}
