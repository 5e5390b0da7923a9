/*
 * Carries a stage type, an entity id, a position and a progress float from server to client. The
 * byte buffer constructor reads the fields in exactly the order buffer writes them. handler passes
 * the message to ClientPacketProxy on the main thread, and only on the client dist.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients to draw one stage of a singularity capture: a vortex tick, the final burst, or a
 * rejection.
 */
public class SingularitySyncPacket {
	public enum Type {TICK, BURST, REJECT}

	public final Type type;
	public final int entityId;
	public final double x;
	public final double y;
	public final double z;
	public final float progress;

	public SingularitySyncPacket(Type type, int entityId, double x, double y, double z, float progress) {
		this.type = type;
		this.entityId = entityId;
		this.x = x;
		this.y = y;
		this.z = z;
		this.progress = progress;
	}

	public SingularitySyncPacket(FriendlyByteBuf buf) {
		// The enum is read back by its ordinal. The order of Type's constants must therefore be
		// the same on sender and receiver.
		this.type = buf.m_130066_(Type.class);
		// The id is read as a varint, which matches the write in buffer.
		this.entityId = buf.m_130242_();
		this.x = buf.readDouble();
		this.y = buf.readDouble();
		this.z = buf.readDouble();
		this.progress = buf.readFloat();
	}

	public static void buffer(SingularitySyncPacket msg, FriendlyByteBuf buf) {
		buf.m_130068_(msg.type);
		buf.m_130130_(msg.entityId);
		buf.writeDouble(msg.x);
		buf.writeDouble(msg.y);
		buf.writeDouble(msg.z);
		buf.writeFloat(msg.progress);
	}

	public static void handler(SingularitySyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// unsafeRunWhenOn only runs the client-only proxy call when the code runs on the client
		// dist, so a dedicated server never makes it.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleSingularitySync(msg)));
		ctx.get().setPacketHandled(true);
	}
}
