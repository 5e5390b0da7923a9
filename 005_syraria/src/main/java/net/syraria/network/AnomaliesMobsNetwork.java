/*
 * Opens one SimpleChannel named anomalies_fate:main and registers the three packet types on it.
 * init gives them ids in call order: 0 for MobsVFXPacket, 1 for SyncGilgameshAnimPacket and 2 for
 * GilgameshLeftClickPacket.
 */
package net.syraria.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class AnomaliesMobsNetwork {
    /**
     * Client and server both accept only the exact string "1", so any other version string is
     * refused.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("anomalies_fate", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out by registration order, so both sides must register the same packets in
     * the same order.
     */
    private static int messageID = 0;

    public static void init() {
        PACKET_HANDLER.registerMessage(messageID++, MobsVFXPacket.class,
                MobsVFXPacket::buffer,
                MobsVFXPacket::new,
                MobsVFXPacket::handler
        );

        PACKET_HANDLER.registerMessage(messageID++, SyncGilgameshAnimPacket.class,
                SyncGilgameshAnimPacket::encode,
                SyncGilgameshAnimPacket::new,
                SyncGilgameshAnimPacket::handle
        );

        PACKET_HANDLER.registerMessage(messageID++, GilgameshLeftClickPacket.class,
                GilgameshLeftClickPacket::encode,
                GilgameshLeftClickPacket::new,
                GilgameshLeftClickPacket::handle
        );
    }
}
