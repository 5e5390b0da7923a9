/*
 * Sends a host entity id and an RGB colour to the client, where
 * ClientPacketProxy.handlePossessionBurst uses them. The two ints are encoded and decoded in the
 * same order.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PossessionBurstPacket {
    public final int hostId;
    public final int colorRGB;

    public PossessionBurstPacket(int hostId, int colorRGB) {
        this.hostId = hostId;
        this.colorRGB = colorRGB;
    }

    public PossessionBurstPacket(FriendlyByteBuf buf) {
        this.hostId = buf.m_130242_();
        this.colorRGB = buf.m_130242_();
    }

    public static void buffer(PossessionBurstPacket message, FriendlyByteBuf buf) {
        buf.m_130130_(message.hostId);
        buf.m_130130_(message.colorRGB);
    }

    public static void handler(PossessionBurstPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The proxy is reached only on the client distribution; elsewhere the enqueued work
            // has no effect.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                net.telnelor.network.ClientPacketProxy.handlePossessionBurst(message);
            });
        });
        context.setPacketHandled(true);
    }
}
