// Stand-in for GeckoLib's SoundKeyframeEvent (not served here): a sound keyframe reached while an animation plays.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public class SoundKeyframeEvent<T extends GeoAnimatable> {
    private final SoundKeyframeData keyframeData;

    public SoundKeyframeEvent(T animatable, SoundKeyframeData keyframeData) {
        // Animatable dropped here; GeckoLib's event keeps it.
        this.keyframeData = keyframeData;
    }

    public SoundKeyframeData getKeyframeData() { return keyframeData; }
}
