// Stand-in for Minecraft's ChatFormatting (not served here): the formatting codes the parts use, with their colours.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN('2', 0x00AA00), DARK_GRAY('8', 0x555555), GRAY('7', 0xAAAAAA), BLUE('9', 0x5555FF), RED('c', 0xFF5555),
    WHITE('f', 0xFFFFFF), GOLD('6', 0xFFAA00), YELLOW('e', 0xFFFF55), DARK_PURPLE('5', 0xAA00AA), LIGHT_PURPLE('d', 0xFF55FF),
    BOLD('l', null), ITALIC('o', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) { this.code = code; this.color = color; }

    /** RGB colour, or null for a non-colour format. */
    public Integer color() { return color; }

    @Override public String toString() { return "\u00a7" + code; }
}
