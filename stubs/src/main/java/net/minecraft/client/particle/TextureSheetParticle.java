// Stand-in for Minecraft's TextureSheetParticle (not served here): a square particle showing a sprite of its sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    /** No textures are loaded, so the particle keeps the set it picks from. */
    public void m_108339_(SpriteSet sprites) { this.sprites = sprites; }

    protected TextureAtlasSprite sprite;

    public void m_108337_(TextureAtlasSprite sprite) { this.sprite = sprite; }
}
