// Stand-in for PlayerAnimator's Vec3f (not served here): three floats, a part's position, rotation or scale.
package dev.kosmx.playerAnim.core.util;

public record Vec3f(float x, float y, float z) {}
