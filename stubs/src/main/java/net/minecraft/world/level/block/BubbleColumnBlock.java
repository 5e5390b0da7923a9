// Stand-in for Minecraft's BubbleColumnBlock (not served here): the block of a bubble column.
package net.minecraft.world.level.block;

public class BubbleColumnBlock extends Block {
    public BubbleColumnBlock() { super(false, false, null); }
}
