// Stand-in for GeckoLib's AnimatableManager (not served here): keeps the controllers an animatable registers.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    public static class ControllerRegistrar {
        private final Map<String, ? extends AnimationController<?>> target;

        ControllerRegistrar(Map<String, ? extends AnimationController<?>> target) {
            this.target = target;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers)
                ((Map) target).put(controller.getName(), controller);
            return this;
        }
    }
}
