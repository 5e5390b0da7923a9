/*
 * Gives the Five Void Generals armor fixed geometry, texture and animation locations. The three
 * single-argument lookups are overridden, so these paths replace the ones derived from the base
 * path given to the constructor.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.FiveVoidGeneralsArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class FiveVoidGeneralsArmorModel extends DefaultedItemGeoModel<FiveVoidGeneralsArmorItem> {
    public FiveVoidGeneralsArmorModel() {
        super(new ResourceLocation("anomalies_jjk", "five_void_generals"));
    }

    @Override
    public ResourceLocation getModelResource(FiveVoidGeneralsArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "geo/item/armor/five_void_generals.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(FiveVoidGeneralsArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/five_void_generals.png");
    }

    @Override
    public ResourceLocation getAnimationResource(FiveVoidGeneralsArmorItem animatable) {
        // The animation file carries a _clothes suffix that the geometry and texture names lack.
        return new ResourceLocation("anomalies_jjk", "animations/item/armor/five_void_generals_clothes.animation.json");
    }
}
