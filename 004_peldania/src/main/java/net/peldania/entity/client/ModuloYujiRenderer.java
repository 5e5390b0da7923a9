/*
 * Draws ModuloYujiEntity through AnomalousGeoRenderer, using a ModuloYujiModel for its geometry,
 * animations and fixed texture. The constructor registers an armor layer and then an item layer
 * and keeps the authored size. Drawing goes straight to the base class.
 */
package net.peldania.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.entity.mob.ModuloYujiEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class ModuloYujiRenderer extends AnomalousGeoRenderer<ModuloYujiEntity> {

    public ModuloYujiRenderer(EntityRendererProvider.Context renderManager) {
        // The model is created fresh here and handed to the base constructor, so this renderer
        // owns it.
        super(renderManager, new ModuloYujiModel());
        this.addRenderLayer(new AnomalousArmorLayer(this));
        this.addRenderLayer(new AnomalousItemLayer(this));
        // A scale of 1.0 matches most renderers in this package, while HeianSukuna uses 1.26.
        this.withScale(1.0f);
    }

    /** The entity render, handed on to the typed GeckoLib render. */
    public void m_7392_(ModuloYujiEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
