/*
 * Carries one entity id, written and read as a varint. handler passes it to
 * ClientPacketProxy.handleSyncPossession on the main thread, and only on the client dist.
 */
package net.telnelor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients that the entity with this id is now possessed.
 */
public class SyncPossessionPacket {
	public final int entityId;

	public SyncPossessionPacket(int entityId) {
		this.entityId = entityId;
	}

	public SyncPossessionPacket(FriendlyByteBuf buf) {
		// This is the entity's numeric id, not its UUID. The client has to resolve it against the
		// entities it knows itself.
		this.entityId = buf.m_130242_();
	}

	public static void buffer(SyncPossessionPacket msg, FriendlyByteBuf buf) {
		buf.m_130130_(msg.entityId);
	}

	public static void handler(SyncPossessionPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketProxy.handleSyncPossession(msg)));
		ctx.get().setPacketHandled(true);
	}
}
