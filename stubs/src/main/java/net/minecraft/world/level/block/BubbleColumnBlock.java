// Stand-in for Minecraft's BubbleColumnBlock (not served here): the block of a bubble column.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BubbleColumnBlock extends Block {
    public BubbleColumnBlock() { super(false, false, null); }

    /** Ambient bubbles on the client; the stand-in shows none. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** An entity inside the column is carried upward (up to 0.7 blocks a tick). */
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Always upward; Minecraft's drag-down columns pull entities down.
        entity.m_20334_(entity.m_20184_().f_82479_, Math.min(0.7, entity.m_20184_().f_82480_ + 0.06), entity.m_20184_().f_82481_);
    }
}
