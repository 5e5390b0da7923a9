// Stand-in for GeckoLib's DefaultedGeoModel (not served here): geo, texture and animation resources from one asset path.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation assetPath;

    protected DefaultedGeoModel(ResourceLocation assetPath) {
        this.assetPath = assetPath;
    }

    /** The folder under geo/, textures/ and animations/ that this kind of asset sits in. */
    protected abstract String subtype();

    private ResourceLocation resource(String prefix, String suffix) {
        return new ResourceLocation(assetPath.m_135827_(), prefix + subtype() + "/" + assetPath.m_135815_() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) { return resource("geo/", ".geo.json"); }

    @Override
    public ResourceLocation getTextureResource(T animatable) { return resource("textures/", ".png"); }

    @Override
    public ResourceLocation getAnimationResource(T animatable) { return resource("animations/", ".animation.json"); }
}
