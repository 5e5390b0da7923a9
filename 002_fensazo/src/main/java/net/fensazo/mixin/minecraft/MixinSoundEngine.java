/*
 * Lets callers pause, resume and list the sounds the client SoundEngine holds, using its shadowed
 * map from SoundInstance to channel handle. Pause and resume look up each given sound and act on
 * its channel through m_120154_, calling m_83677_ to pause and m_83678_ to resume. Sounds with no
 * entry are skipped without error.
 */
package net.fensazo.mixin.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import net.fensazo.access.ISoundEngineAccess;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(SoundEngine.class)
public abstract class MixinSoundEngine implements ISoundEngineAccess {
    @Shadow @Final private Map<SoundInstance, ChannelAccess.ChannelHandle> f_120226_;

    @Override
    public void omega$pauseActiveSounds(Collection<SoundInstance> soundsToPause) {
        for (SoundInstance sound : soundsToPause) {
            ChannelAccess.ChannelHandle handle = this.f_120226_.get(sound);
            if (handle != null) {
                handle.m_120154_(channel -> channel.m_83677_());
            }
        }
    }

    @Override
    public void omega$resumeSounds(Collection<SoundInstance> soundsToResume) {
        for (SoundInstance sound : soundsToResume) {
            ChannelAccess.ChannelHandle handle = this.f_120226_.get(sound);
            if (handle != null) {
                handle.m_120154_(channel -> channel.m_83678_());
            }
        }
    }

    @Override
    public Collection<SoundInstance> omega$getActiveSounds() {
        // A new ArrayList of the keys is returned, so callers can keep it and later pass it to
        // pause or resume while the engine's own map changes.
        return new ArrayList<>(this.f_120226_.keySet());
    }
}
