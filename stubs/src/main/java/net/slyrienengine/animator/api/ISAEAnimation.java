// Stand-in for the animation engine's ISAEAnimation (not served here): one animation layer on a player model.
package net.slyrienengine.animator.api;

import org.joml.Vector3f;

public interface ISAEAnimation {
    enum TransformType { POSITION, ROTATION, SCALE, BEND }

    boolean isActive();

    void tick();

    void setupAnim(float tickDelta);

    /** The part's transform of the given kind, or value0 when this layer does not move that part. */
    Vector3f get3DTransform(String modelName, TransformType type, float tickDelta, Vector3f value0);

    default SAEFirstPersonMode getFirstPersonMode(float tickDelta) {
        return SAEFirstPersonMode.NONE;
    }

    default SAEFirstPersonConfig getFirstPersonConfiguration(float tickDelta) {
        return new SAEFirstPersonConfig();
    }

    default boolean showsFingers(float tickDelta) {
        return false;
    }
}
