/*
 * Registers the mod's sound events through a Forge deferred register under the "anomalies"
 * namespace; each entry exists only after register(bus) runs.
 */
package net.telnelor.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AnomaliesModSounds {
	public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anomalies");

	public static final RegistryObject<SoundEvent> MATERIALIZE = registerSoundEvent("materialize");
	public static final RegistryObject<SoundEvent> DISINTEGRATE = registerSoundEvent("disintegrate");

	private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
		// The supplier captures name, so the registry name and the SoundEvent's location both
		// become anomalies:<name>, for example anomalies:materialize.
		return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("anomalies", name)));
	}

	public static void register(IEventBus bus){
		SOUND_EVENTS.register(bus);
	}

}
