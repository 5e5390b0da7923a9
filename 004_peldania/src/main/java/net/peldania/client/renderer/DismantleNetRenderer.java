/*
 * Renders the dismantle net entity through GeckoLib with DismantleNetModel, and only for a viewer
 * who passes CanSeeSukunaSlashProcedure. m_7392_ decides visibility. getRenderType picks the
 * render type from the entity's own texture. preRender sets the model's width and height scale
 * from SizeByNBTProcedure just before GeckoLib draws. DismantleRenderer follows the same
 * structure.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.peldania.client.model.DismantleNetModel;
import net.peldania.entity.skill.DismantleNetEntity;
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

public class DismantleNetRenderer extends GeoEntityRenderer<DismantleNetEntity> {
	public DismantleNetRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new DismantleNetModel());

		// f_114477_ is set to zero once here and not changed anywhere else in this class.
		this.f_114477_ = 0f;
	}

	@Override
	public void m_7392_(DismantleNetEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack,
	                    MultiBufferSource bufferSource, int packedLight) {
		// The viewer is f_91075_ of the client instance, with f_91074_ as the fallback when that
		// is null. If both are null, the entity is drawn unconditionally.
		Entity e = Minecraft.m_91087_().f_91075_;

		if (e == null) {
			e = Minecraft.m_91087_().f_91074_;
		}

		// Render only if there is no viewer or the viewer can see the slash
		if (e == null || CanSeeSukunaSlashProcedure.execute(entityIn.m_9236_(), entityIn, e))
			super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
	}

	@Override
	public RenderType getRenderType(DismantleNetEntity animatable, ResourceLocation texture,
									MultiBufferSource bufferSource, float partialTick) {

		// The texture argument is ignored, and the texture from m_5478_ is used instead.
		return RenderType.m_110473_(m_5478_(animatable));
	}

	@Override
	public void preRender(PoseStack poseStack, DismantleNetEntity animatable, BakedGeoModel model,
			MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
			int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The size is read fresh on every frame and cast from double to float.
		final float scale = (float) SizeByNBTProcedure.execute(animatable);

		// Both fields are set before super.preRender, which reads them when scaling the model for
		// this frame. For a size of 2.0, the model is drawn twice as wide and twice as tall.
		this.scaleWidth = scale;
		this.scaleHeight = scale;

		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight,
				packedOverlay, red, green, blue, alpha);
	}
}
