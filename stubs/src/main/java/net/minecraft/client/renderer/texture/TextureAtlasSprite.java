// Stand-in for Minecraft's TextureAtlasSprite (not served here): a named picture on an atlas; no textures are loaded.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
    /** Its corners on the atlas (u0, u1, v0, v1): with no atlas stitched, the whole picture. */
    public float m_118409_() { return 0.0F; }
    public float m_118410_() { return 1.0F; }
    public float m_118411_() { return 0.0F; }
    public float m_118412_() { return 1.0F; }
}
