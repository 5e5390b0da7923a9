// Stand-in for Minecraft's BlockHitResult (not served here): where a ray stopped, the block there, and whether it missed.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    /** A hit on the block at blockPos. */
    public BlockHitResult(Vec3 location, BlockPos blockPos) { this(location, blockPos, false); }

    /** A miss answers the block position that holds its location, as the host's does. */
    public BlockHitResult(Vec3 location, BlockPos blockPos, boolean miss) { super(location); this.blockPos = blockPos; this.miss = miss; }

    public BlockPos m_82425_() { return blockPos; }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
