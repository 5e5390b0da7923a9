// Stand-in for Minecraft's Component (not served here): chat text, literal or by translation key, with style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The text itself: a literal, or a translation key (no language files here, so the key is the text). */
    String contents();

    Style style();

    List<Component> siblings();

    /** The plain text of this component and its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component c : siblings()) sb.append(c.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }

    static MutableComponent m_237119_() { return new MutableComponent("", false); }
}
