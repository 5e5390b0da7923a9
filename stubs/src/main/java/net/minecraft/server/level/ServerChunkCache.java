// Stand-in for Minecraft's ServerChunkCache (not served here): the stand-in level has no chunks, every position is loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkStatus;

public class ServerChunkCache {
    /** Loading a chunk: nothing to load here. */
    public void m_7587_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {}
}
