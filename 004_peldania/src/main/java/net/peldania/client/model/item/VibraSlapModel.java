/*
 * GeckoLib model for the vibra slap item rather than an entity. It returns fixed geometry, texture
 * and animation locations in the anomalies_jjk namespace.
 */
package net.peldania.client.model.item;

import net.peldania.item.VibraSlapItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VibraSlapModel extends GeoModel<VibraSlapItem> {
    @Override
    public ResourceLocation getModelResource(VibraSlapItem animatable) {
        // All three paths sit in item subfolders, which keeps these assets apart from the entity
        // assets used by the other models.
        return new ResourceLocation("anomalies_jjk", "geo/item/vibra_slap.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VibraSlapItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/item/vibra_slap.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VibraSlapItem animatable) {
        return new ResourceLocation("anomalies_jjk", "animations/item/vibra_slap.animation.json");
    }
}
