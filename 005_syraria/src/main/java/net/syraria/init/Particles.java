/*
 * Registers two particle types under anomalies_fate, a plain SimpleParticleType and a Lodestone
 * world particle type. Both are created by suppliers when particle-type registration fires on the
 * bus PARTICLES is attached to.
 */
package net.syraria.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class Particles {
    
    public static final DeferredRegister<ParticleType<?>> PARTICLES = 
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "anomalies_fate");
        
    /**
     * The true argument is SimpleParticleType's override-limiter flag, so this particle is not
     * held back by the client's particle limits.
     */
    public static final RegistryObject<SimpleParticleType> EA_RUPTURE_ENERGY = 
        PARTICLES.register("ea_rupture_energy", () -> new SimpleParticleType(true));

    public static final RegistryObject<LodestoneWorldParticleType> RADIANT_PIXEL_PARTICLE = 
        PARTICLES.register("radiant_pixel_particle", LodestoneWorldParticleType::new);

}
