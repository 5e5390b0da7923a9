// Stand-in for Minecraft's ServerLevelAccessor (not served here): the kind of level server-side spawns get.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
