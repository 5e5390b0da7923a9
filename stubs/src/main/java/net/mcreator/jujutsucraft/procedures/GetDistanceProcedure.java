// Stand-in for JujutsuCraft's GetDistanceProcedure (not served here): distance from a mob to its target.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class GetDistanceProcedure {
    /** With no target the distance is infinite. */
    public static double execute(Entity entity) {
        if (entity instanceof Mob mob && mob.m_5448_() != null) return mob.m_20270_(mob.m_5448_());
        return Double.POSITIVE_INFINITY;
    }
}
