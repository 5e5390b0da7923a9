// Stand-in for Mojang's audio Channel (not served here): a playing sound's source, paused or not; no audio is output here.
package com.mojang.blaze3d.audio;

public class Channel {
    private boolean paused;

    public void m_83677_() { paused = true; }
    public void m_83678_() { paused = false; }
}
