// Stand-in for JujutsuCraft's KeySimpleDomainOnKeyPressedProcedure (not served here): the simple domain key opens a simple domain.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class KeySimpleDomainOnKeyPressedProcedure {
    /**
     * On the server, a living entity with no simple domain up and none cooling down gets SIMPLE_DOMAIN for 100 ticks and its
     * cooldown (COOLDOWN_TIME_SIMPLE_DOMAIN) for 200.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_()) return;
        if (living.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())
                || living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_SIMPLE_DOMAIN.get())) return;
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), 100, 0, false, false));
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_SIMPLE_DOMAIN.get(), 200, 0, false, false));
    }
}
