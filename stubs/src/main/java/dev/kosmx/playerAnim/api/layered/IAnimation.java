// Stand-in for PlayerAnimator's IAnimation (not served here): one animation layer of a player.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public interface IAnimation {
    /** Whether it plays now (an inactive layer is skipped). */
    default boolean isActive() { return false; }

    /** One client tick of the animation. */
    default void tick() {}

    /** Prepares the frame at tickDelta (between ticks). */
    default void setupAnim(float tickDelta) {}

    /** The part's transform of the type at tickDelta, given what the layers below made of it. */
    default Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) { return value0; }
}
