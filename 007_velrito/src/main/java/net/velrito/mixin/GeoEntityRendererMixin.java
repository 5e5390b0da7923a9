/*
 * Applies the same clipping-plane sweep to GeckoLib entity renderers by replacing the buffer
 * argument of their render method. This happens only for living entities flagged IsGettingErased.
 * Unlike the vanilla renderer hook, it does not check for an after-image pass and draws no
 * after-image. remap = false keeps the listed method names exactly as written.
 */
package net.velrito.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mixin(GeoEntityRenderer.class)
public class GeoEntityRendererMixin {

    // En GeckoLib, los métodos de renderizado a veces se llaman "render" y otras "m_7392_"
    @ModifyVariable(method = {"render", "m_7392_"}, at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private MultiBufferSource wrapHakaiGeoBuffer(MultiBufferSource original, Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The instanceof test also rejects null, so no separate null check is needed.
        if (entity instanceof LivingEntity living && living.getPersistentData().m_128471_("IsGettingErased")) {
            
            int tick = living.getPersistentData().m_128451_("EraseTick");
            int maxTicks = 40;
            // For example, EraseTick 39 with partialTicks 0.8 gives 39.8 / 40 = 0.995, and fade is
            // (1 - 0.995) / 0.15 ≈ 0.033, so the edge and alpha are almost gone.
            float progress = (tick + partialTicks) / maxTicks;
            if (progress > 1.0f) progress = 1.0f;

            float fade = 1.0f;
            if (progress < 0.15f) {
                fade = progress / 0.15f;
            } else if (progress > 0.85f) {
                fade = (1.0f - progress) / 0.15f;
            }

            int variant = living.getPersistentData().m_128451_("EraseVariant");

            float minY = -0.60f;
            float maxY = living.m_20206_() + 0.90f;
            float minX = -living.m_20205_() / 2.0f - 0.60f;
            float maxX = living.m_20205_() / 2.0f + 0.60f;

            org.joml.Vector3f normal;
            float w;
            // Variants 1 and 3 start the cut at the far end and move it backward. For a width of
            // 0.6, minX is -0.9 and maxX is 0.9, so variant 3 at progress 0.25 puts the cut at
            // 0.45 with w 0.45.
            if (variant == 1) {
                normal = new org.joml.Vector3f(0, -1, 0);
                w = maxY - (maxY - minY) * progress;
            } else if (variant == 2) {
                normal = new org.joml.Vector3f(1, 0, 0);
                w = -(minX + (maxX - minX) * progress);
            } else if (variant == 3) {
                normal = new org.joml.Vector3f(-1, 0, 0);
                w = maxX - (maxX - minX) * progress;
            } else {
                normal = new org.joml.Vector3f(0, 1, 0);
                w = -(minY + (maxY - minY) * progress);
            }
            org.joml.Vector4f clip = net.telnelor.init.AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);
            java.awt.Color hakaiPurple = new java.awt.Color(180, 70, 255);
            org.joml.Vector4f color = new org.joml.Vector4f(hakaiPurple.getRed() / 255f, hakaiPurple.getGreen() / 255f, hakaiPurple.getBlue() / 255f, 1.0f * fade);
            final float currentWidth = 0.18f * fade;

            // These static fields are written before the buffer type is checked, so they hold this
            // entity's values even when no wrapping happens.
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingPlane = clip;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingColor = color;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingWidth = currentWidth;

            // Every buffer request from the GeckoLib render goes through this wrapper. It swaps in
            // the clipped render type only for formats that carry both checked vertex elements.
            if (original instanceof MultiBufferSource.BufferSource bs) {
                return renderType -> {
                    com.mojang.blaze3d.vertex.VertexFormat format = renderType.m_110508_();
                    // Verificamos que el formato del renderType tenga las capas vitales para las entidades
                    if (format.m_86023_().contains(com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85809_) &&
                        format.m_86023_().contains(com.mojang.blaze3d.vertex.DefaultVertexFormat.f_85808_)) {
                        return bs.m_6299_(net.telnelor.init.AnomaliesModRenderTypes.getClippedRendertype(renderType, clip, color, currentWidth));
                    }
                    return bs.m_6299_(renderType);
                };
            }
        }
        return original;
    }
}
