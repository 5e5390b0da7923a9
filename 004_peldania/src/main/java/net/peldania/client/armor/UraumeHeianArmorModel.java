/*
 * Sets the base path from which the defaulted model derives the Uraume Heian armor's geometry,
 * animation and texture locations.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.UraumeHeianArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class UraumeHeianArmorModel extends DefaultedItemGeoModel<UraumeHeianArmorItem> {

    public UraumeHeianArmorModel() {
        super(new ResourceLocation("anomalies_jjk", "armor/uraume_heian_clothes"));
    }
}
