// Stand-in for Minecraft's Heightmap (not served here): the heightmap kinds spawn rules name.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Only two of Minecraft's heightmap kinds, so their ordinals differ from Minecraft's.
     */
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
