// Stand-in for Minecraft's Ingredient (not served here): only what the parts call.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient {
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    private final List<ItemStack> items;

    private Ingredient(List<ItemStack> items) { this.items = items; }

    public static Ingredient m_43929_(ItemLike... items) {
        List<ItemStack> stacks = new java.util.ArrayList<>();
        for (ItemLike item : items) stacks.add(new ItemStack(item));
        return new Ingredient(stacks);
    }

    /**
     * An ingredient with no items matches nothing here; Minecraft's matches empty stacks.
     */
    public boolean test(ItemStack stack) {
        for (ItemStack s : items) if (s.m_41720_() == stack.m_41720_()) return true;
        return false;
    }
}
