// Stand-in for SmartBrainLib's NearbyLivingEntitySensor (not served here): living entities within 16 blocks, nearest first.
package net.tslat.smartbrainlib.api.core.sensor.vanilla;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.PredicateSensor;

public class NearbyLivingEntitySensor<E extends LivingEntity> extends PredicateSensor<LivingEntity, E> {
    @Override
    public void tick(ServerLevel level, E entity, SmartBrain<?> brain) {
        // Writes a brain field; SmartBrainLib fills the nearest-living-entities memories instead.
        brain.nearbyLiving = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(16),
                e -> e != entity && e.m_6084_() && predicate.test(e, entity)).stream()
                .sorted(Comparator.comparingDouble(entity::m_20280_)).toList();
    }
}
