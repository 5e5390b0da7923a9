// Stand-in for the animation engine's SAENetwork (not served here): its channel, with the messages the parts send.
package net.slyrienengine.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.slyrienengine.network.packet.StopAnimationS2CPacket;

public class SAENetwork {
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("slyrienengine", "main"), () -> "1", "1"::equals, "1"::equals);

    static {
        CHANNEL.registerMessage(0, StopAnimationS2CPacket.class, StopAnimationS2CPacket::encode, StopAnimationS2CPacket::decode, StopAnimationS2CPacket::handle);
    }
}
