// Stand-in for Minecraft's FluidState (not served here): the fluid in a block, or none.
package net.minecraft.world.level.material;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean m_164512_(Fluid f) { return fluid == f; }
    /**
     * Empty means no Fluid object at all; Minecraft instead asks whether the held fluid is its
     * empty fluid.
     */
    public boolean m_76178_() { return fluid == null; }
}
