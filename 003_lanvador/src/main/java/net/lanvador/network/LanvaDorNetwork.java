/*
 * Owns the mod's single SimpleChannel and gives each registered packet class the next integer
 * discriminator. Because IDs come from call order alone, both sides must run init() with the same
 * registrations in the same order, or a packet would decode as the wrong class.
 */
package net.lanvador.network;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class LanvaDorNetwork {

    /**
     * The version supplier and both acceptance checks compare against this one string, so a peer
     * reporting any other value is refused on either side.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("anomalies_mushoku", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Next discriminator; the post-increment in addNetworkMessage means the first registration
     * gets 0.
     */
    private static int messageID = 0;

    public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
        PACKET_HANDLER.registerMessage(messageID++, messageType, encoder, decoder, messageConsumer);
    }

    /**
     * If this is the first registration, DisturbMagic gets 0, LongswordOfLight 1, DragonClawStrike
     * 2 and SaintDragonParry 3; reordering these lines renumbers them.
     */
    public static void init() {
        addNetworkMessage(DisturbMagicVFXPacket.class, DisturbMagicVFXPacket::buffer, DisturbMagicVFXPacket::new,
                DisturbMagicVFXPacket::handler);
        addNetworkMessage(LongswordOfLightVFXPacket.class, LongswordOfLightVFXPacket::buffer, LongswordOfLightVFXPacket::new,
                LongswordOfLightVFXPacket::handler);
        addNetworkMessage(DragonClawStrikeVFXPacket.class, DragonClawStrikeVFXPacket::buffer, DragonClawStrikeVFXPacket::new,
                DragonClawStrikeVFXPacket::handler);
        addNetworkMessage(SaintDragonParryVFXPacket.class, SaintDragonParryVFXPacket::buffer, SaintDragonParryVFXPacket::new,
                SaintDragonParryVFXPacket::handler);
    }
}
