// Stand-in for SmartBrainLib's GenericAttackTargetSensor (not served here): the nearest living entity the owner could attack.
package net.tslat.smartbrainlib.api.core.sensor.custom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.PredicateSensor;

public class GenericAttackTargetSensor<E extends LivingEntity> extends PredicateSensor<LivingEntity, E> {
    /** Reads the nearby living entities found this tick (NearbyLivingEntitySensor), skipping creative and spectating players. */
    @Override
    public void tick(ServerLevel level, E entity, SmartBrain<?> brain) {
        brain.nearestAttackable = brain.nearbyLiving.stream()
                .filter(e -> !(e instanceof Player p && (p.m_7500_() || p.m_5833_())) && predicate.test(e, entity))
                .findFirst().orElse(null);
    }
}
