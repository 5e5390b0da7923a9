package net.fensazo.event;

import net.fensazo.client.PlayerAnimIntegration;
import net.fensazo.client.particle.MenacingParticle;
import net.fensazo.client.renderer.StandEntityRenderer;
import net.fensazo.client.renderer.layer.ChronalTrailLayer;
import net.fensazo.client.renderer.layer.CounterStanceLayer;
import net.fensazo.registry.ModEntities;
import net.fensazo.registry.ModParticles;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only mod bus handlers: the stand renderer, the menacing particle provider, the two player
 * layers and the player animation hooks.
 */
@Mod.EventBusSubscriber(modid = "anomalies_time", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The animation library's registries are shared, so the hooks go in on the main thread.
        event.enqueueWork(PlayerAnimIntegration::init);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Entity type and renderer factory are paired here.
        event.registerEntityRenderer(ModEntities.STAND_ENTITY.get(), StandEntityRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // The sprite-set form lets the provider take its sprites from the particle's definition.
        event.registerSpriteSet(ModParticles.MENACING_PARTICLE.get(), MenacingParticle.Provider::new);
    }

    /**
     * Runs once per player skin model, so both the default and slim models get the layers.
     */
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Every player skin model gets the counter star and the trail of a player moving in stopped time.
        for (String skin : event.getSkins()) {
            // getSkin can return null, and such a skin is skipped.
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // Layers draw in the order they were added, so the counter star comes before the
                // trail.
                renderer.m_115326_(new CounterStanceLayer(renderer));
                renderer.m_115326_(new ChronalTrailLayer(renderer));
            }
        }
    }
}
