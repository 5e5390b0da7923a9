/*
 * Registers the two Shinka mob types on the mod bus. Attribute maps are registered on both sides.
 * The client-only nested class adds renderers, spawn-egg colours and particle emitters, and the
 * post-processing shaders.
 */
package net.velrito.event;

import java.awt.Color;

import net.velrito.client.renderer.KaihoShinkaRenderer;
import net.velrito.client.renderer.KoseiShinkaRenderer;
import net.velrito.client.shader.DangerSensePostProcessor;
import net.velrito.client.shader.HakaiPostProcessor;
import net.velrito.entity.mob.KaihoShinkaEntity;
import net.velrito.entity.mob.KoseiShinkaEntity;
import net.velrito.init.VelriToEntities;
import net.velrito.init.VelriToItems;
import net.telnelor.api.AnomaliesAPI;
import net.telnelor.client.vfx.SpawnEggVFX;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import team.lodestar.lodestone.handlers.screenparticle.ParticleEmitterHandler;
import team.lodestar.lodestone.systems.postprocess.PostProcessHandler;

@Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ShinkaModEvents {

    @SubscribeEvent
    public static void onRegisterAttributes(EntityAttributeCreationEvent event) {
        // Each entity type gets the map built from its own class's createAttributes builder.
        event.put(VelriToEntities.KAIHO_SHINKA.get(), KaihoShinkaEntity.createAttributes().m_22265_());
        event.put(VelriToEntities.KOSEI_SHINKA.get(), KoseiShinkaEntity.createAttributes().m_22265_());
    }

    /**
     * Limited to the client distribution, so renderer and shader classes are never loaded on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Constructor references act as factories that the game calls with its renderer
            // context.
            event.registerEntityRenderer(VelriToEntities.KAIHO_SHINKA.get(), KaihoShinkaRenderer::new);
            event.registerEntityRenderer(VelriToEntities.KOSEI_SHINKA.get(), KoseiShinkaRenderer::new);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers these registrations to the main thread, because client setup is
            // dispatched in parallel.
            event.enqueueWork(() -> {
                AnomaliesAPI.registerSpawnEggVFX(VelriToItems.KAIHO_SHINKA_SPAWN_EGG.get(), new Color(0x55FFFF), new Color(0x00AAAA));
                AnomaliesAPI.registerSpawnEggVFX(VelriToItems.KOSEI_SHINKA_SPAWN_EGG.get(), new Color(0xFFAA00), new Color(0xD264FF));

                // Both eggs share the same particle emitter instance.
                ParticleEmitterHandler.registerItemParticleEmitter(VelriToItems.KAIHO_SHINKA_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
                ParticleEmitterHandler.registerItemParticleEmitter(VelriToItems.KOSEI_SHINKA_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);

                // Each post processor is added once during setup, which makes it active in the
                // post-processing handler.
                PostProcessHandler.addInstance(DangerSensePostProcessor.INSTANCE);
                PostProcessHandler.addInstance(HakaiPostProcessor.INSTANCE);
            });
        }
    }
}
