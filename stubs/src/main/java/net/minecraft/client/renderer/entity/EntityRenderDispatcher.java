// Stand-in for Minecraft's EntityRenderDispatcher (not served here): the renderer built for each entity type, and drawing an entity with it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** The player renderers by skin model ("default", "slim"). */
    public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
    /** The camera entities are drawn for. */
    public Camera f_114358_;

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Draws the entity relative to the camera with its renderer, unless it has none or is culled; true if drawn. */
    public <T extends Entity> boolean render(T entity, Vec3 camera, Frustum frustum, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        EntityRenderer<? super T> renderer = m_114382_(entity);
        Vec3 pos = entity.m_20182_();
        if (renderer == null || !renderer.m_5523_(entity, frustum, camera.f_82479_, camera.f_82480_, camera.f_82481_)) return false;
        m_114384_(entity, pos.f_82479_ - camera.f_82479_, pos.f_82480_ - camera.f_82480_, pos.f_82481_ - camera.f_82481_, entity.m_146908_(), partialTick, poseStack, buffer, light);
        return true;
    }

    /** Draws the entity with its renderer at the given offset from the camera. */
    public <T extends Entity> void m_114384_(T entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        EntityRenderer<? super T> renderer = m_114382_(entity);
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
        poseStack.m_85849_();
    }

    /** The stand-in's levels have no light levels, so everything is lit fully. */
    public <T extends Entity> int m_114394_(T entity, float partialTick) { return 0xF000F0; }
}
