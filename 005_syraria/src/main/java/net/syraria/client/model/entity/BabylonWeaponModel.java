/*
 * GeckoLib model for the weapon entity. Geometry and animation come from default paths for
 * "babylon_weapon", and the texture is fixed to babylon.png, matching the storage gate model.
 */
package net.syraria.client.model.entity;

import net.syraria.entity.skill.BabylonWeaponEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class BabylonWeaponModel extends DefaultedEntityGeoModel<BabylonWeaponEntity> {
    public BabylonWeaponModel() {
        super(new ResourceLocation("anomalies_fate", "babylon_weapon"));
    }

    @Override
    public ResourceLocation getTextureResource(BabylonWeaponEntity animatable) {
        // Every weapon instance gets the same texture, whatever the state of the entity passed in.
        return new ResourceLocation("anomalies_fate", "textures/entity/babylon.png");
    }
}
