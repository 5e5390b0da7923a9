/*
 * Server-to-client packet that carries a time stop: the stopper's entity id, its centre, its
 * range, the ticks left and the full duration. It is written as one int, four doubles and two
 * ints, and read back in the same order. The client handler passes the values to the client level
 * when that level implements TimeStopHandler.
 */
package net.fensazo.network;

import java.util.function.Supplier;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients that an entity stopped time: its id, the centre, the range and the duration.
 */
public class S2CTimeStopPacket {
    private final int entityId;
    private final double x, y, z, range;
    /**
     * duration is the ticks left and maxDuration is the full length, the same pair
     * TimeStopInstance keeps.
     */
    private final int duration, maxDuration;

    public S2CTimeStopPacket(int entityId, double x, double y, double z, double range, int duration, int maxDuration) {
        this.entityId = entityId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.range = range;
        this.duration = duration;
        this.maxDuration = maxDuration;
    }

    public S2CTimeStopPacket(FriendlyByteBuf buf) {
        // Java evaluates the arguments from left to right, so the reads follow encode's order: id,
        // x, y, z, range, duration, maxDuration.
        this(buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readInt(), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeDouble(range);
        buf.writeInt(duration);
        buf.writeInt(maxDuration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The level update runs later on the client thread; returning true marks the packet as
        // handled.
        ctx.get().enqueueWork(this::handleClient);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        // The client level keeps its own list of stops, which the time-stop checks on this side read.
        if (Minecraft.m_91087_().f_91073_ instanceof TimeStopHandler handler) {
            handler.processTimeStopPacket(entityId, x, y, z, range, duration, maxDuration);
        }
    }
}
