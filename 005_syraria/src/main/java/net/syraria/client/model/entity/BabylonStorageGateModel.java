/*
 * GeckoLib model for the storage gate entity. It uses default asset paths under the
 * "babylon_weapon" base name, so it shares that geometry with the weapon model, and it overrides
 * the texture to babylon.png.
 */
package net.syraria.client.model.entity;

import net.syraria.entity.BabylonStorageGateEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class BabylonStorageGateModel extends DefaultedEntityGeoModel<BabylonStorageGateEntity> {
    public BabylonStorageGateModel() {
        super(new ResourceLocation("anomalies_fate", "babylon_weapon"));
    }

    @Override
    public ResourceLocation getTextureResource(BabylonStorageGateEntity animatable) {
        // A new location is built on every call; it always points to the same file.
        return new ResourceLocation("anomalies_fate", "textures/entity/babylon.png");
    }
}
