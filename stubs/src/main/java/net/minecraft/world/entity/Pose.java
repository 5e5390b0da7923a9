// Stand-in for Minecraft's Pose (not served here): only what the parts call.
package net.minecraft.world.entity;

/**
 * Lacks several of Minecraft's poses.
 */
public enum Pose { STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING }
