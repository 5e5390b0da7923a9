/*
 * Server-to-client packet that carries an entity id and a flag. The client handler writes or
 * removes the DIO counter visual key in that entity's persistent data on the game thread. The
 * packet is ignored when there is no client level or no matching entity.
 */
package net.fensazo.network;

import java.util.function.Supplier;

import net.fensazo.registry.NbtRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells clients whether an entity's DIO counter stance shows, through its persistent data.
 */
public class S2CSyncDioCounterPacket {
    private final int entityId;
    private final boolean active;

    public S2CSyncDioCounterPacket(int entityId, boolean active) {
        this.entityId = entityId;
        this.active = active;
    }

    public S2CSyncDioCounterPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // Reads the int and then the boolean, the order encode writes them.
        this.active = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(active);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The data change runs later on the client thread; returning true marks the packet as
        // handled.
        ctx.get().enqueueWork(this::handleClient);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        if (Minecraft.m_91087_().f_91073_ != null) {
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (entity != null) {
                // True stores the key with value true.
                if (active) {
                    entity.getPersistentData().m_128379_(NbtRegistry.DIO_COUNTER_VISUAL, true);
                } else {
                    // False removes the key rather than storing false, so a missing key means the
                    // visual is off.
                    entity.getPersistentData().m_128473_(NbtRegistry.DIO_COUNTER_VISUAL);
                }
            }
        }
    }
}
