/*
 * Carries one generic visual effect: an effect type, a position, two packed colours, a size, a
 * flag and an entity id. The encoder and the decoding constructor handle the fields in the same
 * fixed order. The handler queues ClientPacketProxy.handleGenericVFX onto the main thread, and it
 * does so only when running on the client. Which fields matter depends on the type.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class GenericVFXPacket {
	public enum Type {BURST, AURA_FLAME, AURA_IGNITE}

	public final Type type;
	public final double x;
	public final double y;
	public final double z;
	public final int color1;
	public final int color2;
	public final float size;
	public final boolean flag;
	public final int entityId;

	public GenericVFXPacket(Type type, double x, double y, double z, int color1, int color2, float size, boolean flag, int entityId) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
		this.color1 = color1;
		this.color2 = color2;
		this.size = size;
		this.flag = flag;
		this.entityId = entityId;
	}

	/**
	 * Reads the fields in exactly the order buffer writes them; changing the order on one side
	 * alone corrupts every field after the change.
	 */
	public GenericVFXPacket(FriendlyByteBuf buf) {
		this.type = buf.m_130066_(Type.class);
		this.x = buf.readDouble();
		this.y = buf.readDouble();
		this.z = buf.readDouble();
		this.color1 = buf.readInt();
		this.color2 = buf.readInt();
		this.size = buf.readFloat();
		this.flag = buf.readBoolean();
		this.entityId = buf.readInt();
	}

	public static void buffer(GenericVFXPacket msg, FriendlyByteBuf buf) {
		buf.m_130068_(msg.type);
		buf.writeDouble(msg.x);
		buf.writeDouble(msg.y);
		buf.writeDouble(msg.z);
		buf.writeInt(msg.color1);
		buf.writeInt(msg.color2);
		buf.writeFloat(msg.size);
		buf.writeBoolean(msg.flag);
		buf.writeInt(msg.entityId);
	}

	public static void handler(GenericVFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// Queuing moves the work off the network thread onto the game thread, where the client
		// level may be touched.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleGenericVFX(msg)));
		// The packet is marked handled even on a dedicated server, where the queued work does
		// nothing.
		ctx.get().setPacketHandled(true);
	}
}
