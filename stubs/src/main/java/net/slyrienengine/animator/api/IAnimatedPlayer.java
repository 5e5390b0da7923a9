// Stand-in for the animation engine's IAnimatedPlayer (not served here): an entity that carries an animation stack.
package net.slyrienengine.animator.api;

import net.slyrienengine.animator.playback.SAEAnimationController;
import net.slyrienengine.animator.playback.SAEAnimationStack;

public interface IAnimatedPlayer {
    SAEAnimationStack saengine_getAnimationStack();

    SAEAnimationController saengine_getPrimaryController();
}
