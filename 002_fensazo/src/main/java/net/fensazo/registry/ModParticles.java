/*
 * Registers the single particle type menacing_particle in the anomalies_time namespace through a
 * deferred register that register binds to the mod event bus.
 */
package net.fensazo.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "anomalies_time");

    /**
     * The true passed to SimpleParticleType is its override-limiter flag, so the particle is shown
     * regardless of the client's particle limit.
     */
    public static final RegistryObject<SimpleParticleType> MENACING_PARTICLE = PARTICLE_TYPES.register("menacing_particle", () -> new SimpleParticleType(true));

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
