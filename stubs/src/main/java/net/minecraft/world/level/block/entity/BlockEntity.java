// Stand-in for Minecraft's BlockEntity (not served here): the extra state of a block at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos pos;
    private final BlockState state;
    protected Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.pos = pos;
        this.state = state;
    }

    public Level m_58904_() { return level; }
    /**
     * Nothing here assigns level except a subclass, so this stays false until one does.
     */
    public boolean m_58898_() { return level != null; }
    public BlockPos m_58899_() { return pos; }
    public BlockState m_58900_() { return state; }
    public BlockEntityType<?> m_58903_() { return type; }
}
