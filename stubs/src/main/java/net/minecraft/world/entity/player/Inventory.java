// Stand-in for Minecraft's Inventory (not served here): only what the parts call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks a player carries (no slot limit in the stand-in). */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public void m_6211_() { items.clear(); }
    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }

    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        items.add(stack);
        return true;
    }
}
