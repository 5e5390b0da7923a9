package net.peldania.client.model;

import net.peldania.entity.skill.DismantleEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the single slash; fixed paths, and the texture is the one the net uses too.
 */
public class DismantleModel extends GeoModel<DismantleEntity> {
	@Override
	public ResourceLocation getAnimationResource(DismantleEntity entity) {
		// All three paths are fixed in the anomalies_jjk namespace whatever the entity, so every
		// slash shares one geometry, animation file and texture.
		return new ResourceLocation("anomalies_jjk", "animations/dismantle.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(DismantleEntity entity) {
		return new ResourceLocation("anomalies_jjk", "geo/dismantle.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(DismantleEntity entity) {
		return new ResourceLocation("anomalies_jjk", "textures/entities/dismantle.png");
	}
}
