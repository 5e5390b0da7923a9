/*
 * Registers four sound events in the anomalies_time namespace through a deferred register that
 * register binds to the mod event bus; DIOCounter plays COUNTER_TAUNT from here.
 */
package net.fensazo.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anomalies_time");

    /**
     * Each SoundEvent is built from a ResourceLocation whose path equals its registry name, so the
     * registry id and the sound location stay identical; the sounds.json entry with that name,
     * e.g. anomalies_time:stop, supplies the audio.
     */
    public static final RegistryObject<SoundEvent> STOP_SOUND = SOUND_EVENTS.register("stop", () -> SoundEvent.m_262824_(new ResourceLocation("anomalies_time", "stop")));
    public static final RegistryObject<SoundEvent> RESUME_SOUND = SOUND_EVENTS.register("resume", () -> SoundEvent.m_262824_(new ResourceLocation("anomalies_time", "resume")));
    public static final RegistryObject<SoundEvent> COUNTER_TAUNT = SOUND_EVENTS.register("counter_taunt", () -> SoundEvent.m_262824_(new ResourceLocation("anomalies_time", "counter_taunt")));

    public static final RegistryObject<SoundEvent> TIME_SKIP = SOUND_EVENTS.register("time_skip", () -> SoundEvent.m_262824_(new ResourceLocation("anomalies_time", "time_skip")));

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
