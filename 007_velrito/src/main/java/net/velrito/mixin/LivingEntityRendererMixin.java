/*
 * Swaps the buffer source given to a living entity's render call while that entity has the
 * IsGettingErased flag set. Progress, fade, a clip plane sized from the entity's m_20206_ and
 * m_20205_ values, a purple color and an edge width come from its persistent data. These are
 * stored in static fields of AnomaliesModRenderTypes and captured by a wrapper that redirects
 * eligible render types to a clipped type.
 */
package net.velrito.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntityRenderer.class)
public class LivingEntityRendererMixin {

    /**
     * Runs at the start of render and returns the buffer source the method then uses.
     */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = {"render", "m_7392_"}, at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private net.minecraft.client.renderer.MultiBufferSource wrapHakaiBuffer(net.minecraft.client.renderer.MultiBufferSource original, net.minecraft.world.entity.LivingEntity entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        if (entity != null && entity.getPersistentData().m_128471_("IsGettingErased")) {
            int tick = entity.getPersistentData().m_128451_("EraseTick");
            int maxTicks = 40;
            // Progress spans 40 ticks and is capped at 1 from above; tick 39 with partialTicks 0.8
            // gives 0.995.
            float progress = (tick + partialTicks) / maxTicks;
            if (progress > 1.0F) progress = 1.0F;
            float fade = 1.0F;
            if (progress < 0.15F) {
                fade = progress / 0.15F;
            } else if (progress > 0.85F) {
                fade = (1.0F - progress) / 0.15F;
            }
            int variant = entity.getPersistentData().m_128451_("EraseVariant");
            // With m_20206_ at 1.8 the Y sweep spans -0.6 to 2.7, so at progress 0.5 the default
            // variant gives w = -1.05 and variant 1 gives 1.05: the same height with opposite
            // normals.
            float minY = -0.6F;
            float maxY = entity.m_20206_() + 0.9F;
            float minX = -entity.m_20205_() / 2.0F - 0.6F;
            float maxX = entity.m_20205_() / 2.0F + 0.6F;
            org.joml.Vector3f normal;
            float w;
            if (variant == 1) {
                normal = new org.joml.Vector3f(0.0F, -1.0F, 0.0F);
                w = maxY - (maxY - minY) * progress;
            } else if (variant == 2) {
                normal = new org.joml.Vector3f(1.0F, 0.0F, 0.0F);
                w = -(minX + (maxX - minX) * progress);
            } else if (variant == 3) {
                normal = new org.joml.Vector3f(-1.0F, 0.0F, 0.0F);
                w = maxX - (maxX - minX) * progress;
            } else {
                normal = new org.joml.Vector3f(0.0F, 1.0F, 0.0F);
                w = -(minY + (maxY - minY) * progress);
            }
            org.joml.Vector4f clip = net.telnelor.init.AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);
            java.awt.Color hakaiPurple = new java.awt.Color(180, 70, 255);
            org.joml.Vector4f color = new org.joml.Vector4f(
                    hakaiPurple.getRed() / 255.0F,
                    hakaiPurple.getGreen() / 255.0F,
                    hakaiPurple.getBlue() / 255.0F,
                    1.0F * fade
            );
            // Edge width shrinks with the fade; fade 0.5 gives 0.09.
            float currentWidth = 0.18F * fade;
            // These shared statics are not reset here and hold the values of whichever erased
            // entity was drawn last.
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingPlane = clip;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingColor = color;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingWidth = currentWidth;
            // Only a BufferSource is wrapped; render types whose format holds both f_85809_ and
            // f_85808_ are redirected to the clipped type, and all others pass through.
            if (original instanceof net.minecraft.client.renderer.MultiBufferSource.BufferSource bs) {
                return renderType -> {
                    com.mojang.blaze3d.vertex.VertexFormat format = renderType.m_110508_();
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
