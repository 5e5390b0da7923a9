/*
 * Wraps the buffer source of the arm-and-item render call while the player has the IsGettingErased
 * flag set, giving eligible render types a clipped type with a purple edge. Unlike the entity
 * renderers, the plane uses fixed offsets and a fresh PoseStack instead of the passed-in one. The
 * call still writes the shared static clipping fields in AnomaliesModRenderTypes.
 */
package net.velrito.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ItemInHandRenderer.class)
public class ItemInHandRendererMixin {

    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = {"renderArmWithItem", "m_109371_"}, at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private net.minecraft.client.renderer.MultiBufferSource wrapHakaiHandBuffer(net.minecraft.client.renderer.MultiBufferSource original, net.minecraft.client.player.AbstractClientPlayer player, float partialTicks, float pitch, net.minecraft.world.InteractionHand hand, float swingProgress, net.minecraft.world.item.ItemStack stack, float equipProgress, com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource bufferSource, int packedLight) {
        // A null player skips the effect and leaves the buffer source unchanged.
        if (player != null && player.getPersistentData().m_128471_("IsGettingErased")) {
            int tick = player.getPersistentData().m_128451_("EraseTick");
            int maxTicks = 40; 
            float progress = (tick + partialTicks) / maxTicks;
            if (progress > 1.0F) progress = 1.0F;
            
            float fade = 1.0F;
            // Full strength holds between progress 0.15 and 0.85, with linear ramps outside that
            // band; progress 0.9 gives fade 0.667.
            if (progress < 0.15F) {
                fade = progress / 0.15F;
            } else if (progress > 0.85F) {
                fade = (1.0F - progress) / 0.15F;
            }

            int variant = player.getPersistentData().m_128451_("EraseVariant");
            org.joml.Vector3f normal;
            float w;
            // The plane position sweeps from 1.5 to -1.5 for variant 1, from -1.5 to 1.5 for the
            // default, from -2.5 to 2.5 for variant 2 and from 2.5 to -2.5 for variant 3; at
            // progress 0.5 every variant gives w = 0.
            if (variant == 1) {
                normal = new org.joml.Vector3f(0.0F, -1.0F, 0.0F);
                w = 1.5F - 3.0F * progress;
            } else if (variant == 2) {
                normal = new org.joml.Vector3f(1.0F, 0.0F, 0.0F);
                w = 2.5F - 5.0F * progress;
            } else if (variant == 3) {
                normal = new org.joml.Vector3f(-1.0F, 0.0F, 0.0F);
                w = 2.5F - 5.0F * progress;
            } else {
                normal = new org.joml.Vector3f(0.0F, 1.0F, 0.0F);
                w = 1.5F - 3.0F * progress;
            }
            
            // A new PoseStack is passed, so the plane is built without the hand's current
            // transforms.
            org.joml.Vector4f clip = net.telnelor.init.AnomaliesModRenderTypes.createClippingPlane(normal, w, new PoseStack());
            java.awt.Color hakaiPurple = new java.awt.Color(180, 70, 255);
            org.joml.Vector4f color = new org.joml.Vector4f(
                    hakaiPurple.getRed() / 255.0F,
                    hakaiPurple.getGreen() / 255.0F,
                    hakaiPurple.getBlue() / 255.0F,
                    1.0F * fade
            );
            // Edge width shrinks with the fade; fade 0.5 gives 0.09.
            float currentWidth = 0.18F * fade;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingPlane = clip;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingColor = color;
            net.telnelor.init.AnomaliesModRenderTypes.currentClippingWidth = currentWidth;
            // Only a BufferSource is wrapped; inside it, render types whose format holds both
            // f_85809_ and f_85808_ get the clipped type and others keep their own.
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
