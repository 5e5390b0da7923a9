/*
 * Renders the dismantle entity through GeckoLib with DismantleModel, and only when the current
 * viewer passes CanSeeSukunaSlashProcedure. m_7392_ gates drawing, getRenderType uses the entity's
 * own texture, and preRender applies the size from SizeByNBTProcedure as width and height scale
 * before GeckoLib draws. getDeathMaxRotation returns zero, so the model gets no death tilt.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.peldania.client.model.DismantleModel;
import net.peldania.entity.skill.DismantleEntity;
import net.mcreator.jujutsucraft.procedures.CanSeeSukunaSlashProcedure;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DismantleRenderer extends GeoEntityRenderer<DismantleEntity> {
	public DismantleRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new DismantleModel());

		// f_114477_ is zeroed once here and left unchanged by this class.
		this.f_114477_ = 0f;
	}

	@Override
	public void m_7392_(DismantleEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		// Falls back from f_91075_ to f_91074_. If neither is set, the visibility check is skipped
		// and the entity is drawn.
		Entity e = Minecraft.m_91087_().f_91075_;

		if (e == null) {
			e = Minecraft.m_91087_().f_91074_;
		}

		// Render only if there is no viewer or the viewer can see the slash
		if (e == null || CanSeeSukunaSlashProcedure.execute(entityIn.m_9236_(), entityIn, e))
			super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
	}

	@Override
	public RenderType getRenderType(DismantleEntity animatable, ResourceLocation texture,
									MultiBufferSource bufferSource, float partialTick) {

		// Takes the texture from m_5478_ instead of the texture parameter GeckoLib supplies.
		return RenderType.m_110473_(m_5478_(animatable));
	}

	@Override
	public void preRender(PoseStack poseStack, DismantleEntity animatable, BakedGeoModel model,
			MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
			int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Re-read every frame, so a size that changes while the entity is alive takes effect on
		// the next frame.
		final float scale = (float) SizeByNBTProcedure.execute(animatable);

		// Must be set before super.preRender, which applies scaleWidth and scaleHeight. A size of
		// 0.5 halves the model in both directions.
		this.scaleWidth = scale;
		this.scaleHeight = scale;

		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight,
				packedOverlay, red, green, blue, alpha);
	}

	@Override
    protected float getDeathMaxRotation(DismantleEntity entityLivingBaseIn) {
        // Zero keeps GeckoLib's death rotation from turning the model at any point in the death
        // animation.
        return 0.0F;
    }
}
