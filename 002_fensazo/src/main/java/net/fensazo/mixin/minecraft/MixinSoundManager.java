/*
 * Exposes SoundManager's private SoundEngine through ISoundManagerAccess, so callers can reach the
 * engine and use the sound controls added by MixinSoundEngine.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.ISoundManagerAccess;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(SoundManager.class)
public abstract class MixinSoundManager implements ISoundManagerAccess {
    @Shadow @Final private SoundEngine f_120349_;

    @Override
    public SoundEngine omega$getSoundEngine() {
        return this.f_120349_;
    }
}
