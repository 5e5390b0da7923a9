/*
 * GeckoLib model for the piercing blood entity. Geometry defaults from the id given to the
 * superclass, and texture and animation are fixed overrides.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.PiercingBloodEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class PiercingBloodModel extends DefaultedEntityGeoModel<PiercingBloodEntity> {

	public PiercingBloodModel() {
		super(new ResourceLocation("anomalies_jjk", "piercing_blood"));
	}

	@Override
	public ResourceLocation getTextureResource(PiercingBloodEntity animatable) {
		// The entity argument is unused, so every instance gets the same texture.
		return new ResourceLocation("anomalies_jjk", "textures/entities/piercing_blood.png");
	}

	@Override
	public ResourceLocation getAnimationResource(PiercingBloodEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/piercing_blood.animation.json");
	}
}
