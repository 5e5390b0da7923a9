// Stand-in for JujutsuCraft's LogicGuardProcedure (not served here): whether an entity is guarding.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LogicGuardProcedure {
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.GUARD.get());
    }
}
