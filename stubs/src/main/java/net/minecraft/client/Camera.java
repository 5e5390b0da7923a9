// Stand-in for Minecraft's Camera (not served here): placed at an entity's eyes with its rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;
    private Entity entity;
    public boolean detached;

    /** At the entity's eyes; a detached (third-person) view stays there too, as the stand-in has no zoom-out. */
    public void setup(Entity entity, boolean detached, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        this.position = entity.m_20299_(partialTick);
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
    }

    public Vec3 m_90583_() { return position; }

    public Entity m_90592_() { return entity; }

    public boolean m_90594_() { return detached; }

    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }
}
