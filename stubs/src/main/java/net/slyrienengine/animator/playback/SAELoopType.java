// Stand-in for the animation engine's SAELoopType (not served here).
package net.slyrienengine.animator.playback;

public enum SAELoopType {
    PLAY_ONCE, LOOP, HOLD_ON_LAST_FRAME
}
