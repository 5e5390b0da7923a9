// Stand-in for Mojang's RenderTarget (not served here): a framebuffer's size; nothing is drawn into it here.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int width, height;

    public void m_83941_(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
    }

    public void m_83954_(boolean clearError) {}

    public void m_83945_(RenderTarget other) {}

    public void m_83947_(boolean setViewport) {}
}
