// Stand-in for GeckoLib's SingletonGeoAnimatable (not served here): the singleton animatables (items) registered for synced animations.
package software.bernie.geckolib.animatable;

import java.util.LinkedHashSet;
import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED = new LinkedHashSet<>();

    /**
     * Only recorded here; GeckoLib also registers it for syncing.
     */
    static void registerSyncedAnimatable(GeoAnimatable animatable) { SYNCED.add(animatable); }
}
