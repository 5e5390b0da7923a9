// Stand-in for Minecraft's SimpleSoundInstance (not served here): a sound played once at a spot in the level.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Not looping, no delay, placed in the level (linear attenuation); no sound files are loaded, so it resolves to none. */
public record SimpleSoundInstance(SoundEvent sound, SoundSource m_8070_, float m_7769_, float m_7783_, double m_7772_, double m_7780_, double m_7778_) implements SoundInstance {
    @Override public ResourceLocation m_7904_() { return sound.m_11660_(); }
    /**
     * Minecraft looks the event up in the manager here; this stub returns null.
     */
    @Override public WeighedSoundEvents m_6775_(SoundManager manager) { return null; }
    @Override public Sound m_5891_() { return null; }
    @Override public boolean m_7775_() { return false; }
    @Override public boolean m_7796_() { return false; }
    @Override public int m_7766_() { return 0; }
    @Override public Attenuation m_7438_() { return Attenuation.LINEAR; }
    @Override public boolean m_7784_() { return false; }
    @Override public boolean m_7767_() { return true; }
}
