// Stand-in for the Tabular Creative library's TabularSubCategory (not served here): a named filter over a tab's items.
package com.slyrien.tabularcreative.api;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public record TabularSubCategory(String name, Predicate<ItemStack> filter) {
    public static TabularSubCategory create(String name, Predicate<ItemStack> filter) { return new TabularSubCategory(name, filter); }
}
