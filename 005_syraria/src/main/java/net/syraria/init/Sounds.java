package net.syraria.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for all custom sound events used by Anomalies: Fate.
 * Sound definitions live in assets/anomalies_fate/sounds.json.
 */
public class Sounds {

    /**
     * Each entry's name must match a key in sounds.json or the event plays nothing.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anomalies_fate");

    /** Gate opening */
    public static final RegistryObject<SoundEvent> GATE_OPEN =
            registerSoundEvent("gate_open");

    /** Aegis deflection */
    public static final RegistryObject<SoundEvent> AEGIS_DEFLECT =
            registerSoundEvent("aegis_deflect");

    /** Start of Ea's summoning */
    public static final RegistryObject<SoundEvent> EA_SUMMON_START =
            registerSoundEvent("ea_summon_start");

    /** Burst of Ea's summoning */
    public static final RegistryObject<SoundEvent> EA_SUMMON_BURST =
            registerSoundEvent("ea_summon_burst");

    /** Equipping Ea */
    public static final RegistryObject<SoundEvent> EA_EQUIP =
            registerSoundEvent("ea_equip");

    /** Ea ambient sound */
    public static final RegistryObject<SoundEvent> EA_AMBIENT =
            registerSoundEvent("ea_ambient");

    /** Ea activation spin */
    public static final RegistryObject<SoundEvent> EA_ACTIVATE_SPIN =
            registerSoundEvent("ea_activate_spin");

    /** Vault pickup */
    public static final RegistryObject<SoundEvent> VAULT_PICKUP =
            registerSoundEvent("vault_pickup");

    /** Gate teleport */
    public static final RegistryObject<SoundEvent> GATE_TELEPORT =
            registerSoundEvent("gate_teleport");

    /** Reality shattering */
    public static final RegistryObject<SoundEvent> REALITY_SHATTER =
            registerSoundEvent("reality_shatter");

    // -----------------------------------------------------------------------

    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        // The ResourceLocation is built inside the supplier, so the sound event itself is created
        // only when the registry runs; names must be unique, since a repeated name collides in the
        // register.
        return SOUND_EVENTS.register(name, () ->
                SoundEvent.m_262824_(new ResourceLocation("anomalies_fate", name)));
    }

    /** Registers all sound events on the given event bus */
    public static void register(IEventBus eventBus) {
        // Call once during mod construction; registering after the registry event has passed
        // leaves every sound unresolved.
        SOUND_EVENTS.register(eventBus);
    }
}
