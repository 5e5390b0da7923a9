/*
 * GeckoLib model for the flame arrow entity. The id passed to the superclass supplies the
 * geometry, while texture and animation are overridden with fixed locations.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.FlameArrowEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class FlameArrowModel extends DefaultedEntityGeoModel<FlameArrowEntity> {

	public FlameArrowModel() {
		super(new ResourceLocation("anomalies_jjk", "flame_arrow"));
	}

	@Override
	public ResourceLocation getTextureResource(FlameArrowEntity animatable) {
		// The entity argument is ignored, so every flame arrow gets the same texture.
		return new ResourceLocation("anomalies_jjk", "textures/entities/flame_arrow.png");
	}

	@Override
	public ResourceLocation getAnimationResource(FlameArrowEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/flame_arrow.animation.json");
	}
}
