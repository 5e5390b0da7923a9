/*
 * Asks clients to play or stop an animation on the entity with a given id. It carries four fields,
 * which encode writes and the buffer constructor reads in the same order: entity id, animation
 * string, fade length and loop flag. handle queues ClientPacketProxy.handleSyncGilgameshAnim to
 * run on the client.
 */
package net.syraria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncGilgameshAnimPacket {
    public final int entityId;
    /**
     * Either the sentinel "STOP" or a resource-location string naming a registered animation.
     */
    public final String animationId;
    public final int fadeLength;
    /**
     * Picks thenLoop over thenPlay when the animation is built.
     */
    public final boolean loop;

    public SyncGilgameshAnimPacket(int entityId, String animationId, int fadeLength, boolean loop) {
        this.entityId = entityId;
        this.animationId = animationId;
        this.fadeLength = fadeLength;
        this.loop = loop;
    }

    public SyncGilgameshAnimPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.animationId = buf.m_130277_();
        this.fadeLength = buf.m_130242_();
        this.loop = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130070_(animationId);
        buf.m_130130_(fadeLength);
        buf.writeBoolean(loop);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The packet itself is captured and passed on, so its final fields are read later on the
        // queued task.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleSyncGilgameshAnim(this)));
        ctx.get().setPacketHandled(true);
    }
}
