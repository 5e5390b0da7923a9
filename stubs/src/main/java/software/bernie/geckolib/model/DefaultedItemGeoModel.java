// Stand-in for GeckoLib's DefaultedItemGeoModel (not served here): resources from one item asset path.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    public DefaultedItemGeoModel(ResourceLocation assetPath) { super(assetPath); }

    @Override
    protected String subtype() { return "item"; }
}
