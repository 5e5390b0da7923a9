/*
 * GeckoLib item model for ThousandMilesChainItem whose geometry and animation come from the
 * thousand_miles_chain location, while the texture is replaced by one fixed entity texture for
 * every instance.
 */
package net.syraria.client.model.item;

import net.syraria.item.ThousandMilesChainItem;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

public class ThousandMilesChainModel extends DefaultedItemGeoModel<ThousandMilesChainItem> {

    public ThousandMilesChainModel() {
        super(new ResourceLocation("anomalies_fate", "thousand_miles_chain"));
    }

    @Override
    public ResourceLocation getTextureResource(ThousandMilesChainItem animatable) {
        return new ResourceLocation("anomalies_fate", "textures/entity/enkidu_chain.png");
    }
}
