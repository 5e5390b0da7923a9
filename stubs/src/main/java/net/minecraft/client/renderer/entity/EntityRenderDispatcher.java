// Stand-in for Minecraft's EntityRenderDispatcher (not served here): the renderer built for each entity type, and drawing an entity with it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** The player renderers by skin model ("default", "slim"). */
    public final Map<String, EntityRenderer<? extends Player>> playerRenderers = new HashMap<>();
    /** The camera entities are drawn for. */
    public Camera f_114358_;

    /** A client player's renderer is the one of its skin model (the default one if none); any other entity's is its type's. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Whether the entity's renderer draws it in this view (none without a renderer). */
    public <T extends Entity> boolean m_114397_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super T> renderer = m_114382_(entity);
        return renderer != null && renderer.m_5523_(entity, frustum, camX, camY, camZ);
    }

    /** Draws the entity with its renderer at the given offset from the camera. */
    public <T extends Entity> void m_114384_(T entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        EntityRenderer<? super T> renderer = m_114382_(entity);
        if (renderer == null) return;
        // Minecraft's also adds the renderer's offset and draws fire and shadow.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
        poseStack.m_85849_();
    }

    /** The stand-in's levels have no light levels, so everything is lit fully. */
    public <T extends Entity> int m_114394_(T entity, float partialTick) { return 0xF000F0; }
}
