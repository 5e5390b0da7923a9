/*
 * Registers the mod's particle types in two ways: four Lodestone world particle types through a
 * Forge deferred register under the "anomalies" namespace, and one screen particle type through
 * Lodestone's screen particle registry.
 */
package net.telnelor.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.registry.common.particle.LodestoneScreenParticleRegistry;
import team.lodestar.lodestone.systems.particle.screen.LodestoneScreenParticleType;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleOptions;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class AnomaliesModParticles {
	/**
	 * Holds only suppliers. The RegistryObject fields below resolve to their types after
	 * register(bus) has attached this register to the event bus and registration has run.
	 */
	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "anomalies");

	public static final RegistryObject<LodestoneWorldParticleType> PIXEL_PARTICLE = PARTICLES.register("pixel",
			() -> new LodestoneWorldParticleType());

	public static final RegistryObject<LodestoneWorldParticleType> RING_PARTICLE = PARTICLES.register("ring",
			() -> new LodestoneWorldParticleType());

	public static final RegistryObject<LodestoneWorldParticleType> STAR_PARTICLE = PARTICLES.register("star",
			() -> new LodestoneWorldParticleType());

	public static final RegistryObject<LodestoneWorldParticleType> CIRCLE_PARTICLE = PARTICLES.register("circle",
			() -> new LodestoneWorldParticleType());

	/**
	 * Registered directly when this class initializes rather than through PARTICLES, so
	 * register(bus) has no effect on it.
	 */
	public static final ScreenParticleType<ScreenParticleOptions> PIXEL_SCREEN_PARTICLE = LodestoneScreenParticleRegistry.registerType(new LodestoneScreenParticleType());

	public static void register(IEventBus bus) {
		PARTICLES.register(bus);
	}
}
