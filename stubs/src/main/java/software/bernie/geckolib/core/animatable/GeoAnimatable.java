// Stand-in for GeckoLib's GeoAnimatable (not served here): only what the parts call.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Ticks a bone takes to return to its rest pose when no animation moves it. */
    default double getBoneResetTime() { return 1; }
}
