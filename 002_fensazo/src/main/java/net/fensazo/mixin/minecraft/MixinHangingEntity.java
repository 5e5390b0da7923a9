/*
 * Freezes hanging entities while time is stopped: at the head of each tick, if the entity's
 * m_9236_ value is a TimeStopHandler reporting it as time-stopped, the whole vanilla tick is
 * cancelled and nothing runs in its place.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.decoration.HangingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HangingEntity.class)
public class MixinHangingEntity {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        HangingEntity self = (HangingEntity)(Object)this;
        if (self.m_9236_() instanceof TimeStopHandler handler && handler.isTimeStopped(self)) {
            ci.cancel();
        }
    }
}
