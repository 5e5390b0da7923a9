// Stand-in for Minecraft's SectionPos (not served here): block to chunk-section coordinates.
package net.minecraft.core;

public class SectionPos {
    public static int m_123171_(int blockCoord) { return blockCoord >> 4; }
}
