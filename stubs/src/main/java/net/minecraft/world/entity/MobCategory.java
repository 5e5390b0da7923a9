// Stand-in for Minecraft's MobCategory (not served here): only what the parts call.
package net.minecraft.world.entity;

/**
 * Lacks several of Minecraft's categories.
 */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
