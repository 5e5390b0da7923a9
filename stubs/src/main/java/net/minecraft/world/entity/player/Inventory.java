// Stand-in for Minecraft's Inventory (not served here): only what the parts call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks a player carries (no slot limit in the stand-in). */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        items.add(stack);
        return true;
    }
}
