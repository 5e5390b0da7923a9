/*
 * Renders the Keiji Mogami entity through the shared anomalous GeckoLib renderer, with armor and
 * held-item layers, and adds effects driven by the entity's synced state. While possession ticks
 * run with no possessed player, preRender shrinks the model to zero scale, and
 * renderFullyMaterialized then skips drawing and particles. When GHOUL_PROGRESS is above zero,
 * both wrapBuffer and renderFullyMaterialized swap compatible render types for visual-damage
 * variants tinted with the energy color from MonocleOverlay. Two fractional accumulators turn
 * per-frame rates into whole particle counts for the healing and ambient dissolve effects. The
 * healing accumulator is a field on this renderer, so every Keiji entity it draws shares it.
 */
package net.telnelor.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.entity.mob.KeijiMogamiEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Keiji Mogami Renderer.
 */
public class KeijiMogamiRenderer extends AnomalousGeoRenderer<KeijiMogamiEntity> {

    // Accumulate healing particles based on frame delta time
    private float healingParticleAccumulator = 0f;

    /**
     * Builds the model from the same four strings that ToichiroSuzukiRenderer passes, and
     * registers the armor layer and then the held-item layer.
     */
    public KeijiMogamiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UniversalAnomalousModel<>("jjclibrary", "player", "jjclibrary", "player"));
        addRenderLayer(new AnomalousArmorLayer<>(this));
        addRenderLayer(new AnomalousItemLayer<>(this));
    }

    @Override
    public void preRender(PoseStack poseStack, KeijiMogamiEntity entity, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Full scale is the default, and it also applies whenever a possessed player is present;
        // only the branch with no possessed player and POSSESSION_TICKS above zero changes it.
        float scale = 1.0F;
        if (entity.getPossessedPlayer().isPresent()) {
            scale = 1.0F;
        } else {
            int possessTicks = entity.m_20088_().m_135370_(KeijiMogamiEntity.POSSESSION_TICKS);
            if (possessTicks > 0) {
                scale = 0.0F; // Disappear instantly when possession ticks start
            }
        }
        // Both scale fields are rewritten on every call, so a zero from an earlier frame does not
        // stay once possession ticks return to zero or a possessed player appears.
        this.scaleHeight = scale;
        this.scaleWidth = scale;
        super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Wraps the buffer source only when it is a MultiBufferSource.BufferSource; any other
     * implementation is returned unchanged at the end and gets no clipping or damage shading.
     */
    @Override
    protected net.minecraft.client.renderer.MultiBufferSource wrapBuffer(KeijiMogamiEntity entity, net.minecraft.client.renderer.MultiBufferSource originalBuffer, Vector4f clip, Vector4f clipColor, float width) {
        // The value is read once per call and captured by the returned lambda, so every render
        // type requested through that wrapper uses the same progress value.
        float ghoulProgress = entity.m_20088_().m_135370_(KeijiMogamiEntity.GHOUL_PROGRESS);
        
        if (originalBuffer instanceof MultiBufferSource.BufferSource bufferSource) {
            return renderType -> {
                net.minecraft.client.renderer.RenderType renderTypeObj = renderType;
                com.mojang.blaze3d.vertex.VertexFormat format = renderTypeObj.m_110508_();
                // Only render types whose vertex format contains both the f_85809_ and f_85808_
                // elements are replaced; all others pass through with their own type.
                if (format.m_86023_().contains(com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85809_) &&
                    format.m_86023_().contains(com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85808_)) {
                    
                    if (ghoulProgress > 0) {
                        // The ratio falls linearly with progress: 0.5 gives 1 - 0.3 = 0.7, and 1.0
                        // gives 0.4, so it stays at or above 0.4 for progress up to 1.
                        float damageRatio = 1.0f - (ghoulProgress * 0.6f);
                        java.awt.Color auraColor = net.telnelor.client.gui.MonocleOverlay.getEnergyColor(entity);
                        Vector4f energyColorVec = new Vector4f(auraColor.getRed() / 255.0f, auraColor.getGreen() / 255.0f, auraColor.getBlue() / 255.0f, 1.0f);
                        return bufferSource.m_6299_(net.telnelor.init.AnomaliesModRenderTypes.getVisualDamageClippedRenderType(renderTypeObj, damageRatio, false, energyColorVec, clip, clipColor, width));
                    } else {
                        return bufferSource.m_6299_(net.telnelor.init.AnomaliesModRenderTypes.getClippedRendertype(renderTypeObj, clip, clipColor, width));
                    }
                }
                return bufferSource.m_6299_(renderTypeObj);
            };
        }
        return originalBuffer;
    }

    @Override
    protected void renderFullyMaterialized(KeijiMogamiEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Returns before drawing or spawning any particles while preRender has left the height
        // scale at zero.
        if (this.scaleHeight <= 0.0F) return;

        // Unlike wrapBuffer, this path uses getVisualDamageRenderType without clip values and
        // passes true as its boolean argument.
        float ghoulProgress = entity.m_20088_().m_135370_(KeijiMogamiEntity.GHOUL_PROGRESS);
        java.awt.Color auraColor = net.telnelor.client.gui.MonocleOverlay.getEnergyColor(entity);
        Vector4f energyColorVec = new Vector4f(auraColor.getRed() / 255.0f, auraColor.getGreen() / 255.0f, auraColor.getBlue() / 255.0f, 1.0f);

        if (ghoulProgress > 0) {
            float damageRatio = 1.0f - (ghoulProgress * 0.6f);
            
            // When the buffer source is not a BufferSource, the model is drawn without damage
            // shading, but healing particles still spawn below.
            if (bufferSource instanceof MultiBufferSource.BufferSource originalBuffer) {
                MultiBufferSource customBuffer = renderType -> {
                    com.mojang.blaze3d.vertex.VertexFormat format = renderType.m_110508_();
                    if (format.m_86023_().contains(com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85809_) &&
                        format.m_86023_().contains(com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85808_)) {
                        net.minecraft.client.renderer.RenderType visualDamageType = net.telnelor.init.AnomaliesModRenderTypes.getVisualDamageRenderType(
                            renderType, damageRatio, true, energyColorVec);
                        return originalBuffer.m_6299_(visualDamageType);
                    }
                    return originalBuffer.m_6299_(renderType);
                };
                super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, customBuffer, packedLight);
                // m_109911_ is called on the original buffer right after the base render through
                // the wrapped buffer, and before any particles are spawned.
                originalBuffer.m_109911_();
            } else {
                super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            }

            // Spawn healing particles when damaged
            if (!Minecraft.m_91087_().m_91104_() && ghoulProgress < 1.0f) {
                // Runs only for progress strictly between 0 and 1 and while m_91104_() is false;
                // the value of m_91297_() is scaled by 5 and added to the accumulator.
                healingParticleAccumulator += Minecraft.m_91087_().m_91297_() * 5.0f;
                // Whole units become spawns and the fraction carries over: 0.8 plus 0.5 × 5 = 3.3
                // gives 3 particles and leaves 0.3 for the next frame.
                int spawns = (int) healingParticleAccumulator;
                healingParticleAccumulator -= spawns;
                
                if (spawns > 0) {
                    MaterializationVFX.spawnHealingParticles(entity, spawns, auraColor);
                }
            }
        } else {
            super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        }

        // Ambient dissolve particles
        if (!Minecraft.m_91087_().m_91104_()) {
            // Ambient dissolve uses the inherited accumulator at rate 2 and runs for damaged and
            // undamaged entities alike; 0.4 plus 0.3 × 2 = 1.0 spawns one particle and leaves 0.
            ambientParticleAccumulator += Minecraft.m_91087_().m_91297_() * 2f;
            
            int spawns = (int) ambientParticleAccumulator;
            ambientParticleAccumulator -= spawns;
            
            if (spawns > 0) {
                // Particles are placed using the baked model looked up from the entity's model
                // resource and take the same aura color used for the damage shading.
                net.telnelor.client.vfx.DisintegrationVFX.spawnMogamiBackDissolveParticles(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), spawns, auraColor);
            }
        }
    }
}
