/*
 * Wires the mod's client-only visuals into Forge's mod event bus. During client setup it gives ten
 * spawn egg items a colour pair and a shared particle emitter, and installs one post-processor. It
 * also binds each custom entity type to a renderer and each custom particle type to a sprite-set
 * provider. The three handlers are separate static listeners that Forge calls by event type. Every
 * one of them reads its registry objects from ItemInit, EntityInit or ParticleInit through get(),
 * so those entries must already be registered when the events fire.
 */
package net.peldania.event;

import java.awt.Color;

import net.peldania.client.particle.BloodParticle;
import net.peldania.client.postprocess.NukeImpactPostProcessor;
import net.peldania.client.renderer.DismantleNetRenderer;
import net.peldania.client.renderer.DismantleRenderer;
import net.peldania.client.renderer.FlameArrowRenderer;
import net.peldania.client.renderer.HitenAirSphereRenderer;
import net.peldania.client.renderer.HitenTornadoRenderer;
import net.peldania.client.renderer.KamutokeGrandStrikeRenderer;
import net.peldania.client.renderer.KamutokeImpactRenderer;
import net.peldania.client.renderer.KamutokeStrikeRenderer;
import net.peldania.client.renderer.PiercingBloodRenderer;
import net.peldania.entity.client.FullPotentialMegumiRenderer;
import net.peldania.entity.client.HeianSukunaRenderer;
import net.peldania.entity.client.HeianUraumeRenderer;
import net.peldania.entity.client.ModuloYujiRenderer;
import net.peldania.entity.client.OldManTodoRenderer;
import net.peldania.entity.client.VoidGeneralRenderer;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.peldania.init.ParticleInit;
import net.telnelor.api.AnomaliesAPI;
import net.telnelor.client.vfx.SpawnEggVFX;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import team.lodestar.lodestone.handlers.screenparticle.ParticleEmitterHandler;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.postprocess.PostProcessHandler;

/**
 * Subscribed to the MOD bus with value Dist.CLIENT, so Forge registers this class only on the
 * physical client and a dedicated server never reaches the renderer, particle and post-process
 * classes imported here.
 */
@Mod.EventBusSubscriber(modid = "anomalies_jjk", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * Runs once when client setup fires. The body goes through enqueueWork because the setup event
     * can be dispatched in parallel with other mods, while the Anomalies API, Lodestone's emitter
     * handler and the post-process handler are changed here; enqueueWork defers all of that to the
     * main thread.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Register VFX colors for the spawn egg items
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.HEIAN_SUKUNA_SPAWN_EGG.get(),
                    new Color(0x8B0000), new Color(0x720000));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.ITADORI_YUJI_MODULO_SPAWN_EGG.get(),
                    new Color(0xB4D8), new Color(0x48CAE4));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.TODO_AOI_MODULO_SPAWN_EGG.get(),
                    new Color(0xB4D8), new Color(0x48CAE4));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.HEIAN_URAUME_SPAWN_EGG.get(),
                    new Color(0xE0F7FA), new Color(0x80DEEA));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.IRION_ALMI_SPAWN_EGG.get(),
                    new Color(0xD3D3D3), new Color(0x808080));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.VELAZQUEZ_VERGIL_SPAWN_EGG.get(),
                    new Color(0x8A2BE2), new Color(0x4b0082));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.TOFU_MOFU_SPAWN_EGG.get(),
                    new Color(0xF5F5DC), new Color(0xD2B48C));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.ICHIZANE_FUJIWARA_SPAWN_EGG.get(),
                    new Color(0x990000), new Color(0x4a0000));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.SUE_LEITORIS_SPAWN_EGG.get(),
                    new Color(0xFFD700), new Color(0xB8860B));
            AnomaliesAPI.registerSpawnEggVFX(ItemInit.FULL_POTENTIAL_MEGUMI_SPAWN_EGG.get(),
                    new Color(0x111111), new Color(0x333333));
            
            // Each of the ten eggs is given the same shared SpawnEggVFX.INSTANCE emitter; a new
            // egg needs a line both here and in the colour list above.
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.HEIAN_SUKUNA_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.ITADORI_YUJI_MODULO_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.TODO_AOI_MODULO_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.HEIAN_URAUME_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.IRION_ALMI_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.VELAZQUEZ_VERGIL_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.TOFU_MOFU_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.ICHIZANE_FUJIWARA_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.SUE_LEITORIS_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            ParticleEmitterHandler.registerItemParticleEmitter(ItemInit.FULL_POTENTIAL_MEGUMI_SPAWN_EGG.get(), SpawnEggVFX.INSTANCE);
            
            // The post-processor is added by its shared INSTANCE, so any other code that triggers
            // or configures the nuke impact effect has to act on that same object.
            PostProcessHandler.addInstance(NukeImpactPostProcessor.INSTANCE);
        });
    }

    /**
     * Binds each entity type to a renderer constructor reference, which Forge calls with its
     * renderer context when it builds the renderers.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityInit.HEIAN_SUKUNA.get(), HeianSukunaRenderer::new);
        event.registerEntityRenderer(EntityInit.ITADORI_YUJI_MODULO.get(), ModuloYujiRenderer::new);
        event.registerEntityRenderer(EntityInit.OLD_MAN_TODO.get(), OldManTodoRenderer::new);
        event.registerEntityRenderer(EntityInit.HEIAN_URAUME.get(), HeianUraumeRenderer::new);
        // IRION_ALMI and the four types after it all use VoidGeneralRenderer, so that one renderer
        // class is built separately for each of these five entity types and has to handle all of
        // them.
        event.registerEntityRenderer(EntityInit.IRION_ALMI.get(), VoidGeneralRenderer::new);
        event.registerEntityRenderer(EntityInit.VELAZQUEZ_VERGIL.get(), VoidGeneralRenderer::new);
        event.registerEntityRenderer(EntityInit.TOFU_MOFU.get(), VoidGeneralRenderer::new);
        event.registerEntityRenderer(EntityInit.ICHIZANE_FUJIWARA.get(), VoidGeneralRenderer::new);
        event.registerEntityRenderer(EntityInit.SUE_LEITORIS.get(), VoidGeneralRenderer::new);
        event.registerEntityRenderer(EntityInit.FULL_POTENTIAL_MEGUMI.get(), FullPotentialMegumiRenderer::new);

        // From here on, every entity type gets its own renderer class, one per entry.
        event.registerEntityRenderer(EntityInit.KAMUTOKE_STRIKE.get(), KamutokeStrikeRenderer::new);
        event.registerEntityRenderer(EntityInit.KAMUTOKE_IMPACT.get(), KamutokeImpactRenderer::new);
        event.registerEntityRenderer(EntityInit.KAMUTOKE_GRAND_STRIKE.get(), KamutokeGrandStrikeRenderer::new);
        event.registerEntityRenderer(EntityInit.HITEN_TORNADO.get(), HitenTornadoRenderer::new);
        event.registerEntityRenderer(EntityInit.HITEN_AIR_SPHERE.get(), HitenAirSphereRenderer::new);
        event.registerEntityRenderer(EntityInit.DISMANTLE_ENTITY.get(), DismantleRenderer::new);
        event.registerEntityRenderer(EntityInit.DISMANTLE_NET_ENTITY.get(), DismantleNetRenderer::new);
        event.registerEntityRenderer(EntityInit.FLAME_ARROW.get(), FlameArrowRenderer::new);
        event.registerEntityRenderer(EntityInit.PIERCING_BLOOD.get(), PiercingBloodRenderer::new);
    }

    /**
     * Attaches a provider to each custom particle type. Six of them reuse Lodestone's generic
     * LodestoneWorldParticleType.Factory, and only BLOOD uses its own BloodParticle.Provider.
     * Because the call is registerSpriteSet, each provider is built with the sprite set loaded for
     * its particle type.
     */
    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ParticleInit.KAMUTOKE_SHOCKWAVE.get(), LodestoneWorldParticleType.Factory::new);
        event.registerSpriteSet(ParticleInit.THUNDER.get(), LodestoneWorldParticleType.Factory::new);
        event.registerSpriteSet(ParticleInit.FLAME.get(), LodestoneWorldParticleType.Factory::new);
        event.registerSpriteSet(ParticleInit.MAGMA.get(), LodestoneWorldParticleType.Factory::new);
        event.registerSpriteSet(ParticleInit.DUST.get(), LodestoneWorldParticleType.Factory::new);
        event.registerSpriteSet(ParticleInit.CLEAR_SMOKE.get(), LodestoneWorldParticleType.Factory::new);
        event.registerSpriteSet(ParticleInit.BLOOD.get(), BloodParticle.Provider::new);
    }
}
