// Stand-in for PlayerAnimator's TransformType (not served here): which transform of a model part an animation gives.
package dev.kosmx.playerAnim.api;

public enum TransformType { POSITION, ROTATION, SCALE, BEND }
