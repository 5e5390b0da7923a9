/*
 * GeckoLib model for the dismantle net entity. It returns fixed geometry, animation and texture
 * locations in the anomalies_jjk namespace, whichever entity instance asks.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.DismantleNetEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DismantleNetModel extends GeoModel<DismantleNetEntity> {
	@Override
	public ResourceLocation getAnimationResource(DismantleNetEntity entity) {
		return new ResourceLocation("anomalies_jjk", "animations/dismantle_net.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(DismantleNetEntity entity) {
		return new ResourceLocation("anomalies_jjk", "geo/dismantle_net.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(DismantleNetEntity entity) {
		// The texture file is named dismantle.png, not dismantle_net like the geometry and
		// animation files.
		return new ResourceLocation("anomalies_jjk", "textures/entities/dismantle.png");
	}
}
