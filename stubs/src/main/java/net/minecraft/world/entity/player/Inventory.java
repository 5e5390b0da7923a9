// Stand-in for Minecraft's Inventory (not served here): only what the parts call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks a player carries (no slot limit in the stand-in). */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    /** The owner, and the selected hotbar slot (0-8). */
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) { this.f_35978_ = player; }

    /** The mouse wheel moves the selected hotbar slot by one, wrapping around. */
    public void swapPaint(double direction) { f_35977_ = Math.floorMod(f_35977_ - (int) Math.signum(direction), 9); }

    /** Picks the stack at index: a hotbar index is selected, any other is swapped into the selected slot. */
    public void pickSlot(int index) {
        if (index < 9) f_35977_ = index;
        else if (index < items.size() && f_35977_ < items.size()) java.util.Collections.swap(items, f_35977_, index);
    }

    public void m_6211_() { items.clear(); }
    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }

    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Appends unmerged and unbounded; Minecraft merges into 36 slots and fails when full.
        items.add(stack);
        return true;
    }
}
