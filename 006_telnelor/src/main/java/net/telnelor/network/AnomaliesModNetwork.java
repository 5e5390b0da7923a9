/*
 * Owns the mod's single Forge SimpleChannel and registers every packet type on it. init calls
 * addNetworkMessage once per packet class, passing its buffer encoder, its decoding constructor
 * and its handler. Each call takes the next value of a shared counter as the discriminator. The
 * order of the calls in init therefore decides which id each packet carries on the wire.
 */
package net.telnelor.network;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class AnomaliesModNetwork {
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * The two sides accept each other only when the other reports exactly the same version string,
	 * so PROTOCOL_VERSION needs to change whenever packet layouts or the registration order
	 * change.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("anomalies", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * This is the next discriminator to hand out; it starts at 0 and grows by one per
	 * registration.
	 */
	private static int messageID = 0;

	public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		// Registers with the current counter value and then increments it, so the first packet
		// gets id 0, the second id 1, and so on.
		PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		messageID++;
	}

	/**
	 * Client and server must register in this same order, since each id comes from its position in
	 * the list; GenericVFXPacket, registered thirteenth, gets id 12.
	 */
	public static void init() {
		addNetworkMessage(KeyCursedReversalTechniqueMessage.class, KeyCursedReversalTechniqueMessage::buffer, KeyCursedReversalTechniqueMessage::new, KeyCursedReversalTechniqueMessage::handler);
		addNetworkMessage(KeyPossessionTechniqueSwapMessage.class, KeyPossessionTechniqueSwapMessage::buffer, KeyPossessionTechniqueSwapMessage::new, KeyPossessionTechniqueSwapMessage::handler);
		addNetworkMessage(KeyCommandSummonMessage.class, KeyCommandSummonMessage::buffer, KeyCommandSummonMessage::new, KeyCommandSummonMessage::handler);
		addNetworkMessage(SingularitySyncPacket.class, SingularitySyncPacket::buffer, SingularitySyncPacket::new, SingularitySyncPacket::handler);
		addNetworkMessage(SiphonSyncPacket.class, SiphonSyncPacket::buffer, SiphonSyncPacket::new, SiphonSyncPacket::handler);
		addNetworkMessage(WraithImpactPacket.class, WraithImpactPacket::buffer, WraithImpactPacket::new, WraithImpactPacket::handler);
		addNetworkMessage(SoulTearVFXPacket.class, SoulTearVFXPacket::buffer, SoulTearVFXPacket::new, SoulTearVFXPacket::handler);
		addNetworkMessage(PlaySaeAnimationPacket.class, PlaySaeAnimationPacket::buffer, PlaySaeAnimationPacket::new, PlaySaeAnimationPacket::handler);
		addNetworkMessage(SyncPossessionPacket.class, SyncPossessionPacket::buffer, SyncPossessionPacket::new, SyncPossessionPacket::handler);
		addNetworkMessage(PossessionBurstPacket.class, PossessionBurstPacket::buffer, PossessionBurstPacket::new, PossessionBurstPacket::handler);
		addNetworkMessage(SkillVFXPacket.class, SkillVFXPacket::buffer, SkillVFXPacket::new, SkillVFXPacket::handler);
		addNetworkMessage(UpdatePossessionPacket.class, UpdatePossessionPacket::buffer, UpdatePossessionPacket::new, UpdatePossessionPacket::handler);
		addNetworkMessage(GenericVFXPacket.class, GenericVFXPacket::buffer, GenericVFXPacket::new, GenericVFXPacket::handler);
	}
}
