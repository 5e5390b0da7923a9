/*
 * Renders Orsted through AnomalousGeoRenderer using OrstedModel, with armour and held-item layers
 * added and the model scaled by 1.15.
 */
package net.lanvador.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.lanvador.entity.mob.OrstedEntity;
import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class OrstedRenderer extends AnomalousGeoRenderer<OrstedEntity> {

    public OrstedRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new OrstedModel());
        // The layers are added in the constructor, so every Orsted drawn by this renderer gets its
        // armour and then its items.
        addRenderLayer(new AnomalousArmorLayer(this));
        addRenderLayer(new AnomalousItemLayer(this));
        withScale(1.15f);
    }

    /**
     * Forwards every argument to the parent render method unchanged.
     */
    public void m_7392_(OrstedEntity entity, float entityYaw, float partialTicks, PoseStack stack, MultiBufferSource source, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, stack, source, packedLight);
    }
}
