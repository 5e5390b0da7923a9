/*
 * Renders the Limitless Blade item with GeckoLib's GeoItemRenderer, supplying a new
 * LimitlessBladeModel and adding no behaviour of its own.
 */
package net.telnelor.client.renderer.item;

import net.telnelor.client.model.item.LimitlessBladeModel;
import net.telnelor.item.LimitlessBladeItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Limitless Blade Item Renderer.
 */
public class LimitlessBladeRenderer extends GeoItemRenderer<LimitlessBladeItem> {

    public LimitlessBladeRenderer() {
        super(new LimitlessBladeModel());
    }
}
