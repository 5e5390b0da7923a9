/*
 * GeckoLib model for the air sphere entity. Geometry comes from the superclass default built on
 * the hiten_air_sphere id, and texture and animation are fixed overrides.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.HitenAirSphereEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class HitenAirSphereModel extends DefaultedEntityGeoModel<HitenAirSphereEntity> {

	public HitenAirSphereModel() {
		super(new ResourceLocation("anomalies_jjk", "hiten_air_sphere"));
	}

	@Override
	public ResourceLocation getTextureResource(HitenAirSphereEntity animatable) {
		// This reuses the tornado texture file, so changing that image affects both the air sphere
		// and the tornado models.
		return new ResourceLocation("anomalies_jjk", "textures/entities/hiten_tornado.png");
	}

	@Override
	public ResourceLocation getAnimationResource(HitenAirSphereEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/hiten_air_sphere.animation.json");
	}
}
