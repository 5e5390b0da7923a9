/*
 * Declares a narrower time-stop contract for a level: adding and removing stoppers by entity or
 * owner id, zone checks for positions and entities, a per-tick update hook, and a client lookup of
 * the TimeStopInstance at a point.
 */
package net.fensazo.world;

import java.util.List;

import net.fensazo.event.TimeStopInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface TimeStopLevel {
    void addTimeStopper(LivingEntity entity, double radius, int duration);

    void removeTimeStopper(int entityId);

    boolean isTimeStopped(BlockPos pos);

    boolean isTimeStopped(Entity entity);

    boolean canMoveInTimeStop(Entity entity);

    List<LivingEntity> getTimeStoppers();

    void tickTimeStops();

    void addTimeStopperClient(int ownerId, double x, double y, double z, double radius, int duration, int startTick);

    void removeTimeStopperClient(int ownerId);

    TimeStopInstance getTimeStopperInstanceClient(Vec3 position);
}
