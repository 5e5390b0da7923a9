/*
 * Supplies the GeckoLib model for ShinkaAnomalousArmorItem by returning fixed geometry, texture
 * and animation locations in the anomalies_shinka namespace. None of the three methods reads its
 * item argument, so every stack of this item shares the same assets.
 */
package net.velrito.client.renderer.item;

import net.velrito.item.armor.ShinkaAnomalousArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RingsArmorItemModel extends GeoModel<ShinkaAnomalousArmorItem> {

    @Override
    public ResourceLocation getModelResource(ShinkaAnomalousArmorItem object) {
        return new ResourceLocation("anomalies_shinka", "geo/item/rings_item.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShinkaAnomalousArmorItem object) {
        return new ResourceLocation("anomalies_shinka", "textures/models/armor/rings_armor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShinkaAnomalousArmorItem animatable) {
        return new ResourceLocation("anomalies_shinka", "animations/item/armor/rings_armor.animation.json");
    }
}
