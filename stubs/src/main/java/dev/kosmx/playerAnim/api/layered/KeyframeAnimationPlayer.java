// Stand-in for PlayerAnimator's KeyframeAnimationPlayer (not served here): plays one keyframe animation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/**
 * Changes no transform, unlike PlayerAnimator's player.
 */
public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation animation;
    /** Playing, and the ticks played (the stand-in's animations have no end, so they play on). */
    private boolean isRunning = true;
    private int currentTick;

    public KeyframeAnimationPlayer(KeyframeAnimation animation) { this.animation = animation; }

    @Override public boolean isActive() { return isRunning; }

    @Override public void tick() { if (isRunning) currentTick++; }
}
