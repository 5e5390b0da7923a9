// Stand-in for the animation engine's StopAnimationS2CPacket (not served here): stops the animation an entity plays, on the client.
package net.slyrienengine.network.packet;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.slyrienengine.animator.api.SAEAnimationHelper;

public class StopAnimationS2CPacket {
    private final int entityId;
    private final int fadeTicks;

    public StopAnimationS2CPacket(int entityId, int fadeTicks) {
        this.entityId = entityId;
        this.fadeTicks = fadeTicks;
    }

    public static void encode(StopAnimationS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeInt(msg.fadeTicks);
    }

    public static StopAnimationS2CPacket decode(FriendlyByteBuf buf) { return new StopAnimationS2CPacket(buf.readInt(), buf.readInt()); }

    /** The client's copy of the entity plays "empty", which stops what it played. */
    public static void handle(StopAnimationS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        Minecraft mc = Minecraft.m_91087_();
        Entity entity = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(msg.entityId);
        if (entity != null) SAEAnimationHelper.playAnimation(entity, "empty");
        ctx.get().setPacketHandled(true);
    }
}
