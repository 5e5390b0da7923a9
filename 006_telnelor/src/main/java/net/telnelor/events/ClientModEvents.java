/*
 * Wires the mod's client-side visuals and input into Forge's mod event bus, with one static
 * handler per registration event, active only on the physical client. Client setup pairs nine
 * spawn eggs with colour pairs and with one shared particle emitter. The particle,
 * layer-definition, renderer and shader handlers register factories and loaders that the game
 * invokes later. Each loaded shader is written into a static field of AnomaliesModRenderTypes. The
 * key-mapping handler passes on three bindings held in static fields of other classes.
 */
package net.telnelor.events;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.awt.Color;
import java.io.IOException;

import net.telnelor.api.AnomaliesAPI;
import net.telnelor.client.animation.MonocleAnimationLayer;
import net.telnelor.client.model.ability.ModelDimpleBeam;
import net.telnelor.client.model.ability.ModelShatteredPurple;
import net.telnelor.client.model.ability.ModelSpikeBall;
import net.telnelor.client.model.ability.ModelUnstableRed;
import net.telnelor.client.renderer.ability.DimpleBeamRenderer;
import net.telnelor.client.renderer.ability.PsychicEnergyBeamRenderer;
import net.telnelor.client.renderer.ability.ShatteredPurpleRenderer;
import net.telnelor.client.renderer.ability.UnstableRedRenderer;
import net.telnelor.client.renderer.ability.VengefulSkillRenderer;
import net.telnelor.client.renderer.ability.WraithSwarmRenderer;
import net.telnelor.client.renderer.entity.DaidoKusakabeRenderer;
import net.telnelor.client.renderer.entity.DimpleRenderer;
import net.telnelor.client.renderer.entity.FullRealizedVengefulCSGojoRenderer;
import net.telnelor.client.renderer.entity.GodDimpleRenderer;
import net.telnelor.client.renderer.entity.GodaMusashiRenderer;
import net.telnelor.client.renderer.entity.KeijiMogamiRenderer;
import net.telnelor.client.renderer.entity.RikaAURenderer;
import net.telnelor.client.renderer.entity.ToichiroSuzukiRenderer;
import net.telnelor.client.renderer.entity.VengefulCSGojoRenderer;
import net.telnelor.client.vfx.SpawnEggVFX;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.init.AnomaliesModParticles;
import net.telnelor.init.AnomaliesModRenderTypes;
import net.telnelor.network.KeyCommandSummon;
import net.telnelor.network.KeyCursedReversalTechnique;
import net.telnelor.network.KeyPossessionTechniqueSwap;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.slyrienengine.animator.api.SAEAnimationFactory;

import team.lodestar.lodestone.handlers.screenparticle.ParticleEmitterHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneScreenParticleRegistry;
import team.lodestar.lodestone.systems.particle.screen.LodestoneScreenParticleType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * Client-only mod bus event handlers.
 */
@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Registry-backed items are looked up with get() here because registries are populated by
     * setup time; the same get() call made earlier, such as from a static initializer, would fail
     * because the entries are not yet bound.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup stage, so
        // these writes into shared registration maps do not race with other mods' setup work.
        event.enqueueWork(() -> {
            // Register SAE animation layer factories
            SAEAnimationFactory.registerFactory(
                    new ResourceLocation("anomalies", "monocle_layer"), 100, MonocleAnimationLayer::new);

            // --- Spawn Egg VFX Registration ---
            
            // Keiji Mogami
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.KEIJI_MOGAMI_SPAWN_EGG.get(), 
                    new Color(0x800000), new Color(0x400000));
            
            // Goda Musashi
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.GODA_MUSASHI_SPAWN_EGG.get(), 
                    new Color(0x55FF55), new Color(0x22AA22));

            // Dimple
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.DIMPLE_SPAWN_EGG.get(), 
                    new Color(0x55FF55), new Color(0x22AA22));
                    
            // Vengeful CS Gojo
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.VENGEFUL_CS_GOJO_SPAWN_EGG.get(), 
                    new Color(210, 100, 255), new Color(138, 43, 226));

            // Full Realized Vengeful CS Gojo
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.FULL_REALIZED_VENGEFUL_CS_GOJO_SPAWN_EGG.get(), 
                    new Color(210, 100, 255), new Color(138, 43, 226));

            // Toichiro Suzuki
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.TOICHIRO_SUZUKI_SPAWN_EGG.get(), 
                    new Color(0xFF55FF), new Color(0xAA00AA));

            // Daido Kusakabe
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.DAIDO_KUSAKABE_SPAWN_EGG.get(), 
                    new Color(0xAAAAAA), new Color(0x555555));
                    
            // God Dimple
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.GOD_DIMPLE_SPAWN_EGG.get(), 
                    new Color(0xFFD700), new Color(0xFFAA00));
                    
            // Rika AU
            AnomaliesAPI.registerSpawnEggVFX(AnomaliesModItems.RIKA_AU_SPAWN_EGG.get(), 
                    new Color(0x8A2BE2), new Color(0x4B0082));

            // --- Spawn Egg VFX Emitter Registration ---
            SpawnEggVFX vfx = SpawnEggVFX.INSTANCE;
            
            // These are the same nine eggs as the colour calls above, all sharing the single
            // SpawnEggVFX.INSTANCE; an egg added to only one of the two lists gets only one of the
            // two registrations.
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.KEIJI_MOGAMI_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.GODA_MUSASHI_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.DIMPLE_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.VENGEFUL_CS_GOJO_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.FULL_REALIZED_VENGEFUL_CS_GOJO_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.TOICHIRO_SUZUKI_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.DAIDO_KUSAKABE_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.GOD_DIMPLE_SPAWN_EGG.get(), vfx);
            ParticleEmitterHandler.registerItemParticleEmitter(AnomaliesModItems.RIKA_AU_SPAWN_EGG.get(), vfx);
        });
    }

    /**
     * Each block registers a sprite-set provider only when its registry object is present, so an
     * unbound particle type is skipped instead of failing on get().
     */
    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        if (AnomaliesModParticles.PIXEL_PARTICLE.isPresent()) {
            // The callback receives the sprite set the engine builds for PIXEL_PARTICLE and
            // returns the world-particle factory that uses it.
            event.registerSpriteSet(AnomaliesModParticles.PIXEL_PARTICLE.get(), (sprites) -> {
                // Registering the screen-particle provider inside this callback gives
                // PIXEL_SCREEN_PARTICLE the same sprites as the world particle; it happens only
                // when the engine runs the callback, and only if PIXEL_PARTICLE is present.
                LodestoneScreenParticleRegistry.registerProvider(AnomaliesModParticles.PIXEL_SCREEN_PARTICLE,
                        new LodestoneScreenParticleType.Factory(sprites));
                return new LodestoneWorldParticleType.Factory(sprites);
            });
        }
        if (AnomaliesModParticles.RING_PARTICLE.isPresent()) {
            // Ring, star and circle need no extra wiring, so the factory constructor is passed
            // straight in as the provider.
            event.registerSpriteSet(AnomaliesModParticles.RING_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
        }
        if (AnomaliesModParticles.STAR_PARTICLE.isPresent()) {
            event.registerSpriteSet(AnomaliesModParticles.STAR_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
        }
        if (AnomaliesModParticles.CIRCLE_PARTICLE.isPresent()) {
            event.registerSpriteSet(AnomaliesModParticles.CIRCLE_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
        }
    }

    /**
     * Maps each model's LAYER_LOCATION to its createBodyLayer supplier; any renderer that bakes
     * one of these four locations depends on this mapping being in place before models are baked.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModelSpikeBall.LAYER_LOCATION, ModelSpikeBall::createBodyLayer);
        event.registerLayerDefinition(ModelUnstableRed.LAYER_LOCATION, ModelUnstableRed::createBodyLayer);
        event.registerLayerDefinition(ModelShatteredPurple.LAYER_LOCATION, ModelShatteredPurple::createBodyLayer);
        event.registerLayerDefinition(ModelDimpleBeam.LAYER_LOCATION, ModelDimpleBeam::createBodyLayer);
    }

    /**
     * Each entity type gets a factory that the game calls with a renderer context whenever entity
     * renderers are built, so renderers are constructed later and not here.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(AnomaliesModEntities.DAIDO_KUSAKABE.get(), DaidoKusakabeRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.GODA_MUSASHI.get(), GodaMusashiRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.TOICHIRO_SUZUKI.get(), ToichiroSuzukiRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.KEIJI_MOGAMI.get(), KeijiMogamiRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.VENGEFUL_CS_GOJO.get(), VengefulCSGojoRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.FULL_REALIZED_VENGEFUL_CS_GOJO.get(), FullRealizedVengefulCSGojoRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.DIMPLE.get(), DimpleRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.GOD_DIMPLE.get(), GodDimpleRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.RIKA_AU.get(), RikaAURenderer::new);

            // Vengeful skill renderers
            event.registerEntityRenderer(AnomaliesModEntities.VENGEFUL_BLUE.get(), ctx -> new VengefulSkillRenderer<>(ctx, "blue"));
            // Unlike blue above, which uses the generic VengefulSkillRenderer with the argument
            // "blue", red and purple use dedicated renderer classes.
            event.registerEntityRenderer(AnomaliesModEntities.VENGEFUL_RED.get(), UnstableRedRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.VENGEFUL_PURPLE.get(), ShatteredPurpleRenderer::new);
            event.registerEntityRenderer(AnomaliesModEntities.WRAITH_SWARM.get(), WraithSwarmRenderer::new);

            // Dimple skill renderers
            event.registerEntityRenderer(AnomaliesModEntities.DIMPLE_BEAM.get(), DimpleBeamRenderer::new);

            // Psychic Energy Beam renderer
            event.registerEntityRenderer(AnomaliesModEntities.PSYCHIC_BEAM.get(), PsychicEnergyBeamRenderer::new);
    }

    /**
     * All three shaders are built in one try block, so an IOException from any ShaderInstance
     * constructor skips the shaders after it and then leaves through the rethrow below.
     */
    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) {
        try {
            // The callback stores the loaded instance in a static field of
            // AnomaliesModRenderTypes; the field stays null until this event fires and is
            // reassigned each time the event fires again on a resource reload.
            event.registerShader(
                    new ShaderInstance(
                            event.getResourceProvider(),
                            new ResourceLocation("anomalies", "rendertype_clipped"),
                            DefaultVertexFormat.f_85812_),
                    instance -> AnomaliesModRenderTypes.CLIPPED_SHADER_INSTANCE = instance);

            // Shader for visual damage overlays
            event.registerShader(
                    new ShaderInstance(
                            event.getResourceProvider(),
                            new ResourceLocation("anomalies", "rendertype_visual_damage"),
                            DefaultVertexFormat.f_85812_),
                    instance -> AnomaliesModRenderTypes.VISUAL_DAMAGE_SHADER_INSTANCE = instance);

            // Particle clipped shader
            event.registerShader(
                    new ShaderInstance(
                            event.getResourceProvider(),
                            new ResourceLocation("anomalies", "particle_clipped"),
                            DefaultVertexFormat.f_85813_),
                    instance -> AnomaliesModRenderTypes.PARTICLE_CLIPPED_SHADER_INSTANCE = instance);
        } catch (IOException e) {
            // An event handler cannot declare a checked exception, so the IOException is wrapped;
            // a missing or broken shader resource therefore propagates out of the event instead of
            // being swallowed, leaving the later fields unset.
            throw new RuntimeException("Failed to register Anomalies custom shaders", e);
        }
    }

    /**
     * Registers three KeyMapping fields defined on network classes; mappings must go through this
     * event to appear in the controls menu and to receive key state.
     */
    @SubscribeEvent
    public static void registerKeyBindings(RegisterKeyMappingsEvent event) {
        event.register(KeyCursedReversalTechnique.KEY_CRT);
        event.register(KeyPossessionTechniqueSwap.KEY_SWAP);
        event.register(KeyCommandSummon.KEY_COMMAND);
    }
}
