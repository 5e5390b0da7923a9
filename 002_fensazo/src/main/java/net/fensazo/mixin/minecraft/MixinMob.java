/*
 * Blocks equipment changes on a mob while its level's f_46443_ flag is true and the time-stop
 * handler reports the mob stopped and unable to move.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public class MixinMob {

    @Inject(method = "setItemSlot", at = @At("HEAD"), cancellable = true)
    private void omega$preventItemSwap(EquipmentSlot slot, ItemStack stack, CallbackInfo ci) {
        Mob self = (Mob) (Object) this;
        // A level that doesn't implement TimeStopHandler never blocks a slot change.
        if (self.m_9236_().f_46443_ && self.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                // Cancelling at the head leaves the slot holding its old stack, and the incoming
                // stack is not stored.
                ci.cancel();
            }
        }
    }
}
