/*
 * Declares the slash particle type, a LodestoneWorldParticleType that ClientSetup pairs with its
 * sprite provider.
 */
package net.lanvador.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class ParticleInit {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "anomalies_mushoku");

    /**
     * Created lazily at registration; ClientSetup.registerParticleProviders reads it with get(),
     * so registration must have run first.
     */
    public static final RegistryObject<LodestoneWorldParticleType> SLASH =
            PARTICLES.register("slash", LodestoneWorldParticleType::new);
}
