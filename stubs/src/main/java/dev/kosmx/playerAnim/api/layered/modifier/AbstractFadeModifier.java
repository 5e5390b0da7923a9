// Stand-in for PlayerAnimator's AbstractFadeModifier (not served here): a blend from one animation to the next over some ticks.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

public class AbstractFadeModifier {
    public final int length;
    public final Ease ease;

    protected AbstractFadeModifier(int length, Ease ease) {
        this.length = length;
        this.ease = ease;
    }

    /** Fades the new animation in over the given ticks. */
    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) { return new AbstractFadeModifier(length, ease); }
}
