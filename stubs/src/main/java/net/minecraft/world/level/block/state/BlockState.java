// Stand-in for Minecraft's BlockState (not served here): a block with whether it is air, solid, or holds a fluid.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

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
    public Block m_60734_() { return block; }
    /** Whether it hides what is behind it: a solid block does. */
    public boolean m_60815_() { return solid; }
    /** How hard it is to break: its block's destroy time, 0 for air, 1 for a vanilla solid of the stand-in (which keeps none). */
    public float m_60800_(LevelAccessor level, BlockPos pos) {
        if (air) return 0.0F;
        return block.properties != null ? block.properties.destroyTime : 1.0F;
    }

    /** A solid block is a full cube: every face holds weight, it suffocates, and it collides as one box. */
    public boolean m_60783_(LevelAccessor level, BlockPos pos, Direction face) { return solid; }
    public boolean m_60828_(LevelAccessor level, BlockPos pos) { return solid; }
    /** The stand-in's blocks do not react to their neighbours. */
    public void m_60690_(Level level, BlockPos pos, Block from, BlockPos fromPos, boolean moved) {}
    public VoxelShape m_60812_(LevelAccessor level, BlockPos pos) { return new VoxelShape(solid ? List.of(new AABB(0, 0, 0, 1, 1, 1)) : List.of()); }
}
