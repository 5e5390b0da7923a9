// Stand-in for Minecraft's Style (not served here): colour and boldness of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null);

    private final Integer color;
    private final Boolean bold;

    private Style(Integer color, Boolean bold) { this.color = color; this.bold = bold; }

    /** RGB colour, or null when unset. */
    public Integer color() { return color; }

    public Style m_178520_(int rgb) { return new Style(rgb, bold); }
    public Style m_131136_(Boolean b) { return new Style(color, b); }

    /** This style with a formatting code applied: a colour replaces the colour, BOLD sets bold. */
    Style apply(ChatFormatting f) { return f.color() != null ? m_178520_(f.color()) : f == ChatFormatting.BOLD ? m_131136_(true) : this; }

    /** This style, with unset parts taken from the given one. */
    Style over(Style parent) { return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold); }

    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + "}"; }
}
