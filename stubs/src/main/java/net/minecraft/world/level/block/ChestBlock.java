// Stand-in for Minecraft's ChestBlock (not served here): the chest block.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
    public ChestBlock() { super(false, true, null); }
}
