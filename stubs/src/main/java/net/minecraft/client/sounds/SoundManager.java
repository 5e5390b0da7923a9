// Stand-in for Minecraft's SoundManager (not served here): the client's sounds, through its sound engine; no audio is output here.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    private final SoundEngine f_120349_ = new SoundEngine();
    /** Each sound played, as the PlaySoundEvent listeners left it (read back). */
    public final List<SoundInstance> played = new ArrayList<>();

    /** Plays the sound: Forge posts PlaySoundEvent as the engine starts it, and what the listeners leave plays (nothing when it is null or cannot play). */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getSound() != null && event.getSound().m_7767_()) played.add(event.getSound());
    }

    /** Stops the named sound (all when null) of the source; nothing plays here, so nothing stops. */
    public void m_120386_(ResourceLocation id, SoundSource source) {}
}
