/*
 * Renders the Gilgamesh mob with the shared anomalous GeckoLib renderer. It uses the generic
 * player model and animation resources from the jjclibrary namespace, a fixed Gilgamesh texture,
 * and armor and held-item layers.
 */
package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.syraria.entity.mob.GilgameshEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GilgameshRenderer extends AnomalousGeoRenderer<GilgameshEntity> {
    public GilgameshRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager,
                new UniversalAnomalousModel<GilgameshEntity>("jjclibrary", "player", "jjclibrary", "player") {
                    @Override
                    public ResourceLocation getTextureResource(GilgameshEntity entity) {
                        return new ResourceLocation("anomalies_fate", "textures/entities/gilgamesh.png");
                    }
                });

        // The cast adapts each layer to the GeoRenderLayer type that addRenderLayer takes; armor
        // is registered before the held item.
        this.addRenderLayer((GeoRenderLayer) new AnomalousArmorLayer(this));
        this.addRenderLayer((GeoRenderLayer) new AnomalousItemLayer(this));
    }

    @Override
    public void m_7392_(GilgameshEntity entity, float entityYaw, float partialTick, PoseStack stack, MultiBufferSource source,
            int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, stack,
                source, packedLight);
    }
}
