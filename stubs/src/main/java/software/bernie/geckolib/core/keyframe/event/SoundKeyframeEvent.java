// Stand-in for GeckoLib's SoundKeyframeEvent (not served here): a sound keyframe reached while an animation plays.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public class SoundKeyframeEvent<T extends GeoAnimatable> {
    private final T animatable;
    private final SoundKeyframeData keyframeData;

    public SoundKeyframeEvent(T animatable, SoundKeyframeData keyframeData) {
        this.animatable = animatable;
        this.keyframeData = keyframeData;
    }

    public T getAnimatable() { return animatable; }

    public SoundKeyframeData getKeyframeData() { return keyframeData; }
}
