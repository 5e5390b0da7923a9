// Stand-in for the animation engine's SAEEasing (not served here): the easing curves the parts name.
package net.slyrienengine.animator.data;

public enum SAEEasing {
    LINEAR
}
