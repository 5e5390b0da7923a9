// Stand-in for PlayerAnimator's KeyframeAnimation (not served here): a loaded keyframe animation.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
}
