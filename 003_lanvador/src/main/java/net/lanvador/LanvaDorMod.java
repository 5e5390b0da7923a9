/*
 * Registers the mod's entities, items, mob effects and particles on the Forge mod event bus during
 * construction. It also hooks the setup, entity-attribute and creative-tab listeners and starts
 * the network channel. Later, common setup registers this mod as a submod of the Anomalies mod and
 * adds the Dragon God technique to the JJC library.
 */
package net.lanvador;

import com.mojang.logging.LogUtils;

import net.lanvador.init.EntityInit;
import net.lanvador.init.ItemInit;
import net.lanvador.init.MobEffectInit;
import net.lanvador.init.ParticleInit;
import net.lanvador.network.LanvaDorNetwork;
import net.lanvador.technique.dragongod.DragonGodTechnique;
import net.api.JJCLibraryAPI;
import net.telnelor.AnomaliesMod;
import net.telnelor.init.AnomaliesModTabs;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(LanvaDorMod.MODID)
public class LanvaDorMod {
    /**
     * Also used as the mod id under which DisturbMagicVFX subscribes to client events, and as the
     * id handed to AnomaliesMod.registerSubmod.
     */
    public static final String MODID = "anomalies_mushoku";
    private static final Logger LOGGER = LogUtils.getLogger();

    public LanvaDorMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        EntityInit.ENTITIES.register(bus);
        ItemInit.ITEMS.register(bus);
        MobEffectInit.MOB_EFFECTS.register(bus);
        ParticleInit.PARTICLES.register(bus);
        bus.addListener(this::commonSetup);
        bus.addListener(EntityInit::registerAttributes);
        bus.addListener(this::addCreative);
        LanvaDorNetwork.init();
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Both registrations run inside enqueueWork, which Forge runs on the main thread after the
        // parallel setup phase, rather than directly in this event handler.
        event.enqueueWork(() -> {
            AnomaliesMod.registerSubmod(LanvaDorMod.MODID);
            JJCLibraryAPI.registerTechnique(new DragonGodTechnique());
        });
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only the Anomalies tab gets the Orsted spawn egg, shown in both the parent and search
        // tabs; every other tab is left unchanged.
        if (event.getTabKey() == AnomaliesModTabs.ANOMALIES_TAB.getKey()) {
            event.m_246267_(new ItemStack((ItemLike) ItemInit.ORSTED_SPAWN_EGG.get()), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
