// Stand-in for JujutsuCraft's LogicStartProcedure (not served here): whether an entity may start a technique now.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LogicStartProcedure {
    /** Alive and neither cooling down nor stunned. */
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity le && le.m_6084_()
                && !le.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())
                && !le.m_21023_(JujutsucraftModMobEffects.STUN.get());
    }
}
