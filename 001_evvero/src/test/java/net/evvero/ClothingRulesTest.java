/*
 * Test that starts the game, then posts creative-tab build events for the core's anomalies tab and
 * for vanilla's combat tab through the game's loader. It keeps only entries whose registry
 * namespace is this mod's id and checks what each tab received. Game.start() must run first so the
 * registries and tab listeners exist.
 */
package net.evvero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.telnelor.init.AnomaliesModTabs;

import org.junit.jupiter.api.Test;

import standin.Game;

class ClothingRulesTest {
    /** The tab-contents listener adds the ten pieces, in this order, to the core's tab only. */
    @Test
    void onlyTheAnomaliesTabGetsTheClothingInItsOrder() throws Exception {
        // Starting the game registers the items and listeners that the posted event reaches.
        Game game = Game.start();
        BuildCreativeModeTabContentsEvent anomalies = game.loader.postShared(new BuildCreativeModeTabContentsEvent(AnomaliesModTabs.ANOMALIES_TAB.getKey()));
        // Each entry in this mod's namespace must be visible in both the parent and the search
        // tabs before it is mapped to its registry path; the entries keep their insertion order,
        // so the list comparison below also checks the order.
        List<String> clothing = anomalies.getEntries().entrySet().stream()
                .filter(e -> ForgeRegistries.ITEMS.getKey(e.getKey().m_41720_()).m_135827_().equals(EvveRoMod.MODID))
                .peek(e -> assertEquals(CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS, e.getValue()))
                .map(e -> ForgeRegistries.ITEMS.getKey(e.getKey().m_41720_()).m_135815_()).toList();
        assertEquals(List.of("rikas_clothes_helmet", "rikas_clothes_chestplate", "rikas_clothes_leggings", "rikas_clothes_boots",
                "keiji_clothes_chestplate", "keiji_clothes_leggings", "keiji_clothes_boots",
                "toichiro_clothes_chestplate", "toichiro_clothes_leggings", "toichiro_clothes_boots"), clothing);
        // A key for vanilla's combat tab in the creative-tab registry, used to show the listener
        // adds nothing to other tabs.
        ResourceKey<CreativeModeTab> other = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "combat"));
        // None of the combat tab's entries may come from this mod's namespace.
        assertTrue(game.loader.postShared(new BuildCreativeModeTabContentsEvent(other)).getEntries().keySet().stream()
                .noneMatch(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135827_().equals(EvveRoMod.MODID)));
    }
}
