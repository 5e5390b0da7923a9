// Stand-in for JujutsuCraft's GetDistanceNearestEnemyProcedure (not served here): distance to the nearest entity it may attack.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class GetDistanceNearestEnemyProcedure {
    /** Looks 64 blocks around; with no enemy there the distance is infinite. */
    public static double execute(LevelAccessor world, Entity entity) {
        if (entity == null) return Double.POSITIVE_INFINITY;
        double best = Double.POSITIVE_INFINITY;
        for (LivingEntity e : world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(64), e -> LogicAttackProcedure.execute(world, entity, e)))
            best = Math.min(best, Math.sqrt(entity.m_20280_(e)));
        return best;
    }
}
