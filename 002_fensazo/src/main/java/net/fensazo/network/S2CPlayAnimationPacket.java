/*
 * Tells clients to play a named animation on an entity. The server builds it from an entity id and
 * an animation name. The buffer constructor and encode write and read those two fields. On
 * arrival, handle queues the lookup and playback for the client.
 */
package net.fensazo.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.slyrienengine.animator.api.SAEAnimationHelper;

public class S2CPlayAnimationPacket {
    private final int entityId;
    private final String animationName;

    public S2CPlayAnimationPacket(int entityId, String animationName) {
        this.entityId = entityId;
        this.animationName = animationName;
    }

    /**
     * Reads the fields in the same order encode writes them, int first and then the string.
     * Changing one side without the other misreads the packet.
     */
    public S2CPlayAnimationPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.animationName = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130070_(animationName);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(this::handleClient);
        // Returning true marks the packet as handled.
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        // If there is no client level yet, or the id names no entity the client knows, the packet
        // is dropped silently.
        if (Minecraft.m_91087_().f_91073_ != null) {
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (entity != null) {
                SAEAnimationHelper.playAnimation(entity, animationName);
            }
        }
    }
}
