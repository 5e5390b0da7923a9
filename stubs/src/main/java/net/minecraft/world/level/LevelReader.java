// Stand-in for Minecraft's LevelReader (not served here): a level whose blocks are read, as structure processors see it.
package net.minecraft.world.level;

public interface LevelReader {
}
