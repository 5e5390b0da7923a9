// Stand-in for Mojang's Window (not served here): the GUI-scaled screen size.
package com.mojang.blaze3d.platform;

public class Window {
    public int width, height;

    public Window(int width, int height) { this.width = width; this.height = height; }

    public int m_85445_() { return width; }

    public int m_85446_() { return height; }

    /** The framebuffer size; the stand-in's GUI scale is 1, so it is the same size. */
    public int m_85441_() { return width; }

    public int m_85442_() { return height; }
}
