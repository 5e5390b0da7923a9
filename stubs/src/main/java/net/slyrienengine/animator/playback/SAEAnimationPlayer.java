// Stand-in for the animation engine's SAEAnimationPlayer (not served here): plays one animation over its length.
package net.slyrienengine.animator.playback;

import org.joml.Vector3f;

import net.slyrienengine.animator.api.ISAEAnimation;
import net.slyrienengine.animator.data.SAEAnimation;

public class SAEAnimationPlayer implements ISAEAnimation {
    public final SAEAnimation animation;
    public final SAELoopType loopType;
    private int tick;

    public SAEAnimationPlayer(SAEAnimation animation, SAELoopType loopType) {
        this.animation = animation;
        this.loopType = loopType;
    }

    public int getTick() {
        return tick;
    }

    @Override
    public boolean isActive() {
        return loopType != SAELoopType.PLAY_ONCE || tick < animation.lengthTicks;
    }

    @Override
    public void tick() {
        if (!isActive())
            return;
        tick++;
        if (tick >= animation.lengthTicks && loopType == SAELoopType.LOOP)
            tick = 0;
        else if (tick > animation.lengthTicks && loopType == SAELoopType.HOLD_ON_LAST_FRAME)
            tick = animation.lengthTicks;
    }

    @Override
    public void setupAnim(float tickDelta) {
    }

    @Override
    public Vector3f get3DTransform(String modelName, TransformType type, float tickDelta, Vector3f value0) {
        return value0;
    }
}
