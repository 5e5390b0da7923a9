/*
 * Tells GeckoLib which geometry, animation and texture to use for each BaseEntity subclass.
 * Geometry and the base animation come from provider functions: either fixed paths built once by
 * the string constructor, or lambdas supplied by the caller. getAnimationResource replaces that
 * animation with shared spawn or death clips while the entity is materializing or dying. The
 * texture path always follows the entity's getTexture() name.
 */
package net.velrito.client.model;

import java.util.function.Function;

import net.velrito.entity.BaseEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ShinkaAnomalousModel<T extends BaseEntity> extends GeoModel<T> {
    private final Function<T, ResourceLocation> modelProvider;
    private final Function<T, ResourceLocation> animProvider;
    public ShinkaAnomalousModel(String modelModId, String modelName, String animModId, String animName) {
        // For example ("jjclibrary", "player", ...) gives jjclibrary:geo/player.geo.json and
        // jjclibrary:animations/player.animation.json; both are built once and every entity gets
        // the same instances.
        ResourceLocation defaultModel = new ResourceLocation(modelModId, "geo/" + modelName + ".geo.json");
        ResourceLocation defaultAnim = new ResourceLocation(animModId, "animations/" + animName + ".animation.json");
        this.modelProvider = e -> defaultModel;
        this.animProvider = e -> defaultAnim;
    }
    public ShinkaAnomalousModel(Function<T, ResourceLocation> modelProvider, Function<T, ResourceLocation> animProvider) {
        this.modelProvider = modelProvider;
        this.animProvider = animProvider;
    }
    @Override
    public ResourceLocation getModelResource(T entity) {
        return modelProvider.apply(entity);
    }
    @Override
    public ResourceLocation getAnimationResource(T entity) {
        // The provider runs before the state checks, so it is called every time even when its
        // result is thrown away.
        ResourceLocation customAnim = animProvider.apply(entity);
        // Materializing is tested first, so an entity that is both materializing and dying plays
        // the spawn clip.
        if (entity.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (entity.m_21224_() || entity.getPersistentData().m_128471_("dying")) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return customAnim;
    }
    @Override
    public ResourceLocation getTextureResource(T entity) {
        return new ResourceLocation("anomalies_shinka", "textures/entities/" + entity.getTexture() + ".png");
    }
}
