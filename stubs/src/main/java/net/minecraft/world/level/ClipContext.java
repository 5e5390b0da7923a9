// Stand-in for Minecraft's ClipContext (not served here): a ray from one point to another and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { OUTLINE, COLLIDER, VISUAL }
    /**
     * Only NONE; Minecraft's also has SOURCE_ONLY and ANY.
     */
    public enum Fluid { NONE }

    public final Vec3 from, to;
    public final Block block;
    public final Fluid fluid;
    public final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }
}
