// Stand-in for GeckoLib's AnimationController (not served here): runs its handler and keeps the animation it was given.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    /** Told of each sound keyframe; the stand-in loads no animation files, so it has none to reach. */
    protected SoundKeyframeHandler<T> soundKeyframeHandler;
    protected RawAnimation currentRawAnimation;
    protected State animationState = State.STOPPED;
    protected boolean needsAnimationReload = false;
    protected int animationTicks;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> {
        void handle(SoundKeyframeEvent<A> event);
    }

    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) {
        this.soundKeyframeHandler = handler;
        return this;
    }

    public String getName() {
        return name;
    }

    public State getAnimationState() {
        return animationState;
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            currentRawAnimation = rawAnimation;
            // Goes straight to RUNNING; GeckoLib's controller enters TRANSITIONING first, blending
            // over transitionLength ticks.
            animationState = State.RUNNING;
            animationTicks = 0;
            needsAnimationReload = false;
        }
    }

    public void stop() {
        animationState = State.STOPPED;
    }

    /** One animation step: asks the handler what to play; STOP stops the controller. */
    public void process(AnimationState<T> state) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP) {
            stop();
            return;
        }
        if (animationState != State.STOPPED)
            animationTicks++;
    }
}
