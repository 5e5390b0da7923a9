/*
 * Adds time-stop behavior to dropped items. A player touch is cancelled while the item is
 * time-stopped and may not move, and omega$tickPickupDelay, also reached through
 * roundabout$TickPickupDelay, runs a reduced part of item ticking on demand.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IItemEntityAccess;
import net.fensazo.access.IItemEntityTimeStopAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class MixinItemEntity extends Entity implements IItemEntityAccess, IItemEntityTimeStopAccess {
    @Shadow private int f_31986_; // pickupDelay
    @Shadow private int f_31985_; // age

    @Shadow public abstract ItemStack m_32055_();

    public MixinItemEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public void roundabout$TickPickupDelay() {
        this.omega$tickPickupDelay();
    }
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void omega$playerTouch(Player player, CallbackInfo ci) {
        if (this.m_9236_() instanceof TimeStopHandler handler && (handler.isTimeStopped(this) && !handler.canEntityMoveInTimeStop(this))) {
            ci.cancel();
        }
    }

    @Override
    public void omega$tickPickupDelay() {
        // An item whose stack reports m_41619_ is removed through m_146870_ and nothing else
        // happens.
        if (this.m_32055_().m_41619_()) {
            this.m_146870_();
        } else {
            // A delay of 32767 is left unchanged; any other positive delay drops by one per call,
            // stopping at 0.
            if (this.f_31986_ > 0 && this.f_31986_ != 32767) {
                --this.f_31986_;
            }

            // Age only moves here from 5999 up. Example: age 100 stays 100; age 5999 becomes 6000,
            // and the next call removes the item when f_46443_ is false, while with it true the
            // age keeps counting.
            if (!this.m_9236_().f_46443_ && this.f_31985_ >= 6000) {
                this.m_146870_();
            } else if (this.f_31985_ >= 5999) {
                ++this.f_31985_;
            }
        }
    }
}
