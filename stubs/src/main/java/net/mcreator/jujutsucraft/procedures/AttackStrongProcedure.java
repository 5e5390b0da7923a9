// Stand-in for JujutsuCraft's AttackStrongProcedure (not served here): the strong basic attack, a heavier hit at what stands in front.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AttackStrongProcedure {
    /** Runs each tick of the attack: the swing and hit on the fifth tick, for twice the actor's attack damage and a wider reach; ends after 10 ticks. */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        double tick = AttackWeakProcedure.count(world, entity);
        if (tick == 5) AttackWeakProcedure.hit(world, x, y, z, entity, 2, 2);
        if (tick >= 10) AttackWeakProcedure.end(entity);
    }
}
