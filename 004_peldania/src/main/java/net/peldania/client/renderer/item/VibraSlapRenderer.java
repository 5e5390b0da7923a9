/*
 * Renders VibraSlapItem through GeckoLib's GeoItemRenderer, passing a freshly built VibraSlapModel
 * to the superclass constructor.
 */
package net.peldania.client.renderer.item;

import net.peldania.client.model.item.VibraSlapModel;
import net.peldania.item.VibraSlapItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VibraSlapRenderer extends GeoItemRenderer<VibraSlapItem> {
    public VibraSlapRenderer() {
        super(new VibraSlapModel());
    }
}
