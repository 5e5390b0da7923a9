/*
 * Client-only mod-bus listeners that wire up visuals for the Orsted mob: the spawn egg gets an
 * anomaly VFX and an item particle emitter, the slash particle gets a sprite-based provider, and
 * the entity type gets OrstedRenderer. Every RegistryObject read here must already have been
 * registered by the time these events fire.
 */
package net.lanvador.event;

import java.awt.Color;

import net.lanvador.entity.client.OrstedRenderer;
import net.lanvador.init.EntityInit;
import net.lanvador.init.ItemInit;
import net.lanvador.init.ParticleInit;
import net.telnelor.api.AnomaliesAPI;
import net.telnelor.client.vfx.SpawnEggVFX;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import team.lodestar.lodestone.handlers.screenparticle.ParticleEmitterHandler;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Mod.EventBusSubscriber(modid = "anomalies_mushoku", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the body on the main thread rather than on the parallel setup worker,
        // so both registrations happen in a single-threaded context.
        event.enqueueWork(() -> {
            // These colors equal OrstedEntity's primary and secondary aura values; change both
            // places together.
            AnomaliesAPI.registerSpawnEggVFX(
                    ItemInit.ORSTED_SPAWN_EGG.get(),
                    new Color(0x1E1E1E),
                    new Color(0x8B0000)
            );
            ParticleEmitterHandler.registerItemParticleEmitter(
                    ItemInit.ORSTED_SPAWN_EGG.get(),
                    SpawnEggVFX.INSTANCE
            );
        });
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // The raw cast lets the Lodestone particle type fit registerSpriteSet's generic signature;
        // each sprite set is handed to LodestoneWorldParticleType.Factory.
        event.registerSpriteSet((ParticleType) ParticleInit.SLASH.get(), LodestoneWorldParticleType.Factory::new);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer((EntityType) EntityInit.ORSTED.get(), OrstedRenderer::new);
    }
}
