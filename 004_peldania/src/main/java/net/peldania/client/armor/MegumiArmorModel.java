/*
 * Gives the Megumi armor fixed geometry, texture and animation paths that replace the ones derived
 * from its base path.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.MegumiArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class MegumiArmorModel extends DefaultedItemGeoModel<MegumiArmorItem> {

    public MegumiArmorModel() {
        super(new ResourceLocation("anomalies_jjk", "megumi_clothes"));
    }

    @Override
    public ResourceLocation getModelResource(MegumiArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "geo/item/armor/megumi_clothes.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MegumiArmorItem animatable) {
        // Shares potential_man.png and the calamity_armor animation with the potential Megumi
        // model; only the geometry file differs.
        return new ResourceLocation("anomalies_jjk", "textures/armor/potential_man.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MegumiArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "animations/item/armor/calamity_armor.animation.json");
    }
}
