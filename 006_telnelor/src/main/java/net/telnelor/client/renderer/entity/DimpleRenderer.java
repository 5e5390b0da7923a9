/*
 * Renders an entity whose synced form value picks its model, animation, size, facing and
 * particles. Form 0 is a head that turns to face the camera, vanishes while possession ticks run,
 * and bursts into green flames once before burning steadily. Form 1 uses the transform files and
 * is drawn at 0.9 when it has a possessed player, or 1.6 without one. preRender sets the scale
 * before the parent runs. renderFullyMaterialized adds effects after the model is drawn and stores
 * the one-shot ignition flag in the entity's persistent data.
 */
package net.telnelor.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.awt.Color;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.entity.mob.DimpleEntity;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;

public class DimpleRenderer extends AnomalousGeoRenderer<DimpleEntity> {

	public DimpleRenderer(EntityRendererProvider.Context renderManager) {
		// Both lambdas read the form on each lookup, so a synced form change swaps files without
		// rebuilding the renderer. Any form other than 1 uses the base dimple files.
		super(renderManager, new UniversalAnomalousModel<>(entity -> {
			int form = entity.m_20088_().m_135370_(DimpleEntity.DATA_form);
			return form == 1 ? new ResourceLocation("anomalies", "geo/transform_dimple.geo.json") : new ResourceLocation("anomalies", "geo/dimple.geo.json");
		}, entity -> {
			int form = entity.m_20088_().m_135370_(DimpleEntity.DATA_form);
			return form == 1 ? new ResourceLocation("anomalies", "animations/transform_dimple.animation.json") : new ResourceLocation("anomalies", "animations/dimple.animation.json");
		}));
	}

	@Override
	public void preRender(PoseStack poseStack, DimpleEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource,
			VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green,
			float blue, float alpha) {

		// Forms other than 0 and 1 keep this default of 1.
		float size = 1.0f;
		if (animatable.m_20088_().m_135370_(DimpleEntity.DATA_form) == 0) {
			int possessTicks = animatable.m_20088_().m_135370_(DimpleEntity.POSSESSION_TICKS);
			if (possessTicks > 0) {
				// Hide the head while a possession is in progress
				size = 0.0f;
			}
		} else if (animatable.m_20088_().m_135370_(DimpleEntity.DATA_form) == 1) {
			boolean possessed = animatable.getPossessedPlayer().isPresent();
			if (possessed) {
				size = 0.9f;
			} else {
				// An unpossessed transformed entity is drawn larger than a possessed one: 1.6
				// against 0.9.
				size = 1.6f;
			}
		}

		// These are assigned before the superclass call so it uses this frame's size.
		this.scaleHeight = size;
		this.scaleWidth = size;
		// Shadow radius follows the scale
		this.f_114477_ = 0.5f * size;

		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	protected void applyRotations(DimpleEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
		if (animatable.m_20088_().m_135370_(DimpleEntity.DATA_form) == 0) {
			// Face the camera while in head form
			Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
			// Subtracting the camera's yaw from 180 and negating its pitch keep the model's front
			// turned toward the viewer from any angle.
			poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - camera.m_90590_()));
			poseStack.m_252781_(Axis.f_252529_.m_252977_(-camera.m_90589_()));
		} else {
			super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick);
		}
	}

	@Override
	protected void renderFullyMaterialized(DimpleEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
			int packedLight) {
		// Particles are spawned after the model itself has been drawn.
		super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

		boolean isHeadForm = entity.m_20088_().m_135370_(DimpleEntity.DATA_form) == 0;
		// A zero scale means a possession is running, so that frame goes to the else branch and
		// clears the flag. The burst then replays once the head reappears.
		if (isHeadForm && this.scaleHeight > 0) {
			Color primary = new Color(34, 170, 34); // Darker green
			Color secondary = new Color(85, 255, 85); // Lighter green

			// The flag makes the ignition burst happen once per stretch of visible head form.
			// Leaving head form resets it.
			if (!entity.getPersistentData().m_128471_("HeadIgnited")) {
				entity.getPersistentData().m_128379_("HeadIgnited", true);
				MaterializationVFX.spawnGojoHeadIgnition(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), primary,
						secondary, 1.25f);
			}

			if (!Minecraft.m_91087_().m_91104_()) {
				float frameTime = Minecraft.m_91087_().m_91297_();
				// Three flame spawns accrue per unit of frame time, and the fraction is carried
				// over. For example, 0.3 left over plus a frame time of 0.6 gives 2.1, which
				// spawns 2 and keeps 0.1. The accumulator is a renderer field, so every entity
				// drawn by this renderer shares that remainder.
				this.ambientParticleAccumulator += frameTime * 3f;
				int particleLoops = (int) this.ambientParticleAccumulator;
				this.ambientParticleAccumulator -= particleLoops;

				if (particleLoops > 0) {
					MaterializationVFX.spawnGojoHeadFlames(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)),
							particleLoops, primary, secondary, 1.25f);
				}
			}
		} else {
			// Clearing here lets the burst fire again the next time the entity shows its head
			// form.
			entity.getPersistentData().m_128379_("HeadIgnited", false);
		}
	}
}
