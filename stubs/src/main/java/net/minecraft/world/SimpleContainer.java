// Stand-in for Minecraft's SimpleContainer (not served here): a fixed number of slots; each change tells the listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public void m_19164_(ContainerListener listener) { listeners.add(listener); }
    public void m_6596_() { for (ContainerListener l : listeners) l.m_5757_(this); }

    @Override public int m_6643_() { return items.length; }
    /**
     * An out-of-range slot throws here; Minecraft gives the empty stack.
     */
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    /**
     * Oversized stacks are kept whole here; Minecraft trims them to the container's limit.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; m_6596_(); }

    /** Takes up to count items out of the slot. */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = items[slot];
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41777_();
        int n = Math.min(count, stack.m_41613_());
        taken.m_41774_(taken.m_41613_() - n);
        stack.m_41774_(n);
        if (stack.m_41619_()) items[slot] = ItemStack.f_41583_;
        m_6596_();
        return taken;
    }

    /** Adds the stack, first onto stacks of the same item and tag, then into empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack left = stack.m_41777_();
        for (int i = 0; i < items.length && !left.m_41619_(); i++) {
            ItemStack s = items[i];
            if (s.m_41619_() || s.m_41720_() != left.m_41720_() || !Objects.equals(s.m_41783_(), left.m_41783_())) continue;
            int n = Math.min(left.m_41613_(), s.m_41720_().getMaxStackSize() - s.m_41613_());
            if (n > 0) { s.m_41774_(-n); left.m_41774_(n); }
        }
        for (int i = 0; i < items.length && !left.m_41619_(); i++) {
            if (!items[i].m_41619_()) continue;
            items[i] = left.m_41777_();
            left.m_41774_(left.m_41613_());
        }
        if (left.m_41613_() != stack.m_41613_()) m_6596_();
        return left.m_41619_() ? ItemStack.f_41583_ : left;
    }
}
