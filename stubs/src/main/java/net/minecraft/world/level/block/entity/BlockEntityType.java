// Stand-in for Minecraft's BlockEntityType (not served here): a block entity kind and the blocks it belongs to.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final Set<Block> validBlocks;

    public BlockEntityType(Set<Block> validBlocks) { this.validBlocks = validBlocks; }

    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); }
}
