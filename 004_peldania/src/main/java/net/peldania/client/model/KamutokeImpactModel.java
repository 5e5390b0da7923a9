/*
 * GeckoLib model for the kamutoke impact entity. Geometry defaults from the id given to the
 * superclass, and texture and animation are fixed overrides.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.KamutokeImpactEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class KamutokeImpactModel extends DefaultedEntityGeoModel<KamutokeImpactEntity> {

	public KamutokeImpactModel() {
		super(new ResourceLocation("anomalies_jjk", "kamutoke_impact"));
	}

	@Override
	public ResourceLocation getTextureResource(KamutokeImpactEntity animatable) {
		// This shares the vanilla beacon beam texture with the other two kamutoke models rather
		// than using a file of its own.
		return new ResourceLocation("minecraft", "textures/entity/beacon_beam.png");
	}

	@Override
	public ResourceLocation getAnimationResource(KamutokeImpactEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/kamutoke_impact.animation.json");
	}
}
