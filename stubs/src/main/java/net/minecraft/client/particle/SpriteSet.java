// Stand-in for Minecraft's SpriteSet (not served here): the sprites of a particle type; no textures are loaded.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface SpriteSet {
    /** The sprite for a particle of that age out of its lifetime. */
    TextureAtlasSprite m_5819_(int age, int lifetime);
}
