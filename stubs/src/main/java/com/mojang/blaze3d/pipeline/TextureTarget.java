// Stand-in for Mojang's TextureTarget (not served here): a framebuffer of a given size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) { m_83941_(width, height, clearError); }
}
