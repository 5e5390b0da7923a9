/*
 * Sets up the mod's network channel and the server-to-client messages it carries. register
 * attaches an id, encoder, decoder and handler to each packet class. The send helpers then route a
 * message to every player, to the players tracking an entity, or to those players plus the player
 * themself.
 */
package net.fensazo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    /**
     * Both version checks compare with equals, so a client and server connect on this channel only
     * when each reports exactly this string.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("anomalies_time", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * This must run before any packet is sent, because the channel can only encode message classes
     * registered here.
     */
    public static void register() {
        // Ids follow registration order, from 0 to 5, so the timestop packet is 0 and the
        // animation packet is 2. Both sides must register in this same order. Inserting or
        // reordering entries shifts the ids of every later packet.
        int id = 0;
        // consumerMainThread runs each handler on the receiving side's main thread rather than the
        // network thread.
        INSTANCE.messageBuilder(S2CTimeStopPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CTimeStopPacket::encode)
                .decoder(S2CTimeStopPacket::new)
                .consumerMainThread(S2CTimeStopPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CTimeStopRemovePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CTimeStopRemovePacket::encode)
                .decoder(S2CTimeStopRemovePacket::new)
                .consumerMainThread(S2CTimeStopRemovePacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CPlayAnimationPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CPlayAnimationPacket::encode)
                .decoder(S2CPlayAnimationPacket::new)
                .consumerMainThread(S2CPlayAnimationPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CInstantTeleportPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CInstantTeleportPacket::encode)
                .decoder(S2CInstantTeleportPacket::new)
                .consumerMainThread(S2CInstantTeleportPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CSyncDioCounterPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncDioCounterPacket::encode)
                .decoder(S2CSyncDioCounterPacket::new)
                .consumerMainThread(S2CSyncDioCounterPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CSyncStandActivePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncStandActivePacket::encode)
                .decoder(S2CSyncStandActivePacket::new)
                .consumerMainThread(S2CSyncStandActivePacket::handle)
                .add();
    }

    public static <MSG> void sendToAll(MSG message) {
        INSTANCE.send(PacketDistributor.ALL.noArg(), message);
    }

    /**
     * Reaches players tracking the entity but not the entity itself, even when it is a player.
     */
    public static <MSG> void sendToTracking(MSG message, Entity entity) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
    }

    /**
     * Like sendToTracking, but also delivers to the given player.
     */
    public static <MSG> void sendToTrackingAndSelf(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }
}
