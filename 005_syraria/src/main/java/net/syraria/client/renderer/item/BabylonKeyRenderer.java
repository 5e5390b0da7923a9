/*
 * Renders the BabylonKeyItem by handing a new BabylonKeyModel to GeckoLib's item renderer, whose
 * inherited methods do the drawing.
 */
package net.syraria.client.renderer.item;

import net.syraria.client.model.item.BabylonKeyModel;
import net.syraria.item.BabylonKeyItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class BabylonKeyRenderer extends GeoItemRenderer<BabylonKeyItem> {
    public BabylonKeyRenderer() {
        super(new BabylonKeyModel());
    }
}
