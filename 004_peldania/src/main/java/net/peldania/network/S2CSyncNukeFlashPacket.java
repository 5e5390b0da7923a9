/*
 * Syncs a boolean flash flag for one entity from server to client by writing it into that entity's
 * persistent data on the client, under the key "anomalies_jjk.dismantle_nuke_flash". Other client
 * code can then read the flag. Handling is queued onto the main thread and runs only on the
 * client.
 */
package net.peldania.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncNukeFlashPacket {
    private final int entityId;
    private final boolean active;

    public S2CSyncNukeFlashPacket(int entityId, boolean active) {
        this.entityId = entityId;
        this.active = active;
    }

    /**
     * Reads the int id and then the boolean, mirroring encode, so decode just delegates here.
     */
    public S2CSyncNukeFlashPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.active = buf.readBoolean();
    }

    public static void encode(S2CSyncNukeFlashPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.active);
    }

    public static S2CSyncNukeFlashPacket decode(FriendlyByteBuf buf) {
        return new S2CSyncNukeFlashPacket(buf);
    }

    public static void handle(S2CSyncNukeFlashPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        @OnlyIn(Dist.CLIENT)
        public static void handle(S2CSyncNukeFlashPacket msg) {
            if (Minecraft.m_91087_().f_91073_ != null) {
                Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
                // If the id matches no entity in the client world, for example one that is not
                // tracked yet, the update is dropped rather than retried.
                if (entity != null) {
                    entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_flash", msg.active);
                }
            }
        }
    }
}
