// Stand-in for Minecraft's HumanoidArm (not served here): left or right arm.
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
