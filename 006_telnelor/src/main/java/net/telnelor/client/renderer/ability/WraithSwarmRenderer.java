/*
 * Draws a swarm entity through a GeckoLib model, anchored and aimed at its head. Before rendering,
 * it looks up a bone named like a head, stores it in a field and, when the entity has a source
 * model, shifts the pose so that bone's pivot sits at the entity origin. Rotation uses the
 * entity's interpolated yaw and pitch. boneRenderOverride then separates the head branch from
 * every other bone. preRender must run first, because the override reads the bone stored there.
 */
package net.telnelor.client.renderer.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.List;

import net.telnelor.client.model.ability.WraithSwarmModel;
import net.telnelor.entity.skill.WraithSwarmEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public class WraithSwarmRenderer extends DynamicGeoEntityRenderer<WraithSwarmEntity> {

	/**
	 * This is overwritten on every preRender and is shared by all entities this renderer draws. It
	 * holds the head found in the most recently prepared model, or null when none matched.
	 */
	private GeoBone cachedHeadBone;

	public WraithSwarmRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new WraithSwarmModel());
	}

	@Override
	public void preRender(PoseStack poseStack, WraithSwarmEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource,
			VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green,
			float blue, float alpha) {
		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue,
				alpha);

		// Find the head bone from the baked GeckoLib model
		this.cachedHeadBone = this.findHead(model.topLevelBones());

		// Offset poseStack so the head bone's pivot lands at the entity's origin
		if (animatable.getSourceModel() != null && this.cachedHeadBone != null) {
			// Pivots are in model pixels, and dividing by 16 turns them into blocks. For example,
			// a head pivot Y of 24 shifts the pose down 1.5 blocks.
			float offsetX = this.cachedHeadBone.getPivotX() / 16.0f;
			float offsetY = this.cachedHeadBone.getPivotY() / 16.0f;
			float offsetZ = this.cachedHeadBone.getPivotZ() / 16.0f;
			poseStack.m_252880_(-offsetX, -offsetY, -offsetZ);
		}
	}

	@Override
	protected void applyRotations(WraithSwarmEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
		// Orient the model by the entity's interpolated yaw and pitch
		float yaw = Mth.m_14179_(partialTick, animatable.f_19859_, animatable.m_146908_());
		float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());

		// The yaw is offset by 180 degrees before the pitch is applied, so the pitch tilts about
		// the already-turned model.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180.0f));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
	}

	/**
	 * Climbs from the bone up through its parents. It returns false when the head bone is the bone
	 * itself or any ancestor, and true for every other bone. When no head was found, it returns
	 * false for all bones.
	 */
	protected boolean boneRenderOverride(PoseStack poseStack, GeoBone bone, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
			int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		if (this.cachedHeadBone == null)
			return false;

		// Check if the head bone is this bone or one of its ancestors
		GeoBone current = bone;
		while (current != null) {
			if (current == this.cachedHeadBone) {
				return false;
			}
			current = current.getParent();
		}

		return true;
	}

	/**
	 * At each level it first checks for an exact "head" or "bipedhead", ignoring case, and only
	 * then searches depth-first for any name containing "head". So an exact match among siblings
	 * beats an earlier sibling such as "headband".
	 */
	private GeoBone findHead(List<GeoBone> bones) {
		for (GeoBone bone : bones) {
			String boneName = bone.getName().toLowerCase();
			if (boneName.equals("head") || boneName.equals("bipedhead")) {
				return bone;
			}
		}
		// Recursive search
		for (GeoBone bone : bones) {
			String boneName = bone.getName().toLowerCase();
			if (boneName.contains("head")) {
				return bone;
			}
			GeoBone found = this.findHead(bone.getChildBones());
			if (found != null)
				return found;
		}
		return null;
	}

	@Override
	public RenderType getRenderType(WraithSwarmEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
		return RenderType.m_110473_(texture);
	}
}
