/*
 * Swaps the buffer source given to a GeckoLib replaced-entity render call while a living entity
 * has the IsGettingErased flag set. The entity's persistent data yields a progress, a fade, a clip
 * plane, a purple color and an edge width. These are written into static fields of
 * AnomaliesModRenderTypes and also captured by a per-call wrapper around the original
 * BufferSource.
 */
package net.velrito.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

@Mixin(GeoReplacedEntityRenderer.class)
public class GeoReplacedEntityRendererMixin {
    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = {"render", "m_7392_"}, at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private net.minecraft.client.renderer.MultiBufferSource wrapHakaiReplacedGeoBuffer(net.minecraft.client.renderer.MultiBufferSource original, net.minecraft.world.entity.Entity entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        if (entity instanceof net.minecraft.world.entity.LivingEntity living && living.getPersistentData().m_128471_("IsGettingErased")) {
            int tick = living.getPersistentData().m_128451_("EraseTick");
            int maxTicks = 40;
            // Progress covers 40 ticks and is capped at 1 only from above; tick 20 with
            // partialTicks 0.5 gives 20.5 / 40 = 0.5125.
            float progress = (tick + partialTicks) / maxTicks;
            if (progress > 1.0F) progress = 1.0F;
            float fade = 1.0F;
            // Fade ramps up over the first 15 percent and down over the last 15 percent and holds
            // 1 between them; progress 0.075 gives fade 0.5 and progress 0.9625 gives 0.25.
            if (progress < 0.15F) {
                fade = progress / 0.15F;
            } else if (progress > 0.85F) {
                fade = (1.0F - progress) / 0.15F;
            }
            int variant = living.getPersistentData().m_128451_("EraseVariant");
            float minY = -0.6F;
            float maxY = living.m_20206_() + 0.9F;
            float minX = -living.m_20205_() / 2.0F - 0.6F;
            float maxX = living.m_20205_() / 2.0F + 0.6F;
            org.joml.Vector3f normal;
            float w;
            // The plane position sweeps from maxY down to minY for variant 1, minX up to maxX for
            // 2, maxX down to minX for 3, and minY up to maxY for any other value; w is that
            // position, negated when the normal points along a positive axis.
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
            float currentWidth = 0.18F * fade;
            // These static fields are shared and are not cleared here, so they keep the values of
            // the latest erased entity drawn.
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingPlane = clip;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingColor = color;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingWidth = currentWidth;
            
            // Only a BufferSource is wrapped; any other source is returned unchanged, although the
            // static fields are already set.
            if (original instanceof net.minecraft.client.renderer.MultiBufferSource.BufferSource bs) {
                return renderType -> {
                    com.mojang.blaze3d.vertex.VertexFormat format = renderType.m_110508_();
                    // Render types whose format holds both f_85809_ and f_85808_ get the clipped
                    // type built from this call's plane, color and width; others pass through.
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
