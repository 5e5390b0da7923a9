// Stand-in for the animation engine's SAEModifiers (not served here): modifiers an animation can be played with.
package net.slyrienengine.animator.modifiers;

public class SAEModifiers {
    public interface Modifier {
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
