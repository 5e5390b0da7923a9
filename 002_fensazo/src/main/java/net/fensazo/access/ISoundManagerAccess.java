package net.fensazo.access;

import net.minecraft.client.sounds.SoundEngine;

/**
 * Reaches the sound manager's private engine.
 */
public interface ISoundManagerAccess {
    /**
     * Returns current sound engine.
     */
    SoundEngine omega$getSoundEngine();
}
