// Stand-in for JujutsuCraft's RotateEntityProcedure (not served here): turns an entity to look at a point.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class RotateEntityProcedure {
    public static void execute(double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Vec3 eye = entity.m_20299_(1.0f);
        double dx = x - eye.f_82479_, dy = y - eye.f_82480_, dz = z - eye.f_82481_;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
        if (entity instanceof LivingEntity living) {
            living.f_20885_ = yaw;
            living.f_20883_ = yaw;
        }
    }
}
