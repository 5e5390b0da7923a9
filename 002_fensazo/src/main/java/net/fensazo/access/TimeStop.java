/*
 * Contract for a level's time-stop state. The server side keeps the living entities that stop
 * time, and the client side keeps TimeStopInstance records. It offers range checks by block
 * position or by entity, and paired methods: stream calls send state to clients, and process calls
 * apply what clients receive. The class comment says the level mixin implements it.
 */
package net.fensazo.access;

import com.google.common.collect.ImmutableList;

import net.fensazo.event.TimeStopInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Time-stop state of a level, under the names other time-stop code uses; the level mixin
 * implements it.
 */
public interface TimeStop {
    ImmutableList<LivingEntity> getTimeStoppingEntities();

    /**
     * Client-side records, as opposed to the server's entity list above.
     */
    ImmutableList<TimeStopInstance> rdbt$getTimeStoppingEntitiesClient();

    boolean inTimeStopRange(Vec3i pos);

    boolean inTimeStopRange(Entity entity);

    /**
     * Returns an entity rather than a flag, so callers can tell which stopper covers the position.
     */
    LivingEntity inTimeStopRangeEntity(Vec3i pos);

    LivingEntity inTimeStopRangeEntity(Entity entity);

    boolean CanTimeStopEntity(Entity entity);

    boolean isTimeStoppingEntity(LivingEntity entity);

    void addTimeStoppingEntity(LivingEntity entity);

    void removeTimeStoppingEntity(LivingEntity entity);

    void streamTimeStopToClients();

    void streamTimeStopRemovalToClients(LivingEntity removed);

    /**
     * The parameters match those of TimeStopInstance's constructor and the fields of the time-stop
     * packet.
     */
    void processTSPacket(int id, double x, double y, double z, double range, int duration, int maxDuration);

    /**
     * Client removal is keyed only by the stopper's entity id.
     */
    void processTSRemovePacket(int id);

    void addTimeStoppingEntityClient(int id, double x, double y, double z, double range, int duration, int maxDuration);

    void removeTimeStoppingEntityClient(int id);

    void processTSBlockEntityPacket(BlockEntity blockEntity);

    void tickTimeStoppingEntity();

    void tickAllTimeStops();

    /**
     * Takes a block position, paired with processTSBlockEntityPacket on the receiving side.
     */
    void streamTileEntityTSToCLient(BlockPos pos);

    TimeStopInstance getTimeStopperInstanceClient(Vec3 pos);
}
