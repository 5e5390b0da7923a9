// Stand-in for Minecraft's Vec2 (not served here): only what the parts call.
package net.minecraft.world.phys;

public class Vec2 {
    public final float x, y;

    public Vec2(float x, float y) { this.x = x; this.y = y; }
}
