// Stand-in for Minecraft's BlockHitResult (not served here): where a ray stopped, and the block it hit (null when it hit none).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, BlockPos blockPos) { super(location); this.blockPos = blockPos; }

    public BlockPos m_82425_() { return blockPos; }

    @Override public Type m_6662_() { return blockPos == null ? Type.MISS : Type.BLOCK; }
}
