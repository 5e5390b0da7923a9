// Stand-in for SmartBrainLib's SetRandomLookTarget (not served here): with nothing to look at, looks at a random nearby point.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class SetRandomLookTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        return brain != null && brain.getMemory(MemoryModuleType.f_26371_).isEmpty();
    }

    @Override
    protected void start(E entity) {
        double angle = Math.random() * Math.PI * 2;
        Vec3 eye = entity.m_20299_(1.0f);
        // Stores the bare point, where SmartBrainLib wraps it in a position tracker.
        SmartBrain.of(entity).setMemory(MemoryModuleType.f_26371_, eye.m_82520_(Math.cos(angle) * 4, 0, Math.sin(angle) * 4));
    }
}
