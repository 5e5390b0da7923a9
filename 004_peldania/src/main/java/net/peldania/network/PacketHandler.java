/*
 * Sets up the mod's single Forge network channel and registers three server-to-client message
 * types, each with its encode, decode and handle function. register() must run before any message
 * is sent. Each registration takes the next id from packetId, so the ids follow registration
 * order, and both sides have to register in the same order to agree on them.
 */
package net.peldania.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    public static final String PROTOCOL_VERSION = "1";
    /**
     * A peer is accepted only when its protocol string equals PROTOCOL_VERSION, checked for both
     * client and server, so changing the value makes older peers incompatible.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("anomalies_jjk", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++, PlayFadeAnimationPacket.class,
                PlayFadeAnimationPacket::encode,
                PlayFadeAnimationPacket::decode,
                PlayFadeAnimationPacket::handle);
        
        INSTANCE.registerMessage(packetId++, S2CSyncNukeFlashPacket.class,
                S2CSyncNukeFlashPacket::encode,
                S2CSyncNukeFlashPacket::decode,
                S2CSyncNukeFlashPacket::handle);

        INSTANCE.registerMessage(packetId++, S2CDismantleNukeExplosionPacket.class,
                S2CDismantleNukeExplosionPacket::encode,
                S2CDismantleNukeExplosionPacket::decode,
                S2CDismantleNukeExplosionPacket::handle);
    }

    // Helper to send to the entity itself and players tracking it
    public static void sendToTracking(Object msg, Entity entity) {
        // Sends the message to the given entity itself and to every player tracking it.
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), msg);
    }
}
