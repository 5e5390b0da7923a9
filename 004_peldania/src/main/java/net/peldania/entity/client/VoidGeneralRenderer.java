/*
 * Renders any BaseVoidGeneralEntity subtype with one generic renderer, so each void general type
 * can reuse it under its own type parameter. It builds a VoidGeneralModel of the same type,
 * attaches armor and item layers in that order, sets a scale, and hands drawing to
 * AnomalousGeoRenderer.
 */
package net.peldania.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.entity.mob.voidgenerals.BaseVoidGeneralEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class VoidGeneralRenderer<T extends BaseVoidGeneralEntity> extends AnomalousGeoRenderer<T> {

    public VoidGeneralRenderer(EntityRendererProvider.Context renderManager) {
        // The diamond lets the model take the renderer's own T, so the model's entity type matches
        // the renderer's.
        super(renderManager, new VoidGeneralModel<>());
        this.addRenderLayer(new AnomalousArmorLayer(this));
        this.addRenderLayer(new AnomalousItemLayer(this));
        // A scale of 1.1 sits between the 1.0 of most renderers here and the 1.26 of HeianSukuna.
        this.withScale(1.1f);
    }

    /** The entity render, handed on to the typed GeckoLib render. */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
