/*
 * Registers four sound events in the anomalies_shinka namespace, each one through
 * registerSoundEvent. register(IEventBus) must run during mod setup before the RegistryObject
 * fields are read.
 */
package net.velrito.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VelriToSounds {

	public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anomalies_shinka");

	// Registers a variable-range sound event under the mod namespace
	private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
		// The same name is used for both the registry key and the ResourceLocation, so the two
		// always match and renaming an entry changes both.
		return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("anomalies_shinka", name)));
	}

	// Registering our shinka custom sounds
	public static final RegistryObject<SoundEvent> HAKAI = registerSoundEvent("hakai");
	public static final RegistryObject<SoundEvent> MOLECULAR_BREAKDOWN = registerSoundEvent("molecular_breakdown");
	public static final RegistryObject<SoundEvent> FINAL_ERASURE = registerSoundEvent("final_erasure");
	public static final RegistryObject<SoundEvent> HAKAI_AFTER_IMAGE = registerSoundEvent("hakai_after_image");

	public static void register(IEventBus eventBus) {
		SOUND_EVENTS.register(eventBus);
	}
}
