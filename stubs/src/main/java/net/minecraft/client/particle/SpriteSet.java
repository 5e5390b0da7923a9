// Stand-in for Minecraft's SpriteSet (not served here): the sprites of a particle type; no textures are loaded.
package net.minecraft.client.particle;

public interface SpriteSet {
}
