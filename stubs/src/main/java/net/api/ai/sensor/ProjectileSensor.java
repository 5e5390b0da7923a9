// Stand-in for the technique library's ProjectileSensor (not served here): projectiles within 16 blocks.
package net.api.ai.sensor;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

public class ProjectileSensor<E extends LivingEntity> extends ExtendedSensor<E> {
    @Override
    public void tick(ServerLevel level, E entity, SmartBrain<?> brain) {
        brain.nearbyProjectiles = level.m_6443_(Projectile.class, entity.m_20191_().m_82400_(16), p -> true);
    }
}
