/*
 * Carries nine learning statistics from server to client for the HUD. The value constructor builds
 * a message for sending, encode writes the fields to the buffer, and the buffer constructor reads
 * them back in exactly the same order and types, so both must be changed together. handle runs on
 * receipt and defers the HUD update to the client work queue.
 */
package net.velrito.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncLearningStatsPacket {
    public final boolean hudEnabled;
    public final float epsilon;
    public final int trainingSteps;
    public final int bufferSize;
    public final float blockRatio;
    public final float aggressiveRatio;
    public final float evasiveRatio;
    public final float attackFrequency;
    public final float lastReward;

    public S2CSyncLearningStatsPacket(
            boolean hudEnabled,
            float epsilon,
            int trainingSteps,
            int bufferSize,
            float blockRatio,
            float aggressiveRatio,
            float evasiveRatio,
            float attackFrequency,
            float lastReward
    ) {
        this.hudEnabled = hudEnabled;
        this.epsilon = epsilon;
        this.trainingSteps = trainingSteps;
        this.bufferSize = bufferSize;
        this.blockRatio = blockRatio;
        this.aggressiveRatio = aggressiveRatio;
        this.evasiveRatio = evasiveRatio;
        this.attackFrequency = attackFrequency;
        this.lastReward = lastReward;
    }

    /**
     * Reads in the same order and types as encode; adding, removing or reordering a field in only
     * one of the two misreads every later value.
     */
    public S2CSyncLearningStatsPacket(FriendlyByteBuf buf) {
        this.hudEnabled = buf.readBoolean();
        this.epsilon = buf.readFloat();
        this.trainingSteps = buf.readInt();
        this.bufferSize = buf.readInt();
        this.blockRatio = buf.readFloat();
        this.aggressiveRatio = buf.readFloat();
        this.evasiveRatio = buf.readFloat();
        this.attackFrequency = buf.readFloat();
        this.lastReward = buf.readFloat();
    }

    public static void encode(S2CSyncLearningStatsPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hudEnabled);
        buf.writeFloat(msg.epsilon);
        buf.writeInt(msg.trainingSteps);
        buf.writeInt(msg.bufferSize);
        buf.writeFloat(msg.blockRatio);
        buf.writeFloat(msg.aggressiveRatio);
        buf.writeFloat(msg.evasiveRatio);
        buf.writeFloat(msg.attackFrequency);
        buf.writeFloat(msg.lastReward);
    }

    /**
     * enqueueWork defers the update to the main thread, and DistExecutor invokes ClientPacketProxy
     * only on the client dist; the packet is marked handled straight after queuing.
     */
    public static void handle(S2CSyncLearningStatsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleLearningStatsSync(msg));
        });
        ctx.get().setPacketHandled(true);
    }
}
