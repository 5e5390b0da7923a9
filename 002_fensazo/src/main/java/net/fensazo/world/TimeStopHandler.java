/*
 * Declares the time-stop queries and changes a world offers: whether a block position, vector or
 * entity lies in a stopped zone, adding and removing stoppers, and recording fractured blocks.
 * Server-side adding takes a LivingEntity, while the client and packet methods pass an owner id,
 * centre coordinates, radius, duration and start tick as plain values.
 */
package net.fensazo.world;

import com.google.common.collect.ImmutableList;

import net.fensazo.event.TimeStopInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public interface TimeStopHandler {
    ImmutableList<LivingEntity> getTimeStoppingEntities();
    boolean isTimeStopped(BlockPos blockPos);

    boolean isTimeStopped(Entity entity);

    /**
     * BlockPos extends Vec3i, so any argument typed as BlockPos resolves to the BlockPos overload;
     * this one is reached only through Vec3i-typed arguments.
     */
    boolean isTimeStopped(Vec3i blockPos);

    boolean canEntityMoveInTimeStop(Entity entity);

    boolean isEntityTimeStopper(LivingEntity livingEntity);

    void addTimeStopper(LivingEntity entity, double radius, int duration);

    void removeTimeStopper(int entityId);

    void addTimeStopperClient(int ownerId, double x, double y, double z, double radius, int duration, int startTick);

    void removeTimeStopperClient(int ownerId);

    ImmutableList<TimeStopInstance> omega$getTimeStopInstancesClient();

    void processTimeStopPacket(int ownerId, double x, double y, double z, double radius, int duration, int startTick);

    void processTimeStopRemovePacket(int ownerId);

    TimeStopInstance getTimeStopInstance(Vec3 position);

    void addFracturedBlock(BlockPos blockPos, BlockState blockState);

    boolean isBlockFractured(BlockPos blockPos);
}
