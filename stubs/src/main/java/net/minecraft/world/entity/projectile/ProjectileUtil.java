// Stand-in for Minecraft's ProjectileUtil (not served here): only what the parts call.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** The entity in the box (not the shooter) nearest to start whose box, grown by 0.3, the segment from start to end passes through. */
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.m_6443_(Entity.class, box, e -> e != shooter && filter.test(e))) {
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3).m_82371_(start, end);
            if (hit.isPresent() && start.m_82557_(hit.get()) < bestDist) {
                bestDist = start.m_82557_(hit.get());
                best = new EntityHitResult(e, hit.get());
            }
        }
        return best;
    }

    /** The nearest entity in the box (not the shooter) whose bounding box the segment from start to end passes through. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        EntityHitResult best = null;
        double bestDist = maxDistSqr;
        for (Entity e : shooter.m_9236_().m_6443_(Entity.class, box, e -> e != shooter && filter.test(e))) {
            // Grown by 0.3; Minecraft uses the pick radius and counts a start inside the box as
            // distance 0.
            AABB bb = e.m_20191_().m_82400_(0.3);
            Optional<Vec3> hit = bb.m_82371_(start, end);
            if (hit.isEmpty()) continue;
            double d = start.m_82557_(hit.get());
            if (d < bestDist) { bestDist = d; best = new EntityHitResult(e, hit.get()); }
        }
        return best;
    }
}
