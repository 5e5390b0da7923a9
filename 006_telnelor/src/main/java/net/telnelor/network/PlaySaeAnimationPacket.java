/*
 * Carries an entity id, an animation name and a fade length to the client, where ClientPacketProxy
 * plays the animation. The buffer method and the decoding constructor must keep the same field
 * order.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PlaySaeAnimationPacket {
    public final int entityId;
    public final String animationName;
    public final int fadeLength;

    public PlaySaeAnimationPacket(int entityId, String animationName, int fadeLength) {
        this.entityId = entityId;
        this.animationName = animationName;
        this.fadeLength = fadeLength;
    }

    public PlaySaeAnimationPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        this.animationName = buf.m_130277_();
        this.fadeLength = buf.m_130242_();
    }

    /**
     * Writes entityId, animationName and fadeLength in that order, and the constructor above reads
     * them back in the same order.
     */
    public static void buffer(PlaySaeAnimationPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.entityId);
        buf.m_130070_(message.animationName);
        buf.m_130130_(message.fadeLength);
    }

    public static void handler(PlaySaeAnimationPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Runs the proxy call only on the client distribution; elsewhere the queued work does
            // nothing, though the packet is still marked handled.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                net.telnelor.network.ClientPacketProxy.handlePlaySaeAnimation(message);
            });
        });
        context.setPacketHandled(true);
    }
}
