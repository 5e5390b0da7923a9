/*
 * GeckoLib item model for BabylonKeyItem; its geometry, texture and animation paths are all
 * derived from anomalies_fate:babylon_key.
 */
package net.syraria.client.model.item;

import net.syraria.item.BabylonKeyItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class BabylonKeyModel extends DefaultedItemGeoModel<BabylonKeyItem> {

    public BabylonKeyModel() {
        super(new ResourceLocation("anomalies_fate", "babylon_key"));
    }
}
