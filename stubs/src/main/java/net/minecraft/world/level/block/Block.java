// Stand-in for Minecraft's Block (not served here): a block kind with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    private final BlockState defaultState;

    /** air: nothing is there; solid: entities stand on it; fluid: the fluid it holds, or null. */
    public Block(boolean air, boolean solid, Fluid fluid) { defaultState = new BlockState(this, air, solid, fluid); }

    public BlockState m_49966_() { return defaultState; }
}
