// Stand-in for JujutsuCraft's LogicCooldownCombatProcedure (not served here): whether an entity is on its combat cooldown.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LogicCooldownCombatProcedure {
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());
    }
}
