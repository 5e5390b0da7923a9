// Stand-in for Lodestone's LodestonePacketRegistry (not served here): Lodestone's network channel and its messages.
package team.lodestar.lodestone.registry.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;

public class LodestonePacketRegistry {
    public static final SimpleChannel LODESTONE_CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("lodestone", "main"), () -> "1", "1"::equals, "1"::equals);

    static {
        // This stub registers only the positioned screenshake message, at index 0, while
        // Lodestone's own channel registers several messages.
        LODESTONE_CHANNEL.registerMessage(0, PositionedScreenshakePacket.class, PositionedScreenshakePacket::encode, PositionedScreenshakePacket::decode,
                (packet, ctx) -> packet.handle(ctx));
    }
}
