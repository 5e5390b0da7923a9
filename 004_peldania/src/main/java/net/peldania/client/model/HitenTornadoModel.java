/*
 * GeckoLib model for the tornado entity. The hiten_tornado id passed up supplies the geometry
 * default, and texture and animation are fixed overrides.
 */
package net.peldania.client.model;

import net.peldania.entity.skill.HitenTornadoEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class HitenTornadoModel extends DefaultedEntityGeoModel<HitenTornadoEntity> {

	public HitenTornadoModel() {
		super(new ResourceLocation("anomalies_jjk", "hiten_tornado"));
	}

	@Override
	public ResourceLocation getTextureResource(HitenTornadoEntity animatable) {
		// The air sphere model returns the same image, so edits to it show on both entities.
		return new ResourceLocation("anomalies_jjk", "textures/entities/hiten_tornado.png");
	}

	@Override
	public ResourceLocation getAnimationResource(HitenTornadoEntity animatable) {
		return new ResourceLocation("anomalies_jjk", "animations/hiten_tornado.animation.json");
	}
}
