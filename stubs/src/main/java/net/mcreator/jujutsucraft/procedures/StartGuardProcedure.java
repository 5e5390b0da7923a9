// Stand-in for JujutsuCraft's StartGuardProcedure (not served here): the entity starts guarding.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class StartGuardProcedure {
    /** A living entity not on its guard cooldown (COOLDOWN_TIME_GUARD) gets GUARD for 20 ticks, on the server. */
    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_()) return;
        if (living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get())) return;
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.GUARD.get(), 20, 0, false, false));
    }
}
