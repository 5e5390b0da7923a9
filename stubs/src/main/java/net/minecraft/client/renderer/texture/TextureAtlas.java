// Stand-in for Minecraft's TextureAtlas (not served here): only the atlas locations the parts name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation f_118260_ = new ResourceLocation("minecraft", "textures/atlas/particles.png");
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    /** Steps the animated sprites a frame; no sprites are loaded here, so none steps. */
    public void cycleAnimationFrames() {}
}
