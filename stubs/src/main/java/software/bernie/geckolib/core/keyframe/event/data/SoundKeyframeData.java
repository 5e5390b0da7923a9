// Stand-in for GeckoLib's SoundKeyframeData (not served here): the sound a sound keyframe names.
package software.bernie.geckolib.core.keyframe.event.data;

public class SoundKeyframeData {
    private final String sound;

    public SoundKeyframeData(String sound) { this.sound = sound; }

    public String getSound() { return sound; }
}
