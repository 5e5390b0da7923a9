// Stand-in for SmartBrainLib's SetRandomWalkTarget (not served here): with nowhere to go, picks a random point within 10 blocks.
package net.tslat.smartbrainlib.api.core.behaviour.custom.path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class SetRandomWalkTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    protected float speed = 1;

    public SetRandomWalkTarget<E> speedModifier(float speed) {
        this.speed = speed;
        return this;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        return brain != null && brain.getMemory(MemoryModuleType.f_26370_).isEmpty();
    }

    @Override
    protected void start(E entity) {
        // Takes any random point without checking it; SmartBrainLib's version searches with
        // vanilla's random-position helpers for a spot the mob can reach.
        SmartBrain.of(entity).setMemory(MemoryModuleType.f_26370_,
                new SmartBrain.WalkTarget(entity.m_20182_().m_82520_(Math.random() * 20 - 10, verticalOffset(), Math.random() * 20 - 10), speed, 1));
    }

    protected double verticalOffset() { return 0; }
}
