// Stand-in for JujutsuCraft's LogicJustGuardProcedure (not served here): whether the entity's guard is a just guard.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LogicJustGuardProcedure {
    /** True while the entity still holds the guard JustGuardProcedure made a just guard. */
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.GUARD.get())
                && JustGuardProcedure.JUST_GUARDS.get(living) == living.m_21124_(JujutsucraftModMobEffects.GUARD.get());
    }
}
