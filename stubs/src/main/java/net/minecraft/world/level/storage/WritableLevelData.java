// Stand-in for Minecraft's WritableLevelData (not served here): a level's saved data, as a constructor argument.
package net.minecraft.world.level.storage;

public interface WritableLevelData {
}
