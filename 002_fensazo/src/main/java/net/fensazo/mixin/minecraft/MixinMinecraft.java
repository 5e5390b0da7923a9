/*
 * Refuses to start an attack or an item use while the local player is stopped and cannot move.
 * Both hooks run at the head and require a non-null player and a level that implements
 * TimeStopHandler.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public class MixinMinecraft {

    /**
     * The aliases let each shadow bind under either listed field name.
     */
    @Shadow(aliases = {"f_91074_", "player"}) private LocalPlayer f_91074_;
    @Shadow(aliases = {"f_91073_", "level"}) private ClientLevel f_91073_;

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void omega$startAttack(CallbackInfoReturnable<Boolean> cir) {
        if (f_91074_ != null && f_91073_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(f_91074_) && !handler.canEntityMoveInTimeStop(f_91074_)) {
                // Setting the return value cancels the method and reports to its caller that no
                // attack started.
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void omega$startUseItem(CallbackInfo ci) {
        if (f_91074_ != null && f_91073_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(f_91074_) && !handler.canEntityMoveInTimeStop(f_91074_)) {
                // startUseItem returns nothing, so cancelling simply skips it.
                ci.cancel();
            }
        }
    }
}
