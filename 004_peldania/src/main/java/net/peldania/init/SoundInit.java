/*
 * Registers five sound events under the "anomalies_jjk" namespace through a Forge deferred
 * register. Item code plays them later through RegistryObject.get().
 */
package net.peldania.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundInit {

    /**
     * This register must be attached to a bus before any of the holders below can be read.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anomalies_jjk");

    /**
     * The registry name and the ResourceLocation path are given separately, so both strings must
     * be changed together; otherwise the event's own location and its registry id drift apart.
     */
    public static final RegistryObject<SoundEvent> KAMUTOKE_STRIKE = SOUNDS.register("kamutoke_strike", ()
            -> SoundEvent.m_262824_(new ResourceLocation("anomalies_jjk", "kamutoke_strike")));

    public static final RegistryObject<SoundEvent> HITEN_SLASH = SOUNDS.register("hiten_slash", ()
            -> SoundEvent.m_262824_(new ResourceLocation("anomalies_jjk", "hiten_slash")));

    public static final RegistryObject<SoundEvent> HITEN_TORNADO = SOUNDS.register("hiten_tornado", ()
            -> SoundEvent.m_262824_(new ResourceLocation("anomalies_jjk", "hiten_tornado")));

    public static final RegistryObject<SoundEvent> HITEN_VACUUM_SPHERE = SOUNDS.register("hiten_vacuum_sphere", ()
            -> SoundEvent.m_262824_(new ResourceLocation("anomalies_jjk", "hiten_vacuum_sphere")));

    public static final RegistryObject<SoundEvent> DISMANTLE = SOUNDS.register("dismantle", ()
            -> SoundEvent.m_262824_(new ResourceLocation("anomalies_jjk", "dismantle")));
}
