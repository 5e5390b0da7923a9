package net.fensazo.access;

import java.util.Collection;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Lets sounds be paused during time stop and resumed after.
 */
public interface ISoundEngineAccess
{
    /**
     * Pauses all active sounds.
     */
    void omega$pauseActiveSounds(Collection<SoundInstance> soundsToPause);

    /**
     * Resumes specified sounds.
     */
    void omega$resumeSounds(Collection<SoundInstance> soundsToResume);

    /**
     * Returns a collection of currently active sounds.
     */
    Collection<SoundInstance> omega$getActiveSounds();
}
