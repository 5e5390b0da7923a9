/*
 * Draws FullPotentialMegumiEntity through the shared AnomalousGeoRenderer base, using a
 * FullPotentialMegumiModel for its geometry, animations and textures. The constructor wires up the
 * model, adds an armor layer and then an item layer, and sets the scale. Drawing itself passes
 * straight to the base class.
 */
package net.peldania.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.entity.mob.FullPotentialMegumiEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class FullPotentialMegumiRenderer extends AnomalousGeoRenderer<FullPotentialMegumiEntity> {

    public FullPotentialMegumiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FullPotentialMegumiModel());
        // The armor layer is registered before the item layer in this renderer's layer list.
        this.addRenderLayer(new AnomalousArmorLayer(this));
        this.addRenderLayer(new AnomalousItemLayer(this));
        // A scale of 1.0 keeps the model at its authored size, unlike the 1.26 used for
        // HeianSukuna.
        this.withScale(1.0f);
    }

    /** The entity render, handed on to the typed GeckoLib render. */
    public void m_7392_(FullPotentialMegumiEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
