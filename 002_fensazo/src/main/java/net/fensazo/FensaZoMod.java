/*
 * Acts as the Forge mod entry point. The constructor hands the mod event bus to each registry
 * holder, registers the COMMON config and adds three listeners. Common setup registers this mod
 * with AnomaliesMod as a submod and sets up packets. Load complete registers the Evil Incarnate
 * technique with JJCLibraryAPI. The attribute event attaches attributes to the stand entity type.
 */
package net.fensazo;

import com.mojang.logging.LogUtils;

import net.fensazo.config.EvilIncarnateConfig;
import net.fensazo.entity.StandEntity;
import net.fensazo.network.PacketHandler;
import net.fensazo.registry.ModEffects;
import net.fensazo.registry.ModEntities;
import net.fensazo.registry.ModItems;
import net.fensazo.registry.ModParticles;
import net.fensazo.registry.ModSounds;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.api.JJCLibraryAPI;
import net.telnelor.AnomaliesMod;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("anomalies_time")
public class FensaZoMod {
    public static final String MODID = "anomalies_time";
    private static final Logger LOGGER = LogUtils.getLogger();

    public FensaZoMod() {
        // Registries get the bus here in the constructor because they must be attached before
        // Forge fires registry events; attaching later would miss them.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.register(modEventBus);
        ModEffects.register(modEventBus);
        ModItems.register(modEventBus);
        ModParticles.register(modEventBus);
        ModSounds.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, EvilIncarnateConfig.SPEC);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::loadComplete);
        modEventBus.addListener(this::registerAttributes);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after parallel mod setup, because these
        // registrations are not run off-thread.
        event.enqueueWork(() -> {
            AnomaliesMod.registerSubmod(MODID);
            PacketHandler.register();
        });
    }

    private void loadComplete(final FMLLoadCompleteEvent event) {
        // Do this on the load complete event.
        event.enqueueWork(() -> {
            JJCLibraryAPI.registerTechnique(new EvilIncarnateTechnique());
            LOGGER.info("Successfully registered Evil Incarnate Technique.");
        });
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // ModEntities.STAND_ENTITY.get() resolves only after entity registration, which has
        // finished by the time this event fires.
        event.put(ModEntities.STAND_ENTITY.get(), StandEntity.createAttributes().m_22265_());
    }
}
