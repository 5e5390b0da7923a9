/*
 * Server-to-client packet that carries an entity id and a position. The entity constructor takes a
 * snapshot of the entity's current position. The buffer constructor reads the fields back in the
 * order encode writes them. handle queues the client move on the game thread. Without a client
 * level, or with no entity of that id loaded, nothing happens.
 */
package net.fensazo.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Moves an entity on the client at once, with no interpolation from where it was.
 */
public class S2CInstantTeleportPacket {
    private final int entityId;
    private final double x, y, z;

    public S2CInstantTeleportPacket(Entity entity) {
        this.entityId = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }

    public S2CInstantTeleportPacket(FriendlyByteBuf buf) {
        // Reads one int and then three doubles, the same order encode writes them; a mismatch
        // would shift every field.
        this.entityId = buf.readInt();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The move runs later on the client thread; returning true marks the packet as handled.
        ctx.get().enqueueWork(this::handleClient);
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        // With no client level, for example outside a world, the packet is dropped.
        if (Minecraft.m_91087_().f_91073_ != null) {
            // Looks the entity up by id; null if the client has no entity with that id loaded.
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
            if (entity != null) {
                // The previous position is set too, so rendering does not slide from the old spot.
                entity.m_6034_(x, y, z);
                entity.f_19854_ = x;
                entity.f_19855_ = y;
                entity.f_19856_ = z;
            }
        }
    }
}
