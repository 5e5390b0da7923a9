// Stand-in for Minecraft's SpawnGroupData (not served here): only what the parts call.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
