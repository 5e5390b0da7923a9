// Stand-in for Minecraft's Font (not served here): text width at 6 pixels per character; no glyphs are loaded.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int m_92895_(String text) { return text.length() * 6; }

    public int m_92852_(Component text) { return m_92895_(text.getString()); }
}
