/*
 * Blocks equipment changes on a player while the level's f_46443_ flag is true and the time-stop
 * handler reports that player stopped and unable to move.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public class MixinPlayer {

    @Inject(method = "setItemSlot", at = @At("HEAD"), cancellable = true)
    private void omega$preventItemSwap(EquipmentSlot slot, ItemStack stack, CallbackInfo ci) {
        Player self = (Player) (Object) this;
        // Both conditions must hold; a level that doesn't implement TimeStopHandler never blocks
        // the change.
        if (self.m_9236_().f_46443_ && self.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                // Cancelling at the head keeps the old stack in the slot and drops the new one.
                ci.cancel();
            }
        }
    }
}
