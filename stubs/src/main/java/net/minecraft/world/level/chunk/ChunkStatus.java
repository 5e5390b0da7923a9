// Stand-in for Minecraft's ChunkStatus (not served here): the generation stage the parts ask chunks for.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();
}
