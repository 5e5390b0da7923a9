// Stand-in for SmartBrainLib's NearbyPlayersSensor (not served here): players within 16 blocks, nearest first.
package net.tslat.smartbrainlib.api.core.sensor.vanilla;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.PredicateSensor;

public class NearbyPlayersSensor<E extends LivingEntity> extends PredicateSensor<Player, E> {
    @Override
    public void tick(ServerLevel level, E entity, SmartBrain<?> brain) {
        // Writes a brain field; SmartBrainLib fills the nearest-players memories instead.
        brain.nearbyPlayers = level.m_6443_(Player.class, entity.m_20191_().m_82400_(16),
                p -> p != entity && p.m_6084_() && predicate.test(p, entity)).stream()
                .sorted(Comparator.comparingDouble(entity::m_20280_)).toList();
    }
}
