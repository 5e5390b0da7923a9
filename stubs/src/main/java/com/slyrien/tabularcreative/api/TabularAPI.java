// Stand-in for the Tabular Creative library's TabularAPI (not served here): keeps the sub-categories each mod registers per creative tab.
package com.slyrien.tabularcreative.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public class TabularAPI {
    /** What one tab registered: its sub-categories in order, and the flag it passed. */
    public record Registration(boolean showAll, List<TabularSubCategory> subCategories) {}

    private static final Map<ResourceKey<CreativeModeTab>, Registration> TABS = new LinkedHashMap<>();

    public static void registerSubCategories(ResourceKey<CreativeModeTab> tab, boolean showAll, TabularSubCategory... subCategories) {
        // Several mods add sub-categories to one tab: each call appends its own.
        TABS.merge(tab, new Registration(showAll, List.of(subCategories)),
                (had, added) -> new Registration(had.showAll(), Stream.concat(had.subCategories().stream(), added.subCategories().stream()).toList()));
    }

    public static Map<ResourceKey<CreativeModeTab>, Registration> getRegistrations() { return TABS; }
}
