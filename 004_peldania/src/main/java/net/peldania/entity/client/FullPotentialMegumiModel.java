/*
 * Tells GeckoLib which geometry, animation and texture files to draw a FullPotentialMegumiEntity
 * with, choosing on each call from the entity's current state. FullPotentialMegumiRenderer builds
 * one instance of this model and asks it for each resource while drawing.
 */
package net.peldania.entity.client;

import net.peldania.entity.mob.FullPotentialMegumiEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class FullPotentialMegumiModel extends GeoModel<FullPotentialMegumiEntity> {
    
    @Override
    public ResourceLocation getModelResource(FullPotentialMegumiEntity object) {
        return new ResourceLocation("anomalies_jjk", "geo/megumi.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(FullPotentialMegumiEntity object) {
        // Materializing is tested first, so an entity that is both materializing and m_21224_
        // plays the spawn animation.
        if (object.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (object.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        // The default animation file is the heian_sukuna one that other models here also use.
        return new ResourceLocation("anomalies_jjk", "animations/heian_sukuna.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(FullPotentialMegumiEntity object) {
        // The variant flag alone picks between the two skins, while the geometry and animations
        // stay the same for both.
        if (object.isPotentialVariant()) {
            return new ResourceLocation("anomalies_jjk", "textures/entity/potential_megumi.png");
        }
        return new ResourceLocation("anomalies_jjk", "textures/entity/full_potential_megumi.png");
    }
}
