// Stand-in for the technique library's MathUtils (not served here): distance helpers.
package net.api.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.util.BrainUtils;

public class MathUtils {
    /** Distance from the entity to its attack target; infinite without one. */
    public static double getDistanceToTarget(Entity entity) {
        LivingEntity target = entity instanceof LivingEntity living ? BrainUtils.getTargetOfEntity(living) : null;
        return target == null ? Double.POSITIVE_INFINITY : Math.sqrt(entity.m_20280_(target));
    }
}
