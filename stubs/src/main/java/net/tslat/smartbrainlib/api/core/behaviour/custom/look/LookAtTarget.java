// Stand-in for SmartBrainLib's LookAtTarget (not served here): turns the mob toward its look target.
package net.tslat.smartbrainlib.api.core.behaviour.custom.look;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class LookAtTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private Vec3 point;

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        Object target = brain == null ? null : brain.getMemory(MemoryModuleType.f_26371_).orElse(null);
        point = target instanceof Entity e ? e.m_20299_(1.0f) : target instanceof Vec3 v ? v : null;
        return point != null;
    }

    @Override
    protected void start(E entity) {
        Vec3 eye = entity.m_20299_(1.0f);
        double dx = point.f_82479_ - eye.f_82479_, dy = point.f_82480_ - eye.f_82480_, dz = point.f_82481_ - eye.f_82481_;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // Sets head yaw and pitch once, then stops; SmartBrainLib's keeps steering the look
        // control each tick while the target stays visible.
        entity.f_20885_ = yaw;
        entity.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
