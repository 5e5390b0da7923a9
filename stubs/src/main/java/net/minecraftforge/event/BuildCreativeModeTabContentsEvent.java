// Stand-in for Forge's BuildCreativeModeTabContentsEvent (not served here): collects the stacks mods add to one creative tab.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final Map<ItemStack, CreativeModeTab.TabVisibility> entries = new LinkedHashMap<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility) { entries.put(stack, visibility); }

    public Map<ItemStack, CreativeModeTab.TabVisibility> getEntries() { return entries; }
}
