/*
 * Builds the channel anomalies_shinka:main and registers its two message types under numeric ids.
 */
package net.velrito.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ShinkaPacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server each accept a peer only if its protocol string equals "1", so changing
     * PROTOCOL_VERSION separates old and new peers.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("anomalies_shinka", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static int packetId = 0;

    /**
     * Ids come from packetId in call order, 0 for HakaiVFXPacket and 1 for
     * S2CSyncLearningStatsPacket; both sides must register in the same order so the ids agree.
     */
    public static void register() {
        INSTANCE.registerMessage(
                packetId++,
                HakaiVFXPacket.class,
                HakaiVFXPacket::encode,
                HakaiVFXPacket::new,
                HakaiVFXPacket::handle
        );

        INSTANCE.registerMessage(
                packetId++,
                S2CSyncLearningStatsPacket.class,
                S2CSyncLearningStatsPacket::encode,
                S2CSyncLearningStatsPacket::new,
                S2CSyncLearningStatsPacket::handle
        );
    }
}
