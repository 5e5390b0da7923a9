// Stand-in for Minecraft's KeyMapping (not served here): a named key whose pressed state the client sets.
package net.minecraft.client;

public class KeyMapping {
    public final String name, category;
    public final int keyCode;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public void setDown(boolean down) { this.down = down; }

    public boolean m_90857_() { return down; }
}
