/*
 * Draws HeianSukunaEntity through AnomalousGeoRenderer using a HeianSukunaModel, whose texture
 * choice reacts to the local player and to speech. The constructor attaches an armor layer and
 * then an item layer and enlarges the model. Drawing passes straight to the base class.
 */
package net.peldania.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.entity.mob.HeianSukunaEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class HeianSukunaRenderer extends AnomalousGeoRenderer<HeianSukunaEntity> {

    public HeianSukunaRenderer(EntityRendererProvider.Context renderManager) {
        // This renderer owns its own model instance, which is created here and handed to the base
        // constructor.
        super(renderManager, new HeianSukunaModel());
        this.addRenderLayer(new AnomalousArmorLayer(this));
        this.addRenderLayer(new AnomalousItemLayer(this));
        // A scale of 1.26 makes this entity about a quarter larger than the renderers in this
        // package that use 1.0.
        this.withScale(1.26f);
    }

    /** The entity render, handed on to the typed GeckoLib render. */
    public void m_7392_(HeianSukunaEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
