/*
 * Renders the SwordOfRuptureItem by passing a new SwordOfRuptureModel to GeckoLib's item renderer,
 * which supplies all remaining behaviour.
 */
package net.syraria.client.renderer.item;

import net.syraria.client.model.item.SwordOfRuptureModel;
import net.syraria.item.SwordOfRuptureItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SwordOfRuptureRenderer extends GeoItemRenderer<SwordOfRuptureItem> {
    public SwordOfRuptureRenderer() {
        super(new SwordOfRuptureModel());
    }
}
