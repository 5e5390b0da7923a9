// Stand-in for Minecraft's Fluid (not served here): a fluid kind with its state.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState state = new FluidState(this);

    public FluidState state() { return state; }
}
