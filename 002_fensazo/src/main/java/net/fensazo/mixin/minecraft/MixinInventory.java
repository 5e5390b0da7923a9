/*
 * Stops a frozen player from changing the selected hotbar slot. When the player's m_9236_ value
 * has f_46443_ set and is a TimeStopHandler in which the player is time-stopped and may not move,
 * both swapPaint and pickSlot are cancelled before they run.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Inventory.class)
public class MixinInventory {
    @Shadow @Final public Player f_35978_;
    @Shadow public int f_35977_;

    @Inject(method = "swapPaint", at = @At("HEAD"), cancellable = true)
    public void omega$preventHotbarScroll(double scrollAmount, CallbackInfo ci) {
        // Returns early when f_46443_ is false, so the check applies only on levels with that flag
        // set.
        if (!this.f_35978_.m_9236_().f_46443_) return;
        if (this.f_35978_.m_9236_() instanceof TimeStopHandler handler && (handler.isTimeStopped(this.f_35978_) && !handler.canEntityMoveInTimeStop(this.f_35978_))) {
            ci.cancel();
        }
    }

    @Inject(method = "pickSlot", at = @At("HEAD"), cancellable = true)
    public void omega$preventPickSlot(int index, CallbackInfo ci) {
        if (!this.f_35978_.m_9236_().f_46443_) return;
        if (this.f_35978_.m_9236_() instanceof TimeStopHandler handler && (handler.isTimeStopped(this.f_35978_) && !handler.canEntityMoveInTimeStop(this.f_35978_))) {
            ci.cancel();
        }
    }

}
