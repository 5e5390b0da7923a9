/*
 * Carries one visual step of an erase from server to client as seven fixed fields. encode writes
 * them in order, and the buffer constructor reads them back in the same order. handle queues the
 * work on the receiving side and passes the message to the client proxy only when running on the
 * client distribution.
 */
package net.velrito.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client step of a Hakai erase: CHANT (frozen or after-image), TICK (breakdown) and ERASE
 * (final burst). The read order in the buffer constructor must match the write order in encode.
 */
public class HakaiVFXPacket {
    public enum Type {CHANT, TICK, ERASE}

    public final Type type;
    public final int entityId;
    public final double x;
    public final double y;
    public final double z;
    public final float progress;
    public final int variant;

    public HakaiVFXPacket(Type type, int entityId, double x, double y, double z, float progress, int variant) {
        this.type = type;
        this.entityId = entityId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.progress = progress;
        this.variant = variant;
    }

    public HakaiVFXPacket(FriendlyByteBuf buf) {
        // Type goes through the enum read that pairs with the enum write in encode. The wire
        // layout after it is int, three doubles, float, int.
        this.type = buf.m_130066_(Type.class);
        this.entityId = buf.readInt();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.progress = buf.readFloat();
        this.variant = buf.readInt();
    }

    public static void encode(HakaiVFXPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.type);
        buf.writeInt(msg.entityId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeFloat(msg.progress);
        buf.writeInt(msg.variant);
    }

    public static void handle(HakaiVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The handler body is queued rather than run here, and the packet is marked handled right
        // away, before that queued work runs.
        ctx.get().enqueueWork(() -> {
            // The nested supplier lambda means ClientPacketProxy is only referenced when running
            // on the client, so a dedicated server never has to load it.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleHakaiVFX(msg));
        });
        ctx.get().setPacketHandled(true);
    }
}
