// Stand-in for JujutsuCraft's LogicConfilmDomainProcedure (not served here): whether the entity's domain is up.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class LogicConfilmDomainProcedure {
    public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        return entity instanceof LivingEntity le && le.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
    }
}
