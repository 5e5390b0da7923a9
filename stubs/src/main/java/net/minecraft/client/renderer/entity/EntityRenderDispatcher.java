// Stand-in for Minecraft's EntityRenderDispatcher (not served here): the renderer built for each entity type, and drawing an entity with it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Draws the entity relative to the camera with its renderer, unless it has none or is culled; true if drawn. */
    public <T extends Entity> boolean render(T entity, Vec3 camera, Frustum frustum, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        EntityRenderer<? super T> renderer = m_114382_(entity);
        Vec3 pos = entity.m_20182_();
        if (renderer == null || !renderer.m_5523_(entity, frustum, camera.f_82479_, camera.f_82480_, camera.f_82481_)) return false;
        poseStack.m_85836_();
        poseStack.m_85837_(pos.f_82479_ - camera.f_82479_, pos.f_82480_ - camera.f_82480_, pos.f_82481_ - camera.f_82481_);
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffer, light);
        poseStack.m_85849_();
        return true;
    }
}
