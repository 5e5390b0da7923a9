// Stand-in for SmartBrainLib's SetPlayerLookTarget (not served here): looks at the nearest player.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class SetPlayerLookTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        return brain != null && !brain.nearbyPlayers.isEmpty();
    }

    @Override
    protected void start(E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        // Stores the player itself, where SmartBrainLib stores an entity tracker following it.
        brain.setMemory(MemoryModuleType.f_26371_, brain.nearbyPlayers.get(0));
    }
}
