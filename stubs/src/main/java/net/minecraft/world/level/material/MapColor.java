// Stand-in for Minecraft's MapColor (not served here): the map colours the parts name.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283757_ = new MapColor(0xFAEE4D);

    public final int col;

    public MapColor(int col) { this.col = col; }
}
