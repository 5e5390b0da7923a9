// Stand-in for Lodestone's RenderHandler (not served here): the delayed render layer, drawn after the world; it records what was drawn into it.
package team.lodestar.lodestone.handlers;

import net.minecraft.client.renderer.MultiBufferSource;

public class RenderHandler {
    public static final LodestoneRenderLayer DELAYED_RENDER = new LodestoneRenderLayer();

    /** A layer with its own buffer source. */
    public static class LodestoneRenderLayer {
        private final MultiBufferSource.BufferSource target = new MultiBufferSource.BufferSource();

        public MultiBufferSource.BufferSource getTarget() { return target; }
    }
}
