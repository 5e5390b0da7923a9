// Stand-in for SmartBrainLib's ExtendedSensor (not served here): looks around each brain tick and writes what it finds into the brain.
package net.tslat.smartbrainlib.api.core.sensor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.SmartBrain;

public abstract class ExtendedSensor<E extends LivingEntity> {
    public abstract void tick(ServerLevel level, E entity, SmartBrain<?> brain);
}
