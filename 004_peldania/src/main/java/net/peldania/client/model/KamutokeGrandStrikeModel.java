/*
 * GeckoLib model for the grand strike entity. Geometry defaults from the kamutoke_grand_strike id
 * given to the superclass, and texture and animation are fixed overrides.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.KamutokeGrandStrikeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class KamutokeGrandStrikeModel extends DefaultedEntityGeoModel<KamutokeGrandStrikeEntity> {

	public KamutokeGrandStrikeModel() {
		super(new ResourceLocation("anomalies_jjk", "kamutoke_grand_strike"));
	}

	@Override
	public ResourceLocation getTextureResource(KamutokeGrandStrikeEntity animatable) {
		// This uses the vanilla beacon beam texture from the minecraft namespace, which the impact
		// and strike models also use.
		return new ResourceLocation("minecraft", "textures/entity/beacon_beam.png");
	}

	@Override
	public ResourceLocation getAnimationResource(KamutokeGrandStrikeEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/kamutoke_grand_strike.animation.json");
	}
}
