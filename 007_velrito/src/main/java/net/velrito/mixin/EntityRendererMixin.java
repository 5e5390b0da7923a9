/*
 * Changes vanilla entity rendering for the Hakai effect. At the head of render it replaces the
 * buffer argument, so that while IsGettingErased, entity render types are swapped for clipped
 * ones. Their cutting plane sweeps across the body over 40 ticks with a purple edge. After render
 * returns, it draws an after-image for frozen entities whose after-image phase is active. The
 * plane, colour and edge width are also left in static fields on AnomaliesModRenderTypes.
 */
package net.velrito.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {

	@org.spongepowered.asm.mixin.Shadow(aliases = "m_5478_")
	public abstract ResourceLocation m_5478_(Entity entity);

	@ModifyVariable(method = {"render", "m_7392_"}, at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private MultiBufferSource wrapHakaiBuffer(MultiBufferSource original, Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		// The isRenderingAfterImage check stops the after-image pass, which calls render again
		// through its callback, from being clipped as well.
		if (entity != null && entity.getPersistentData().m_128471_("IsGettingErased") && !net.velrito.client.renderer.HakaiClientRenderer.isRenderingAfterImage()) {
			int tick = entity.getPersistentData().m_128451_("EraseTick");
			int maxTicks = 40;
			float progress = (tick + partialTicks) / maxTicks;
			if (progress > 1.0f) progress = 1.0f;

			float fade = 1.0f;
			// Alpha and edge width fade in over the first 15% of the sweep and out over the last
			// 15%. Tick 3 with partialTicks 0 gives progress 0.075 and fade 0.5, and progress
			// 0.925 also gives fade 0.5.
			if (progress < 0.15f) {
				fade = progress / 0.15f;
			} else if (progress > 0.85f) {
				fade = (1.0f - progress) / 0.15f;
			}

			int variant = entity.getPersistentData().m_128451_("EraseVariant");

			float minY = -0.60f;
			float maxY = entity.m_20206_() + 0.90f;
			float minX = -entity.m_20205_() / 2.0f - 0.60f;
			float maxX = entity.m_20205_() / 2.0f + 0.60f;

			org.joml.Vector3f normal;
			float w;
			// EraseVariant picks the sweep direction: the default moves the cut up from minY to
			// maxY, 1 moves it down, 2 moves it along +X from minX to maxX, and 3 moves it back
			// from maxX. For an entity 1.8 high at progress 0.5, the default cut sits at 1.05, so
			// w is -1.05.
			if (variant == 1) {
				normal = new org.joml.Vector3f(0.0f, -1.0f, 0.0f);
				w = maxY - (maxY - minY) * progress;
			} else if (variant == 2) {
				normal = new org.joml.Vector3f(1.0f, 0.0f, 0.0f);
				w = -(minX + (maxX - minX) * progress);
			} else if (variant == 3) {
				normal = new org.joml.Vector3f(-1.0f, 0.0f, 0.0f);
				w = maxX - (maxX - minX) * progress;
			} else {
				normal = new org.joml.Vector3f(0.0f, 1.0f, 0.0f);
				w = -(minY + (maxY - minY) * progress);
			}
			org.joml.Vector4f clip = net.telnelor.init.AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);
			java.awt.Color hakaiPurple = new java.awt.Color(180, 70, 255);
			org.joml.Vector4f color = new org.joml.Vector4f(hakaiPurple.getRed() / 255f, hakaiPurple.getGreen() / 255f, hakaiPurple.getBlue() / 255f, 1.0f * fade);
			final float currentWidth = 0.18f * fade;

			net.telnelor.init.AnomaliesModRenderTypes.currentClippingPlane = clip;
			net.telnelor.init.AnomaliesModRenderTypes.currentClippingColor = color;
			net.telnelor.init.AnomaliesModRenderTypes.currentClippingWidth = currentWidth;

			// Only a BufferSource is wrapped. Any other buffer is returned unclipped, although the
			// static fields have already been set.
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


	@org.spongepowered.asm.mixin.injection.Inject(method = {"render", "m_7392_"}, at = @At("RETURN"))
	private void anomalies$renderHakaiAfterImage(Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
		// Returns early unless the entity is frozen, has the after-image active and is not being
		// erased, so this pass never overlaps the clipping sweep.
		if (entity == null || !entity.getPersistentData().m_128471_("IsHakaiFrozen") || !entity.getPersistentData().m_128471_("IsHakaiAfterImageActive") || entity.getPersistentData().m_128471_("IsGettingErased")) {
			return;
		}

		ResourceLocation texture = this.m_5478_(entity);
		if (texture == null) {
			return;
		}

		net.velrito.client.renderer.HakaiClientRenderer.renderAfterImage(entity, texture, poseStack, bufferSource, packedLight, (stack, buf, light) -> ((EntityRenderer<? super Entity>)(Object)this).m_7392_(entity, entityYaw, partialTicks, stack, buf, light));
	}
}
