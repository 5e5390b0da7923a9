/*
 * Renders the monocle item through GeckoLib's GeoItemRenderer using a fresh MonocleModel, with no
 * overrides.
 */
package net.telnelor.client.renderer.item;

import net.telnelor.client.model.item.MonocleModel;
import net.telnelor.item.MonocleItem;

public class MonocleRenderer extends software.bernie.geckolib.renderer.GeoItemRenderer<MonocleItem> {

    public MonocleRenderer() {
        super(new MonocleModel());
    }
}
