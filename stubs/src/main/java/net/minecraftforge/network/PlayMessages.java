// Stand-in for Forge's PlayMessages (not served here): the spawn message a client-side entity is made from.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
    /** Sent when a client starts to track an entity; the client makes its own copy of the entity from it. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        public SpawnEntity(Entity entity) { this.entity = entity; }

        public EntityType<?> getEntityType() { return entity.m_6095_(); }
    }
}
