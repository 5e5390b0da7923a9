/*
 * Serves every BaseVoidGeneralEntity subtype from one generic model, with shared player geometry,
 * the usual spawn, death or default animation choice, and a texture named by the entity itself.
 */
package net.peldania.entity.client;

import net.peldania.entity.mob.voidgenerals.BaseVoidGeneralEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VoidGeneralModel<T extends BaseVoidGeneralEntity> extends GeoModel<T> {

    @Override
    public ResourceLocation getModelResource(T object) {
        return new ResourceLocation("jjclibrary", "geo/player.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(T object) {
        // Materializing is checked first, so spawn wins over death when both apply.
        if (object.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (object.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return new ResourceLocation("anomalies_jjk", "animations/heian_sukuna.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(T object) {
        // The path is built as textures/entity/, then getTexture(), then .png, so a texture name
        // of x resolves to textures/entity/x.png in the anomalies_jjk namespace.
        return new ResourceLocation("anomalies_jjk", "textures/entity/" + object.getTexture() + ".png");
    }
}
