// Stand-in for Lodestone's ScreenshakeInstance (not served here): a camera shake's duration, intensity curve points and easings.
package team.lodestar.lodestone.systems.screenshake;

import team.lodestar.lodestone.systems.easing.Easing;

public class ScreenshakeInstance {
    public final int duration;
    public float[] intensity = {0};
    public Easing[] easing = {Easing.LINEAR};

    public ScreenshakeInstance(int duration) {
        this.duration = duration;
    }

    public ScreenshakeInstance setIntensity(float... intensity) {
        this.intensity = intensity;
        return this;
    }

    public ScreenshakeInstance setEasing(Easing... easing) {
        this.easing = easing;
        return this;
    }
}
