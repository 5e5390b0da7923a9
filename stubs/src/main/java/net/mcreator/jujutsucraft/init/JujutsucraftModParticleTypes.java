// Stand-in for JujutsuCraft's particle type registry holder (not served here): the particle types the parts name.
package net.mcreator.jujutsucraft.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "jujutsucraft");
    public static final RegistryObject<SimpleParticleType> PARTICLE_CURSE_POWER_BLUE = REGISTRY.register("particle_curse_power_blue", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_UNLIMITED_VOID = REGISTRY.register("particle_unlimited_void", () -> new SimpleParticleType(false));
}
