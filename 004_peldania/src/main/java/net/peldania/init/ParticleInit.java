/*
 * Registers the mod's particle types under the "anomalies_jjk" namespace through a Forge deferred
 * register. Six entries are Lodestone world particle types and one is a vanilla simple particle
 * type. Each RegistryObject only resolves through get() after the register has been attached and
 * the particle registry has fired.
 */
package net.peldania.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class ParticleInit {

   /**
    * Each entry below is added through this register, so its id is prefixed with this namespace;
    * for example "thunder" becomes anomalies_jjk:thunder.
    */
   public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "anomalies_jjk");
   
   /**
    * A constructor reference is passed as the supplier, so each type is built only when the
    * registry fires, not when this class loads.
    */
   public static final RegistryObject<LodestoneWorldParticleType> KAMUTOKE_SHOCKWAVE = PARTICLES.register("kamutoke_shockwave", LodestoneWorldParticleType::new);
   public static final RegistryObject<LodestoneWorldParticleType> THUNDER = PARTICLES.register("thunder", LodestoneWorldParticleType::new);
   public static final RegistryObject<LodestoneWorldParticleType> FLAME = PARTICLES.register("flame", LodestoneWorldParticleType::new);
   public static final RegistryObject<LodestoneWorldParticleType> MAGMA = PARTICLES.register("magma", LodestoneWorldParticleType::new);
   public static final RegistryObject<LodestoneWorldParticleType> DUST = PARTICLES.register("dust", LodestoneWorldParticleType::new);
   public static final RegistryObject<LodestoneWorldParticleType> CLEAR_SMOKE = PARTICLES.register("clear_smoke", LodestoneWorldParticleType::new);

   /**
    * This entry is not a Lodestone type, so it is built with an explicit lambda that passes false
    * to SimpleParticleType.
    */
   public static final RegistryObject<SimpleParticleType> BLOOD = PARTICLES.register("blood", () -> new SimpleParticleType(false));
}
