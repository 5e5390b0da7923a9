// Stand-in for the animation engine's SAEModifiers (not served here): modifiers an animation can be played with.
package net.slyrienengine.animator.modifiers;

import net.slyrienengine.animator.data.SAEEasing;

public class SAEModifiers {
    public interface Modifier {
    }

    /** Fades the animation out over its last ticks. */
    public static class FadeOut implements Modifier {
        public final int ticks;
        public final SAEEasing easing;

        public FadeOut(int ticks, SAEEasing easing) {
            this.ticks = ticks;
            this.easing = easing;
        }
    }

    /** Turns the given parts of the entity with the camera. */
    public static class CameraTrack implements Modifier {
        public final int entityId;
        public final String[] parts;

        public CameraTrack(int entityId, String[] parts) {
            this.entityId = entityId;
            this.parts = parts;
        }
    }
}
