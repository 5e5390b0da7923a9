// Stand-in for the animation engine's SAERawAnimation (not served here): animations to play in order, with modifiers.
package net.slyrienengine.animator.playback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.slyrienengine.animator.data.SAEAnimation;
import net.slyrienengine.animator.modifiers.SAEModifiers;

public class SAERawAnimation {
    public final List<SAEAnimation> animations = new ArrayList<>();
    /** How each animation, by index, plays. */
    public final List<SAELoopType> loopTypes = new ArrayList<>();
    public final List<Supplier<? extends SAEModifiers.Modifier>> modifiers = new ArrayList<>();

    public static SAERawAnimation begin() {
        return new SAERawAnimation();
    }

    public SAERawAnimation thenPlay(SAEAnimation animation) {
        animations.add(animation);
        loopTypes.add(SAELoopType.PLAY_ONCE);
        return this;
    }

    public SAERawAnimation thenLoop(SAEAnimation animation) {
        animations.add(animation);
        loopTypes.add(SAELoopType.LOOP);
        return this;
    }

    public SAERawAnimation withModifier(Supplier<? extends SAEModifiers.Modifier> modifier) {
        modifiers.add(modifier);
        return this;
    }
}
