// Stand-in for PlayerAnimator's ModifierLayer (not served here): a layer whose animation can be swapped.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    /** The fade last used to swap animations, or null. */
    public AbstractFadeModifier fade;

    /** Null stops the layer. */
    public void setAnimation(T animation) { this.animation = animation; }

    @Override public boolean isActive() { return animation != null && animation.isActive(); }

    @Override public void tick() { if (animation != null) animation.tick(); }

    /** Swaps to the animation, blending over the fade. */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation) {
        // Swaps at once; PlayerAnimator blends over the fade.
        this.fade = fade;
        setAnimation(animation);
    }
}
