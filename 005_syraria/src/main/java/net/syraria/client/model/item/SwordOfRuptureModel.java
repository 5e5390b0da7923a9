/*
 * GeckoLib item model for SwordOfRuptureItem; the defaulted base derives its geometry, texture and
 * animation paths from anomalies_fate:sword_of_rupture.
 */
package net.syraria.client.model.item;

import net.syraria.item.SwordOfRuptureItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class SwordOfRuptureModel extends DefaultedItemGeoModel<SwordOfRuptureItem> {

    public SwordOfRuptureModel() {
        super(new ResourceLocation("anomalies_fate", "sword_of_rupture"));
    }
}
