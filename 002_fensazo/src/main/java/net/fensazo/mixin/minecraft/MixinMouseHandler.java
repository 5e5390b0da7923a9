/*
 * Stops mouse look for a local player who is stopped and cannot move, by cancelling turnPlayer at
 * its head.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MixinMouseHandler {

    @Shadow private double f_91516_; // accumulatedDX
    @Shadow private double f_91517_; // accumulatedDY

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void omega$turnPlayer(CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_!= null && mc.f_91073_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_)) {
                // The accumulated deltas are cleared before cancelling; otherwise mouse movement
                // gathered during the freeze would all be applied in one turn once turnPlayer runs
                // normally again.
                this.f_91516_ = 0.0;
                this.f_91517_ = 0.0;
                ci.cancel();
            }
        }
    }
}
