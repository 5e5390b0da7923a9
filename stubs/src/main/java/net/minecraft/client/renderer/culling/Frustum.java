// Stand-in for Minecraft's Frustum (not served here): an entity is visible within the view range of the camera position.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 camera;
    private final double range;

    public Frustum(Vec3 camera, double range) {
        this.camera = camera;
        this.range = range;
    }

    public boolean isVisible(Entity entity) { return entity.m_20182_().m_82557_(camera) <= range * range; }
}
