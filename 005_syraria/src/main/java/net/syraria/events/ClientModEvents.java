/*
 * Registers the mod's client-only visuals on the mod event bus. Client setup adds spawn-egg
 * effects and MoLang queries, then particle providers, the Ea beam model layer, and renderers for
 * six entity types are registered, each in its own event.
 */
package net.syraria.events;

import java.awt.Color;

import net.syraria.client.model.entity.ModelEaBeam;
import net.syraria.client.particle.EaRuptureEnergyParticle;
import net.syraria.client.renderer.entity.BabylonStorageGateRenderer;
import net.syraria.client.renderer.entity.BabylonWeaponRenderer;
import net.syraria.client.renderer.entity.ChainDaggerRenderer;
import net.syraria.client.renderer.entity.EaBeamRenderer;
import net.syraria.client.renderer.entity.EnkiduChainsRenderer;
import net.syraria.client.renderer.entity.GilgameshRenderer;
import net.syraria.init.Entities;
import net.syraria.init.Items;
import net.syraria.init.Particles;
import net.telnelor.api.AnomaliesAPI;
import net.telnelor.client.vfx.SpawnEggVFX;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.slyrienengine.animator.molang.SAEMoLangRegistry;

import team.lodestar.lodestone.handlers.screenparticle.ParticleEmitterHandler;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Mod.EventBusSubscriber(modid = "anomalies_fate", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Queued work runs on the main thread instead of the parallel setup worker, so the VFX,
        // emitter and MoLang registries are filled there.
        event.enqueueWork(() -> {
            // The Gilgamesh spawn egg gets gold and orange tints, and the same item gets the
            // shared spawn-egg particle emitter.
            AnomaliesAPI.registerSpawnEggVFX(
                    Items.GILGAMESH_SPAWN_EGG.get(),
                    new Color(0xFFD700),
                    new Color(0xFFAA00)
            );
            ParticleEmitterHandler.registerItemParticleEmitter(
                    Items.GILGAMESH_SPAWN_EGG.get(),
                    SpawnEggVFX.INSTANCE
            );

            // query.pitch exposes the entity's pitch. query.head_yaw gives head yaw minus body
            // yaw, so a head at 30 and a body at 10 yields 20.
            SAEMoLangRegistry.register("query.pitch", player -> player.m_146909_());
            SAEMoLangRegistry.register("query.head_yaw", player -> player.f_20885_ - player.f_20883_);
        });
    }

    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        // Each particle type is registered only if its registry entry is present, so a missing
        // entry is skipped instead of failing on get().
        if (Particles.EA_RUPTURE_ENERGY.isPresent()) {
            event.registerSpriteSet(Particles.EA_RUPTURE_ENERGY.get(), EaRuptureEnergyParticle.Provider::new);
        }
        if (Particles.RADIANT_PIXEL_PARTICLE.isPresent()) {
            event.registerSpriteSet(Particles.RADIANT_PIXEL_PARTICLE.get(), LodestoneWorldParticleType.Factory::new);
        }
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Binds the Ea beam model's layer location to its body-layer builder, so that geometry can
        // be baked under that key.
        event.registerLayerDefinition(ModelEaBeam.LAYER_LOCATION, ModelEaBeam::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type is paired with a renderer factory, which the event invokes when
        // renderers are created.
        event.registerEntityRenderer(Entities.GILGAMESH.get(), GilgameshRenderer::new);
        event.registerEntityRenderer(Entities.BABYLON_WEAPON.get(), BabylonWeaponRenderer::new);
        event.registerEntityRenderer(Entities.BABYLON_STORAGE_GATE.get(), BabylonStorageGateRenderer::new);
        event.registerEntityRenderer(Entities.ENKIDU_CHAINS.get(), EnkiduChainsRenderer::new);
        event.registerEntityRenderer(Entities.CHAIN_DAGGER.get(), ChainDaggerRenderer::new);
        event.registerEntityRenderer(Entities.EA_BEAM.get(), EaBeamRenderer::new);
    }
}
