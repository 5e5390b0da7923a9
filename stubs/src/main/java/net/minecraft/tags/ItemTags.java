// Stand-in for Minecraft's ItemTags (not served here): only what the parts call.
package net.minecraft.tags;

import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static TagKey<Item> create(ResourceLocation id) { return TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), id); }
}
