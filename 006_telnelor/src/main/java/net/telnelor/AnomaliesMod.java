/*
 * Mod entry point: the constructor initialises game rules, attaches the block, item, entity,
 * particle, sound and tab registries to the mod event bus, hooks common setup, registers itself on
 * the Forge bus, then initialises networking. Common setup hands a player predicate to
 * JJCLibraryAPI, and registerSubmod records other mods' ids in a shared static list.
 */
package net.telnelor;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.api.JJCLibraryAPI;
import net.telnelor.init.AnomaliesModBlocks;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModGameRules;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.init.AnomaliesModParticles;
import net.telnelor.init.AnomaliesModSounds;
import net.telnelor.init.AnomaliesModTabs;
import net.telnelor.network.AnomaliesModNetwork;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("anomalies")
public class AnomaliesMod {
	public static final String MODID = "anomalies";
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Public, mutable and static; registerSubmod keeps it free of duplicates only for ids added
	 * through that method.
	 */
	public static final List<String> SUBMODS = new ArrayList<>();

	public AnomaliesMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

		AnomaliesModGameRules.init();
		AnomaliesModBlocks.REGISTRY.register(bus);
		AnomaliesModItems.REGISTRY.register(bus);
		AnomaliesModEntities.REGISTRY.register(bus);
		AnomaliesModParticles.register(bus);
		AnomaliesModSounds.register(bus);
		AnomaliesModTabs.REGISTRY.register(bus);

		// commonSetup is private and takes a mod-bus event, so it is bound here explicitly rather
		// than found by the Forge bus registration below.
		bus.addListener(this::commonSetup);
		MinecraftForge.EVENT_BUS.register(this);

		AnomaliesModNetwork.init();
	}

	private void commonSetup(final FMLCommonSetupEvent event) {
		// The predicate decides per player through m_128441_ on persistent data with the key
		// "MogamiPossessedMobType".
		JJCLibraryAPI.registerSecondTechniqueBlocker(player -> player.getPersistentData().m_128441_("MogamiPossessedMobType"));
	}

	public static void registerSubmod(String modId) {
		// contains is a linear scan; registering an id a second time is ignored and logs nothing.
		if (!SUBMODS.contains(modId)) {
			SUBMODS.add(modId);
			LOGGER.info("Successfully registered Omega Anomalies Submod: " + modId);
		}
	}

	/**
	 * Empty; it receives the event only because the constructor registered this instance on
	 * MinecraftForge.EVENT_BUS.
	 */
	@SubscribeEvent
	public void onServerStarting(ServerStartingEvent event) {
	}
}
