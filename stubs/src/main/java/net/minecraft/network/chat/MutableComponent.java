// Stand-in for Minecraft's MutableComponent (not served here): a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String contents, boolean translatable) {
        this.contents = contents;
        this.translatable = translatable;
    }

    public String contents() { return contents; }
    public Style style() { return style; }
    public List<Component> siblings() { return siblings; }

    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130948_(Style s) { style = s.over(style); return this; }
    public MutableComponent m_130940_(ChatFormatting format) { style = style.apply(format); return this; }
    public MutableComponent m_130944_(ChatFormatting... formats) { for (ChatFormatting f : formats) m_130940_(f); return this; }

    @Override public String toString() { return (translatable ? "translation{" : "literal{") + contents + "}" + (siblings.isEmpty() ? "" : siblings) + style; }
}
