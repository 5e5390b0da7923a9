/*
 * Entry point of the mod. The constructor registers the entity, item, sound and effect registries
 * on the mod bus, adds the setup and creative-tab listeners there, subscribes this instance to the
 * Forge game bus and registers the packet channel. Common setup then hooks the mod into the parent
 * mod's submod, technique and tab-category systems. On the game bus the instance registers
 * commands and, every fifth server tick, pushes the shared learning engine's statistics to players
 * who have the HUD flag set. It loads the engine's saved state when the server starts and writes
 * it back when the server stops, using the same file both times.
 */
package net.velrito;

import com.mojang.logging.LogUtils;
import com.slyrien.tabularcreative.api.TabularAPI;
import com.slyrien.tabularcreative.api.TabularSubCategory;

import net.velrito.init.VelriToEffects;
import net.velrito.init.VelriToEntities;
import net.velrito.init.VelriToItems;
import net.velrito.init.VelriToSounds;
import net.velrito.network.ShinkaPacketHandler;
import net.velrito.technique.god.GodOfDestructionTechnique;
import net.api.JJCLibraryAPI;
import net.telnelor.AnomaliesMod;
import net.telnelor.init.AnomaliesModTabs;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(VelriToMod.MODID)
public class VelriToMod {
	/**
	 * The same literal is passed to registerSubmod during common setup, so changing the id here
	 * means changing it there too.
	 */
	public static final String MODID = "anomalies_shinka";
	private static final Logger LOGGER = LogUtils.getLogger();

	public VelriToMod() {

		// Deferred registers have to be attached to the mod bus in the constructor, before the
		// registry events fire.
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		VelriToEntities.register(modBus);
		VelriToItems.register(modBus);
		VelriToSounds.register(modBus);
		VelriToEffects.register(modBus);
		modBus.addListener(this::commonSetup);
		modBus.addListener(this::addCreative);
		// Subscribes the public @SubscribeEvent methods to the game bus; the two private listeners
		// are attached to the mod bus by addListener above instead.
		MinecraftForge.EVENT_BUS.register(this);
		ShinkaPacketHandler.register();
	}

	private void commonSetup(final FMLCommonSetupEvent event) {
		// enqueueWork runs these cross-mod registrations on the main thread after the parallel
		// setup phase.
		event.enqueueWork(() -> {
			AnomaliesMod.registerSubmod("anomalies_shinka");
			// The sub-category registered after this call groups stacks whose item is exactly
			// RINGS_ARMOR under "Clothing".
			JJCLibraryAPI.registerTechnique(new GodOfDestructionTechnique());

			//Sub tab in category
			TabularAPI.registerSubCategories(AnomaliesModTabs.ANOMALIES_TAB.getKey(), false,
					TabularSubCategory.create("Clothing", stack -> stack.m_41720_() == VelriToItems.RINGS_ARMOR.get())
			);
		});
	}

	private void addCreative(BuildCreativeModeTabContentsEvent event) {
		// Only the parent mod's shared tab receives the rings item; every other tab is left
		// unchanged.
		if (event.getTabKey() == AnomaliesModTabs.ANOMALIES_TAB.getKey()) {
			// The item shows both in that tab and in creative search results.
			CreativeModeTab.TabVisibility vis = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS;
			event.m_246267_(new ItemStack(VelriToItems.RINGS_ARMOR.get()), vis);
		}
	}

	@SubscribeEvent
	public void onRegisterCommands(RegisterCommandsEvent event) {
		net.velrito.command.ShinkaCommand.register(event.getDispatcher());
	}

	@SubscribeEvent
	public void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
		// The tick event fires in both START and END phases, so filtering to END runs the sync
		// once per tick.
		if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || event.getServer() == null) return;

		// Sync every 5 ticks
		if (event.getServer().m_129921_() % 5 != 0) return;

		for (net.minecraft.server.level.ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
			if (player.getPersistentData().m_128471_("ShinkaHUDEnabled")) {
				// All values come from static fields on MLAdaptiveAttackBehaviour, so every
				// HUD-enabled player receives the same numbers.
				net.velrito.network.ShinkaPacketHandler.INSTANCE.send(
						net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
						new net.velrito.network.S2CSyncLearningStatsPacket(
								true,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastEpsilon,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastTrainingSteps,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastBufferSize,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastBlockRatio,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastAggressiveRatio,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastEvasiveRatio,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastAttackFrequency,
								net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.lastReward
						)
				);
			}
		}
	}

	@SubscribeEvent
	public void onServerStarting(ServerStartingEvent event) {
		try {
			java.nio.file.Path worldPath = event.getServer().m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_);
			// The path is built the same way on start and on stop, so the file written at shutdown
			// is the one read at the next start.
			java.io.File modelFile = worldPath.resolve("data").resolve("anomalies_shinka_brain.dat").toFile();
			LOGGER.info("[Anomalies Shinka] Loading neural network weights from {}...", modelFile.getPath());
			// load returns without changes when the file does not exist, so a first start keeps
			// freshly initialised weights; any exception is logged and startup continues.
			net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.getLearningEngine().load(modelFile);
		} catch (Exception e) {
			LOGGER.error("[Anomalies Shinka] Failed to load neural network weights", e);
		}
	}

	@SubscribeEvent
	public void onServerStopping(ServerStoppingEvent event) {
		try {
			java.nio.file.Path worldPath = event.getServer().m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_);
			java.io.File modelFile = worldPath.resolve("data").resolve("anomalies_shinka_brain.dat").toFile();
			LOGGER.info("[Anomalies Shinka] Saving neural network weights to {}...", modelFile.getPath());
			// A failure is only logged, and the server goes on shutting down.
			net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour.getLearningEngine().save(modelFile);
		} catch (Exception e) {
			LOGGER.error("[Anomalies Shinka] Failed to save neural network weights", e);
		}
	}
}
