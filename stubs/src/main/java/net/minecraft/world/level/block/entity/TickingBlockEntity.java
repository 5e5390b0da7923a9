// Stand-in for Minecraft's TickingBlockEntity (not served here): a block entity's tick, as the level runs it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public interface TickingBlockEntity {
    void m_142224_();

    BlockPos m_142689_();
}
