// Stand-in for Minecraft's BlockState (not served here): a block with whether it is air, solid, or holds a fluid.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final boolean air, solid;
    private final FluidState fluid;

    public BlockState(Block block, boolean air, boolean solid, Fluid fluid) {
        this.block = block;
        this.air = air;
        this.solid = solid;
        this.fluid = fluid == null ? FluidState.EMPTY : fluid.state();
    }

    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return air; }
    public boolean m_280296_() { return solid; }
    public FluidState m_60819_() { return fluid; }
}
