/*
 * Points every monocle item at one fixed GeckoLib geometry, texture and animation file under the
 * anomalies namespace, ignoring the item passed in, so every instance looks and animates the same.
 */
package net.telnelor.client.model.item;

import net.telnelor.item.MonocleItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MonocleModel extends GeoModel<MonocleItem> {
	@Override
	public ResourceLocation getModelResource(MonocleItem object) {
		return new ResourceLocation("anomalies", "geo/item/monocle.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MonocleItem object) {
		return new ResourceLocation("anomalies", "textures/item/monocle.png");
	}

	@Override
	public ResourceLocation getAnimationResource(MonocleItem animatable) {
		return new ResourceLocation("anomalies", "animations/item/monocle.animation.json");
	}
}
