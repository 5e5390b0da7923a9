/*
 * Draws the vengeful Gojo entity with its own anomalies model strings and armor and held-item
 * layers, then adds flame effects after the base materialized render. A one-time head ignition is
 * keyed on a HeadIgnited flag in the entity's persistent data. Continuous head flames use the
 * inherited particle accumulator at a rate of 3. Both effects share one primary and one secondary
 * color and the baked model looked up for the entity.
 */
package net.telnelor.client.renderer.entity;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class VengefulCSGojoRenderer extends AnomalousGeoRenderer<VengefulCSGojoEntity> {

    public VengefulCSGojoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UniversalAnomalousModel<>("anomalies", "vengeful_cs_gojo", "anomalies", "vengeful_cs_gojo"));
        addRenderLayer(new AnomalousArmorLayer<>(this));
        addRenderLayer(new AnomalousItemLayer<>(this));
    }

    @Override
    protected void renderFullyMaterialized(VengefulCSGojoEntity entity, float entityYaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        // The model is drawn first, and the effects below follow on every call with no scale or
        // progress checks.
        super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        
        // Define custom colors
        java.awt.Color primary = new java.awt.Color(50, 130, 255);
        java.awt.Color secondary = new java.awt.Color(200, 220, 255);

        // Trigger head ignition VFX just once
        if (!entity.getPersistentData().m_128471_("HeadIgnited")) {
            // The flag is written before spawning and stored on the entity, so ignition happens
            // once per entity rather than once per renderer.
            entity.getPersistentData().m_128379_("HeadIgnited", true);
            MaterializationVFX.spawnGojoHeadIgnition(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), primary, secondary, 1.0f);
        }

        // Ambient head flames
        if (!Minecraft.m_91087_().m_91104_()) {
            // Adding 0.5 × 3 = 1.5 to an empty accumulator spawns one flame and carries 0.5 into
            // the next frame.
            ambientParticleAccumulator += Minecraft.m_91087_().m_91297_() * 3f;
            int spawns = (int) ambientParticleAccumulator;
            ambientParticleAccumulator -= spawns;
            if (spawns > 0) {
                MaterializationVFX.spawnGojoHeadFlames(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), spawns, primary, secondary, 1.0f);
            }
        }
    }
}
