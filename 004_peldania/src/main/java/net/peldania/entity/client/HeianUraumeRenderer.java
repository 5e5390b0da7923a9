/*
 * Draws HeianUraumeEntity through AnomalousGeoRenderer, using a HeianUraumeModel for its geometry,
 * animations and single texture. The constructor adds an armor layer, then an item layer, and
 * keeps the authored size. Drawing is passed unchanged to the base class.
 */
package net.peldania.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.entity.mob.HeianUraumeEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class HeianUraumeRenderer extends AnomalousGeoRenderer<HeianUraumeEntity> {

    public HeianUraumeRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer owns its own model instance, which is created here and handed to the base
        // constructor.
        super(renderManager, new HeianUraumeModel());
        this.addRenderLayer(new AnomalousArmorLayer(this));
        this.addRenderLayer(new AnomalousItemLayer(this));
        // A scale of 1.0 leaves the shared player geometry at its authored size.
        this.withScale(1.0f);
    }

    /** The entity render, handed on to the typed GeckoLib render. */
    public void m_7392_(HeianUraumeEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
