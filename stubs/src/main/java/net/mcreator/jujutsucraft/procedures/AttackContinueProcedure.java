// Stand-in for JujutsuCraft's AttackContinueProcedure (not served here): the continuous basic attack, a run of quick hits at what stands in front.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AttackContinueProcedure {
    /** Runs each tick of the attack: a hit for half the actor's attack damage every third tick while the key is held ("PRESS_Z"), 60 ticks at most. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        double tick = AttackWeakProcedure.count(world, entity);
        if (tick == 0) return;
        if (tick % 3 == 1) AttackWeakProcedure.hit(world, x, y, z, entity, 0.5, 1.5);
        if (!entity.getPersistentData().m_128471_("PRESS_Z") || tick >= 60) AttackWeakProcedure.end(entity);
    }
}
