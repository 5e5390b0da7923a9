/*
 * GeckoLib model for the kamutoke strike entity. Geometry defaults from the id passed up, and
 * texture and animation are fixed overrides.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.KamutokeStrikeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class KamutokeStrikeModel extends DefaultedEntityGeoModel<KamutokeStrikeEntity> {

	public KamutokeStrikeModel() {
		super(new ResourceLocation("anomalies_jjk", "kamutoke_strike"));
	}

	@Override
	public ResourceLocation getTextureResource(KamutokeStrikeEntity animatable) {
		// This uses the same vanilla beacon beam image as the grand strike and impact models.
		return new ResourceLocation("minecraft", "textures/entity/beacon_beam.png");
	}

	@Override
	public ResourceLocation getAnimationResource(KamutokeStrikeEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/kamutoke_strike.animation.json");
	}
}
