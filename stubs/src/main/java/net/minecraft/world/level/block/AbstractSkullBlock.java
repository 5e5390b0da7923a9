// Stand-in for Minecraft's AbstractSkullBlock (not served here): a mob head block.
package net.minecraft.world.level.block;

public abstract class AbstractSkullBlock extends Block {
    protected AbstractSkullBlock() { super(false, true, null); }
}
