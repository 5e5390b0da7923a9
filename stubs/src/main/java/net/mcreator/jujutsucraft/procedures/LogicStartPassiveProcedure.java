// Stand-in for JujutsuCraft's LogicStartPassiveProcedure (not served here): whether an entity may start a passive technique now.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LogicStartPassiveProcedure {
    /** Alive and not stunned. */
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living && living.m_6084_() && !living.m_21023_(JujutsucraftModMobEffects.STUN.get());
    }
}
