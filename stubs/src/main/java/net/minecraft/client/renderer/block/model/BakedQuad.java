// Stand-in for Minecraft's BakedQuad (not served here): four corners of a baked model face.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    /** Each corner: x, y, z, u, v. */
    public final float[][] corners;

    public BakedQuad(float[][] corners) { this.corners = corners; }
}
