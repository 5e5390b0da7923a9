// Stand-in for Minecraft's Block (not served here): a block kind with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    private final BlockState defaultState;
    public BlockBehaviour.Properties properties;

    /** air: nothing is there; solid: entities stand on it; fluid: the fluid it holds, or null. */
    public Block(boolean air, boolean solid, Fluid fluid) { defaultState = new BlockState(this, air, solid, fluid); }
    /** A part's block: a solid full cube with the given properties. */
    public Block(BlockBehaviour.Properties properties) {
        this(false, true, null);
        this.properties = properties;
    }

    public BlockState m_49966_() { return defaultState; }
}
