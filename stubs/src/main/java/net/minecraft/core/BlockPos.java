// Stand-in for Minecraft's BlockPos (not served here): integer block coordinates.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The block containing the point. */
    public static BlockPos m_274446_(net.minecraft.world.phys.Vec3 v) { return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    /** Positions here never change, so this one is already immutable. */
    public BlockPos m_7949_() { return this; }

    @Override public String toString() { return "BlockPos{x=" + m_123341_() + ", y=" + m_123342_() + ", z=" + m_123343_() + "}"; }

    /** The type a position-walking caller hands around; no caller here moves one. */
    public static class MutableBlockPos extends BlockPos {
        /**
         * No setters, and m_7949_ returns itself, where Minecraft's copies into a plain BlockPos.
         */
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
    }
}
