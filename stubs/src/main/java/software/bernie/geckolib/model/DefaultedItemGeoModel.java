// Stand-in for GeckoLib's DefaultedItemGeoModel (not served here): geo, texture and animation resources from one item asset path.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation assetPath;

    public DefaultedItemGeoModel(ResourceLocation assetPath) {
        this.assetPath = assetPath;
    }

    private ResourceLocation resource(String prefix, String suffix) {
        return new ResourceLocation(assetPath.m_135827_(), prefix + "item/" + assetPath.m_135815_() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) { return resource("geo/", ".geo.json"); }

    @Override
    public ResourceLocation getTextureResource(T animatable) { return resource("textures/", ".png"); }

    @Override
    public ResourceLocation getAnimationResource(T animatable) { return resource("animations/", ".animation.json"); }
}
