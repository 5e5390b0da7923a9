// Stand-in for Minecraft's Fluids (not served here): the vanilla fluids the parts name.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76193_ = new Fluid();
}
