/*
 * Lets the swarm entity borrow another model's look. When the entity supplies a source GeoModel
 * and its dummy entity is a GeoAnimatable, geometry, texture, animation lookup and animation
 * handling are all forwarded to that source model, with the dummy as the animatable. Otherwise
 * fixed fallback assets under the anomalies namespace are returned and handleAnimations does
 * nothing. All four methods repeat the same guard, so a change to the condition has to be made in
 * each.
 */
package net.telnelor.client.model.ability;

import net.telnelor.entity.skill.WraithSwarmEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class WraithSwarmModel extends GeoModel<WraithSwarmEntity> {
	private static final ResourceLocation FALLBACK_MODEL = new ResourceLocation("anomalies", "geo/wraith_swarm.geo.json");
	private static final ResourceLocation FALLBACK_TEXTURE = new ResourceLocation("anomalies", "textures/entities/wraith_swarm.png");
	private static final ResourceLocation FALLBACK_ANIM = new ResourceLocation("anomalies", "animations/empty.animation.json");

	@Override
	public ResourceLocation getModelResource(WraithSwarmEntity animatable) {
		GeoModel sourceModel = animatable.getSourceModel();
		if (sourceModel != null && animatable.getDummy() instanceof GeoAnimatable dummyAnimatable)
			return sourceModel.getModelResource(dummyAnimatable);
		return FALLBACK_MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(WraithSwarmEntity animatable) {
		GeoModel sourceModel = animatable.getSourceModel();
		if (sourceModel != null && animatable.getDummy() instanceof GeoAnimatable dummyAnimatable)
			return sourceModel.getTextureResource(dummyAnimatable);
		return FALLBACK_TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(WraithSwarmEntity animatable) {
		GeoModel sourceModel = animatable.getSourceModel();
		if (sourceModel != null && animatable.getDummy() instanceof GeoAnimatable dummyAnimatable)
			return sourceModel.getAnimationResource(dummyAnimatable);
		return FALLBACK_ANIM;
	}

	@Override
	public void handleAnimations(WraithSwarmEntity animatable, long instanceId, AnimationState<WraithSwarmEntity> animationState) {
		GeoModel sourceModel = animatable.getSourceModel();
		if (sourceModel != null && animatable.getDummy() instanceof GeoAnimatable dummyAnimatable) {
			// Forward the animation state to the source model as if the dummy were being animated
			AnimationState<GeoAnimatable> dummyState = new AnimationState(
					dummyAnimatable, animationState.getLimbSwing(), animationState.getLimbSwingAmount(), animationState.getPartialTick(), animationState.isMoving());
			
			// Model data is copied only when present, so the source model reads the swarm's head
			// and model data as if they belonged to the dummy.
			EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
			if (entityData != null)
				dummyState.setData(DataTickets.ENTITY_MODEL_DATA, entityData);

			// The dummy itself is stored as the entity ticket, so any entity lookup through this
			// state finds the dummy, not the swarm.
			Entity dummyEntity = animatable.getDummy();
			if (dummyEntity != null)
				dummyState.setData(DataTickets.ENTITY, dummyEntity);

			// The dummy's entity id is passed as the instance id, so the source model tracks this
			// animation under the dummy rather than under the swarm.
			sourceModel.handleAnimations(dummyAnimatable, animatable.getDummy().m_19879_(), dummyState);
		}
	}
}
