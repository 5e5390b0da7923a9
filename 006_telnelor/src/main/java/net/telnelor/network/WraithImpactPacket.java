/*
 * Carries a position as three doubles from server to client. buffer writes x, y and z, and the
 * byte buffer constructor reads them in the same order. handler queues
 * ClientPacketProxy.handleWraithImpact on the main thread, on the client dist only.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients to play a wraith impact effect at a position.
 */
public class WraithImpactPacket {
	public final double x;
	public final double y;
	public final double z;

	public WraithImpactPacket(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public WraithImpactPacket(FriendlyByteBuf buf) {
		this.x = buf.readDouble();
		this.y = buf.readDouble();
		this.z = buf.readDouble();
	}

	public static void buffer(WraithImpactPacket msg, FriendlyByteBuf buf) {
		buf.writeDouble(msg.x);
		buf.writeDouble(msg.y);
		buf.writeDouble(msg.z);
	}

	public static void handler(WraithImpactPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// enqueueWork moves the proxy call off the network thread before the client effect plays.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleWraithImpact(msg)));
		ctx.get().setPacketHandled(true);
	}
}
