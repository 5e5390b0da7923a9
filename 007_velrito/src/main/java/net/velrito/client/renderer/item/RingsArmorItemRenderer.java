/*
 * Item renderer that draws ShinkaAnomalousArmorItem through GeckoLib using a new
 * RingsArmorItemModel.
 */
package net.velrito.client.renderer.item;

import net.velrito.item.armor.ShinkaAnomalousArmorItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class RingsArmorItemRenderer extends GeoItemRenderer<ShinkaAnomalousArmorItem> {
    public RingsArmorItemRenderer() {
        super(new RingsArmorItemModel());
    }
}
