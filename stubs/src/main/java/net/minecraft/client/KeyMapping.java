// Stand-in for Minecraft's KeyMapping (not served here): a named key whose pressed state the client sets.
package net.minecraft.client;

public class KeyMapping {
    public final String name, category;
    public final int keyCode;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** Pressing (a change from up to down) counts one click. */
    public void setDown(boolean down) {
        // Minecraft's setDown sets only the state; clicks there come from KeyMapping.click.
        if (down && !this.down) clicks++;
        this.down = down;
    }

    public boolean m_90857_() { return down; }
    /** Takes one pending click, if any. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
