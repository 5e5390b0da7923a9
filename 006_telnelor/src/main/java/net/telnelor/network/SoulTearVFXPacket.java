/*
 * Carries a position and one flag from server to client. buffer writes x, y and z as doubles and
 * then captured, and the byte buffer constructor reads them in that same order. handler queues
 * ClientPacketProxy.handleSoulTearVFX on the main thread, on the client dist only.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients to play a soul tear burst at a position; captured picks the capture variant.
 */
public class SoulTearVFXPacket {
	public final double x;
	public final double y;
	public final double z;
	public final boolean captured;

	public SoulTearVFXPacket(double x, double y, double z, boolean captured) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.captured = captured;
	}

	public SoulTearVFXPacket(FriendlyByteBuf buf) {
		this.x = buf.readDouble();
		this.y = buf.readDouble();
		this.z = buf.readDouble();
		// The flag is read last. A new field must go at the same place in both buffer and this
		// constructor.
		this.captured = buf.readBoolean();
	}

	public static void buffer(SoulTearVFXPacket msg, FriendlyByteBuf buf) {
		buf.writeDouble(msg.x);
		buf.writeDouble(msg.y);
		buf.writeDouble(msg.z);
		buf.writeBoolean(msg.captured);
	}

	public static void handler(SoulTearVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleSoulTearVFX(msg)));
		ctx.get().setPacketHandled(true);
	}
}
