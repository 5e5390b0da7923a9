// Stand-in for Minecraft's MobSpawnType (not served here): only what the parts call.
package net.minecraft.world.entity;

/**
 * Only some of Minecraft's spawn reasons.
 */
public enum MobSpawnType { NATURAL, SPAWNER, MOB_SUMMONED, EVENT, CONVERSION, TRIGGERED, SPAWN_EGG, COMMAND }
