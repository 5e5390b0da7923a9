// Stand-in for SmartBrainLib's SmartBrainOwner (not served here): a mob whose brain is made of sensors and behaviour groups.
package net.tslat.smartbrainlib.api;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

public interface SmartBrainOwner<T extends LivingEntity & SmartBrainOwner<T>> {
    List<? extends ExtendedSensor<? extends T>> getSensors();

    BrainActivityGroup<? extends T> getCoreTasks();

    BrainActivityGroup<? extends T> getIdleTasks();

    BrainActivityGroup<? extends T> getFightTasks();

    /** Runs one server tick of the entity's SmartBrain. */
    @SuppressWarnings("unchecked")
    default void tickBrain(T entity) {
        if (entity.m_6274_() instanceof SmartBrain<?> brain && entity.m_9236_() instanceof ServerLevel level)
            ((SmartBrain<T>) brain).tick(level, entity);
    }
}
