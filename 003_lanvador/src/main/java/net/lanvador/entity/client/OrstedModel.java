/*
 * Picks GeckoLib resources for Orsted: the shared player geometry, a fixed texture, and an
 * animation file chosen by state.
 */
package net.lanvador.entity.client;

import net.lanvador.entity.mob.OrstedEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class OrstedModel extends GeoModel<OrstedEntity> {

    @Override
    public ResourceLocation getModelResource(OrstedEntity entity) {
        return new ResourceLocation("jjclibrary", "geo/player.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(OrstedEntity entity) {
        // The materializing check comes first, so the spawn animation wins even if the entity is
        // also dying. The death animation is used only when m_21224_ is true and the entity is not
        // materializing; every other state uses the player animations.
        if (entity.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (entity.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return new ResourceLocation("jjclibrary", "animations/player.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrstedEntity entity) {
        return new ResourceLocation("anomalies_mushoku", "textures/entity/orsted.png");
    }
}
