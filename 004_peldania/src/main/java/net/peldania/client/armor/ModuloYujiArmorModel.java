/*
 * Sets the base path from which the defaulted model derives the Modulo Yuji armor's geometry,
 * animation and texture locations.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.ModuloYujiArmorItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class ModuloYujiArmorModel extends DefaultedItemGeoModel<ModuloYujiArmorItem> {

    public ModuloYujiArmorModel() {
        super(new ResourceLocation("anomalies_jjk", "armor/itadori_yuji_modulo_clothes"));
    }
}
