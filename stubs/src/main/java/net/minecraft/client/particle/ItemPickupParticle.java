// Stand-in for Minecraft's ItemPickupParticle (not served here): an item flying to whoever picked it up; only its type is used.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class ItemPickupParticle extends Particle {
    protected ItemPickupParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
}
