// Stand-in for Minecraft's LevelResource (not served here): a path inside the world's save folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    public final String path;

    public LevelResource(String path) { this.path = path; }
}
