/*
 * Points every limitless blade item at one fixed GeckoLib geometry, texture and animation file
 * under the anomalies namespace; the item argument is never read, so every stack shares the same
 * assets.
 */
package net.telnelor.client.model.item;

import net.telnelor.item.LimitlessBladeItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LimitlessBladeModel extends GeoModel<LimitlessBladeItem> {
	@Override
	public ResourceLocation getModelResource(LimitlessBladeItem object) {
		return new ResourceLocation("anomalies", "geo/item/limitless_blade.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(LimitlessBladeItem object) {
		return new ResourceLocation("anomalies", "textures/item/limitless_blade.png");
	}

	@Override
	public ResourceLocation getAnimationResource(LimitlessBladeItem animatable) {
		return new ResourceLocation("anomalies", "animations/item/limitless_blade.animation.json");
	}
}
