/*
 * Sets up the mod when it loads. The constructor attaches six registries to the mod event bus,
 * subscribes the instance to the game-wide Forge bus and initialises networking. It then hooks two
 * mod-bus listeners. Common setup registers a "Gilgamesh" subcategory on the mod's creative tab.
 * The tab-contents listener fills that same tab with a spawn egg followed by eight items, the same
 * eight the subcategory filter matches.
 */
package net.syraria;

import com.mojang.logging.LogUtils;
import com.slyrien.tabularcreative.api.TabularAPI;
import com.slyrien.tabularcreative.api.TabularSubCategory;

import net.syraria.init.Blocks;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.init.MobEffects;
import net.syraria.init.Particles;
import net.syraria.init.Sounds;
import net.syraria.network.AnomaliesMobsNetwork;
import net.telnelor.init.AnomaliesModTabs;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("anomalies_fate")
public class SyraRiaMod {
    public static final String MODID = "anomalies_fate";
    private static final Logger LOGGER = LogUtils.getLogger();

    public SyraRiaMod() {
        // Registries are attached here in the constructor because their registration events fire
        // on this bus later in loading.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registros
        Blocks.REGISTRY.register(bus);
        Items.REGISTRY.register(bus);
        Entities.REGISTRY.register(bus);
        Particles.PARTICLES.register(bus);
        Sounds.register(bus);
        MobEffects.REGISTRY.register(bus);

        // This goes on the game-wide bus. The two listeners added below go on the mod bus instead.
        MinecraftForge.EVENT_BUS.register(this);

        AnomaliesMobsNetwork.init();

        bus.addListener(this::addCreative);
        bus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Common setup runs in parallel across mods, so the registration is queued to run on the
        // main thread afterwards.
        event.enqueueWork(() -> {
            // A stack belongs to the subcategory only if its item is one of the eight listed. The
            // spawn egg added in addCreative is not in that list, so it stays outside the
            // subcategory.
            TabularAPI.registerSubCategories(
                AnomaliesModTabs.ANOMALIES_TAB.getKey(),
                false,
                TabularSubCategory.create("Gilgamesh",
                    stack -> stack.m_41720_() == Items.BABYLON_KEY.get()
                          || stack.m_41720_() == Items.SWORD_OF_RUPTURE.get()
                          || stack.m_41720_() == Items.GRAM.get()
                          || stack.m_41720_() == Items.DURANDAL.get()
                          || stack.m_41720_() == Items.HARPE.get()
                          || stack.m_41720_() == Items.CALADBOLG.get()
                          || stack.m_41720_() == Items.CHAIN_DAGGER.get()
                          || stack.m_41720_() == Items.THOUSAND_MILES_CHAIN.get()
                )
            );
        });
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only the mod's own tab gets entries; every other tab passes through untouched.
        if (event.getTabKey() == AnomaliesModTabs.ANOMALIES_TAB.getKey()) {
            // Entries show both in the tab itself and in the creative search results.
            CreativeModeTab.TabVisibility vis = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS;
            
            // The spawn egg comes first, then the eight items in the same order as the subcategory
            // filter.
            event.m_246267_(new ItemStack((ItemLike) Items.GILGAMESH_SPAWN_EGG.get()), vis);
            
            event.m_246267_(new ItemStack((ItemLike) Items.BABYLON_KEY.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.SWORD_OF_RUPTURE.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.GRAM.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.DURANDAL.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.HARPE.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.CALADBOLG.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.CHAIN_DAGGER.get()), vis);
            event.m_246267_(new ItemStack((ItemLike) Items.THOUSAND_MILES_CHAIN.get()), vis);
        }
    }
}
