/*
 * Stops texture atlas animation on the client while the local player is in stopped time, by
 * cancelling the frame step at its head. Only isTimeStopped is checked, so a player allowed to
 * move in the stop also sees textures stand still.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TextureAtlas.class)
public class MixinTextureAtlas {
    @Inject(method = "cycleAnimationFrames", at = @At("HEAD"), cancellable = true)
    private void omega$stopAnimations(CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91073_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(mc.f_91074_)) {
                ci.cancel();
            }
        }
    }
}
