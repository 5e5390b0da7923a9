/*
 * Base GeckoLib renderer for BaseAnomalousEntity that draws three states. While dying or
 * summoning, the model is drawn through a buffer wrapper that swaps in a clipped render type from
 * AnomaliesModRenderTypes, with a horizontal plane sweeping across the model's bone height range
 * and particles spawned at the plane. Otherwise it renders normally through
 * renderFullyMaterialized. preRender turns on matrix tracking for the whole bone tree, which
 * getLocalYBounds later reads through getLocalSpaceMatrix. The clip values are also written to
 * static fields on AnomaliesModRenderTypes before each clipped draw.
 */
package net.telnelor.api.entity;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.awt.Color;
import java.util.List;

import net.telnelor.client.gui.MonocleOverlay;
import net.telnelor.client.vfx.DisintegrationVFX;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.telnelor.init.AnomaliesModRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public abstract class AnomalousGeoRenderer<T extends BaseAnomalousEntity> extends DynamicGeoEntityRenderer<T> {

	public AnomalousGeoRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
		super(renderManager, model);
		this.f_114477_ = 0.5f; // Shadow size
	}

	@Override
	public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
		// Ignores the texture argument and builds the type from m_5478_ for the entity.
		return RenderType.m_110473_(m_5478_(animatable));
	}

	@Override
	public void preRender(PoseStack poseStack, T entity, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
		// Tracking is enabled on the first pass only, not on re-renders.
		if (!isReRender) {
			enableMatrixTracking(model.topLevelBones());
		}
	}

	private void enableMatrixTracking(List<GeoBone> bones) {
		for (GeoBone bone : bones) {
			bone.setTrackingMatrices(true);
			enableMatrixTracking(bone.getChildBones());
		}
	}

	/**
	 * Recursive walk in which each visible bone contributes the Y of its local origin, (0,0,0,1)
	 * transformed by its local-space matrix. Hidden bones are skipped, but their children are
	 * still searched. With seeds of MAX_VALUE and -MAX_VALUE, an empty or all-hidden tree returns
	 * the seeds unchanged.
	 */
	private float[] getLocalYBounds(List<GeoBone> bones, float currentMin, float currentMax) {
		for (GeoBone bone : bones) {
			if (!bone.isHidden()) {
				Vector4f localPos = new Vector4f(0, 0, 0, 1);
				Matrix4f bakedLocalSpaceMatrix = bone.getLocalSpaceMatrix();
				localPos = bakedLocalSpaceMatrix.transform(localPos);
				float y = localPos.y();
				if (y < currentMin) currentMin = y;
				if (y > currentMax) currentMax = y;
			}
			float[] childBounds = getLocalYBounds(bone.getChildBones(), currentMin, currentMax);
			currentMin = childBounds[0];
			currentMax = childBounds[1];
		}
		return new float[]{currentMin, currentMax};
	}

	/**
	 * Only a BufferSource is wrapped; any other source is returned as is, so no clipping applies.
	 * Inside, only render types whose vertex format holds both f_85809_ and f_85808_ get the
	 * clipped type, and all others pass through.
	 */
	protected MultiBufferSource wrapBuffer(T entity, MultiBufferSource originalBuffer, Vector4f clip, Vector4f clipColor, float width) {
		if (originalBuffer instanceof MultiBufferSource.BufferSource bufferSource) {
			return renderType -> {
				VertexFormat format = renderType.m_110508_();
				if (format.m_86023_().contains(DefaultVertexFormat.f_85809_) && format.m_86023_().contains(DefaultVertexFormat.f_85808_)) {
					return bufferSource.m_6299_(AnomaliesModRenderTypes.getClippedRendertype(renderType, clip, clipColor, width));
				}
				return bufferSource.m_6299_(renderType);
			};
		}
		return originalBuffer;
	}

	/**
	 * These carry fractional particle counts between frames. They live on the renderer instance,
	 * so every entity drawn by this renderer shares the remainder.
	 */
	protected float particleAccumulator = 0f;
	protected float ambientParticleAccumulator = 0f;

	@Override
	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		float vfxProgress = entity.getEasedSummonProgress(partialTick);
		// Dying if m_21224_ is true, or if the persistent "dying" flag is set and the entity does
		// not handle its own dying state.
		boolean isDying = entity.m_21224_() || (entity.getPersistentData().m_128471_("dying") && !entity.handlesOwnDyingState());

		BakedGeoModel activeBakedModel = this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity));
		float[] bounds = getLocalYBounds(activeBakedModel.topLevelBones(), Float.MAX_VALUE, -Float.MAX_VALUE);
		float minY = bounds[0];
		float maxY = bounds[1];

		// If the bounds were never updated, or every bone origin sits at y 0, the fallback range
		// is 0 to the entity's m_20206_.
		if (minY == Float.MAX_VALUE || maxY == -Float.MAX_VALUE || (minY == 0 && maxY == 0)) {
			maxY = entity.m_20206_();
			minY = 0;
		}

		// Padding lets the sweep start below and end above the bones: bounds of 0..2 become
		// -0.6..2.9.
		minY -= 0.6f;
		maxY += 0.9f;

		if (isDying) {
			float disintegrateProgress = entity.getEasedDisintegrateProgress(partialTick);
			Color energyColor = MonocleOverlay.getEnergyColor(entity);

			Vector3f normal = new Vector3f(0, 1, 0);
			// The dissolve sweeps upward: at progress 0.5 on -0.6..2.9, x = -0.6 + 3.5 * 0.5 =
			// 1.15, and w = -1.15 becomes the plane offset.
			float x = minY + (maxY - minY) * disintegrateProgress;
			float w = -x;
			Vector4f clip = AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);

			float fade = 1.0f;
			// The edge glow ramps in over the first 15% and out over the last 15%. Progress 0.075
			// gives fade 0.5, so alpha is 0.45 and width 0.075; between 0.15 and 0.85 fade stays
			// at 1.
			if (disintegrateProgress < 0.15f) fade = disintegrateProgress / 0.15f;
			else if (disintegrateProgress > 0.85f) fade = (1.0f - disintegrateProgress) / 0.15f;

			Vector4f clipColor = new Vector4f(energyColor.getRed() / 255f, energyColor.getGreen() / 255f, energyColor.getBlue() / 255f, 0.9f * fade);
			float width = 0.15f * fade;

			AnomaliesModRenderTypes.currentClippingPlane = clip;
			AnomaliesModRenderTypes.currentClippingColor = clipColor;
			AnomaliesModRenderTypes.currentClippingWidth = width;
			MultiBufferSource customBuffer = wrapBuffer(entity, bufferSource, clip, clipColor, width);

			super.m_7392_(entity, entityYaw, partialTick, poseStack, customBuffer, packedLight);

			// This runs right after this entity's clipped draw, before a later render can
			// overwrite the static clip fields set above.
			if (bufferSource instanceof MultiBufferSource.BufferSource bSource) bSource.m_109911_();

			// Each frame adds m_91297_ times 4, spawns the whole part and keeps the fraction. For
			// example, at 0.4 per frame the totals run 0.4, 0.8, 1.2, so one particle spawns on
			// the third frame and 0.2 carries over.
			if (!Minecraft.m_91087_().m_91104_() && disintegrateProgress < 1.0f) {
				particleAccumulator += Minecraft.m_91087_().m_91297_() * 4.0f;
				int toSpawn = (int) particleAccumulator;
				particleAccumulator -= toSpawn;
				if (toSpawn > 0) {
					// Entity Y minus w equals entity Y plus x, so particles spawn at the plane's
					// world height.
					double clipCyY = entity.m_20186_() - w;
					DisintegrationVFX.spawnDisintegrationParticles(entity, activeBakedModel, clipCyY, toSpawn, energyColor);
				}
			}
		} else if (vfxProgress >= 0.0f && vfxProgress < 1.0f) {
			Color energyColor = MonocleOverlay.getEnergyColor(entity);

			Vector3f normal = new Vector3f(0, 1, 0);
			// Materialization sweeps downward instead: progress 0 puts the plane at maxY, and
			// progress 1 puts it at minY.
			float x = maxY - (maxY - minY) * vfxProgress;
			float w = -x;
			Vector4f clip = AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);

			float fade = 1.0f;
			if (vfxProgress < 0.15f) fade = vfxProgress / 0.15f;
			else if (vfxProgress > 0.85f) fade = (1.0f - vfxProgress) / 0.15f;

			Vector4f clipColor = new Vector4f(energyColor.getRed() / 255f, energyColor.getGreen() / 255f, energyColor.getBlue() / 255f, 0.9f * fade);
			float width = 0.15f * fade;

			AnomaliesModRenderTypes.currentClippingPlane = clip;
			AnomaliesModRenderTypes.currentClippingColor = clipColor;
			AnomaliesModRenderTypes.currentClippingWidth = width;
			MultiBufferSource customBuffer = wrapBuffer(entity, bufferSource, clip, clipColor, width);

			super.m_7392_(entity, entityYaw, partialTick, poseStack, customBuffer, packedLight);

			if (bufferSource instanceof MultiBufferSource.BufferSource bSource) bSource.m_109911_();
			
			// No progress check is needed here, because this branch already excludes progress 1,
			// and getSummonProgress clamps to at most 1.
			if (!Minecraft.m_91087_().m_91104_()) {
				particleAccumulator += Minecraft.m_91087_().m_91297_() * 4.0f;
				int toSpawn = (int) particleAccumulator;
				particleAccumulator -= toSpawn;
				if (toSpawn > 0) {
					double clipCyY = entity.m_20186_() - w;
					MaterializationVFX.spawnMaterializationParticles(entity, activeBakedModel, clipCyY, toSpawn, energyColor);
				}
			}
		}
		else {
			renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
		}
	}

	/**
	 * Subclasses override this to change normal rendering; by default it defers to the parent
	 * renderer.
	 */
	protected void renderFullyMaterialized(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
	}

	@Override
	protected float getDeathMaxRotation(T entityLivingBaseIn) {
		return 0.0F; // Disable default death tipping
	}
}
