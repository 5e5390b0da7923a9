// Stand-in for SmartBrainLib's WalkOrRunToWalkTarget (not served here): moves the mob straight toward its walk target.
package net.tslat.smartbrainlib.api.core.behaviour.custom.move;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

/**
 * This stub steers the mob in a straight line by setting its velocity directly, with no
 * pathfinding; SmartBrainLib's version has the mob's navigation compute a path to the walk target.
 */
public class WalkOrRunToWalkTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        return brain != null && brain.getMemory(MemoryModuleType.f_26370_).orElse(null) instanceof SmartBrain.WalkTarget;
    }

    /** Each tick sets the horizontal motion to movement speed x the target's speed factor; arriving clears the target. */
    @Override
    protected void start(E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        SmartBrain.WalkTarget target = (SmartBrain.WalkTarget) brain.getMemory(MemoryModuleType.f_26370_).orElse(null);
        Vec3 to = target.pos().m_82546_(entity.m_20182_());
        double dist = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        if (dist <= Math.max(target.closeEnough(), 0.5)) {
            brain.eraseMemory(MemoryModuleType.f_26370_);
            return;
        }
        double speed = entity.m_21133_(Attributes.f_22279_) * target.speed();
        entity.m_20334_(to.f_82479_ / dist * speed, entity.m_20184_().f_82480_, to.f_82481_ / dist * speed);
        float yaw = (float) (Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0);
        entity.m_146922_(yaw);
        entity.f_20883_ = yaw;
    }
}
