// Stand-in for the animation engine's SAEFirstPersonMode (not served here).
package net.slyrienengine.animator.api;

public enum SAEFirstPersonMode {
    NONE, VANILLA, THIRD_PERSON_MODEL, DISABLED
}
