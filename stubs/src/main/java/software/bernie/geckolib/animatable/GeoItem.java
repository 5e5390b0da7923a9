// Stand-in for GeckoLib's GeoItem (not served here): only what the parts call.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
}
