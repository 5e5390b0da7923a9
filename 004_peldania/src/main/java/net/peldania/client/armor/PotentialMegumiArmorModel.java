/*
 * Gives the potential Megumi armor fixed geometry, texture and animation paths that replace those
 * derived from its base path.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.PotentialMegumiArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class PotentialMegumiArmorModel extends DefaultedItemGeoModel<PotentialMegumiArmorItem> {

    public PotentialMegumiArmorModel() {
        super(new ResourceLocation("anomalies_jjk", "potential_megumi_clothes"));
    }

    @Override
    public ResourceLocation getModelResource(PotentialMegumiArmorItem animatable) {
        // Geometry, texture and animation are all named separately from the base path, and the
        // animation is the one the Calamity armor files also use.
        return new ResourceLocation("anomalies_jjk", "geo/item/armor/potential_man.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PotentialMegumiArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/potential_man.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PotentialMegumiArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "animations/item/armor/calamity_armor.animation.json");
    }
}
