// Stand-in for GeckoLib's GeoEntity (not served here): only what the parts call.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
}
