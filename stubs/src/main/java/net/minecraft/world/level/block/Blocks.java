// Stand-in for Minecraft's Blocks (not served here): the vanilla blocks the parts name.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block f_50016_ = new Block(true, false, null);
    public static final Block f_49990_ = new Block(false, false, Fluids.f_76193_);
    /**
     * These blocks carry no properties, so BlockState.m_60800_ gives each solid one a destroy time
     * of 1, whereas Minecraft's blocks each use their own.
     */
    public static final Block f_50440_ = new Block(false, true, null);
    public static final Block f_50546_ = new Block(false, true, null);
    public static final Block f_50599_ = new Block(false, true, null);
    public static final Block f_50110_ = new Block(false, true, null);
    public static final Block f_50272_ = new Block(false, true, null);
    public static final Block f_50447_ = new Block(false, true, null);
    public static final Block f_50448_ = new Block(false, true, null);
    public static final Block f_50618_ = new Block(false, true, null);
}
