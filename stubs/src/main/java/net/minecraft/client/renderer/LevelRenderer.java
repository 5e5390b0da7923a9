// Stand-in for Minecraft's LevelRenderer (not served here): the level is drawn by the stand-in's render frame, so it holds nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

public class LevelRenderer {
    /** Marks every chunk for rebuilding; there are no chunk meshes here. */
    public void m_109826_() {}

    /** The host's level pass (a mixin target): the stand-in's render frame draws the entities itself and no block outline is drawn. */
    public void m_109599_(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline) {}
}
