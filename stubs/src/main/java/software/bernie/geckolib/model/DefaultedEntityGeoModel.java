// Stand-in for GeckoLib's DefaultedEntityGeoModel (not served here): resources from one entity asset path.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    public DefaultedEntityGeoModel(ResourceLocation assetPath) { super(assetPath); }

    @Override
    protected String subtype() { return "entity"; }
}
