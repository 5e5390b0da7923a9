// Stand-in for GeckoLib's GeoModel (not served here): resources per animatable, baked models by location, animation steps.
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoModel<T extends GeoAnimatable> {
    /** Baked models by geo resource; no geo files are loaded here, so an unknown one is an empty bone tree. */
    public static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new HashMap<>();

    /** The model last baked (the one being rendered). */
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    /** The geo resource for this renderer; the same for every renderer unless a model says otherwise. */
    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) {
        return getModelResource(animatable);
    }

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110473_(texture);
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // GeckoLib throws for an unloaded model; here an empty one is cached instead.
        currentModel = BAKED_MODELS.computeIfAbsent(location, l -> new BakedGeoModel(new ArrayList<>()));
        return currentModel;
    }

    /** A bone of the model being rendered, by name. */
    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.process(animationState);
    }
}
