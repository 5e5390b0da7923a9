// Stand-in for the animation engine's SAEAnimation (not served here): an animation's length in ticks (no keyframes are loaded here).
package net.slyrienengine.animator.data;

public class SAEAnimation {
    public final int lengthTicks;

    public SAEAnimation(int lengthTicks) {
        this.lengthTicks = lengthTicks;
    }
}
