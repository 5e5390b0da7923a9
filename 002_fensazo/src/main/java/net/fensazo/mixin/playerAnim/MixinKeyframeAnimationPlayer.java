/*
 * Pauses keyframe player animations on the client while time is stopped. Before each tick of an
 * animation player, it checks the client level. If the local player is inside a time stop and may
 * not move in it, the tick is cancelled, so the animation does not advance that tick.
 */
package net.fensazo.mixin.playerAnim;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyframeAnimationPlayer.class, remap = false)
public class MixinKeyframeAnimationPlayer {
    @org.spongepowered.asm.mixin.Shadow private boolean isRunning;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ instanceof TimeStopHandler handler) {
            // The test is on the local player, not on the entity being animated. So every
            // animation player on this client pauses at once, and no world or player means nothing
            // is paused.
            if (mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_)) {
                ci.cancel();
            }
        }
    }
}
