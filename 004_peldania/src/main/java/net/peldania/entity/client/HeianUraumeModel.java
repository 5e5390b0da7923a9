/*
 * Gives GeckoLib the resources for HeianUraumeEntity: the shared player geometry from the
 * jjclibrary namespace, the same spawn, death or default animation choice as the other models
 * here, and a single fixed texture.
 */
package net.peldania.entity.client;

import net.peldania.entity.mob.HeianUraumeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HeianUraumeModel extends GeoModel<HeianUraumeEntity> {
    
    @Override
    public ResourceLocation getModelResource(HeianUraumeEntity object) {
        return new ResourceLocation("jjclibrary", "geo/player.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(HeianUraumeEntity object) {
        // The spawn check runs before m_21224_, so spawn wins when both hold; otherwise the
        // heian_sukuna animation file is reused as the default.
        if (object.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (object.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return new ResourceLocation("anomalies_jjk", "animations/heian_sukuna.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeianUraumeEntity object) {
        // The texture never changes with the entity's state.
        return new ResourceLocation("anomalies_jjk", "textures/entity/heian_uraume.png");
    }
}
