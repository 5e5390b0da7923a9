/*
 * Gives each living entity a weak link to its active stand through IStandUser. It also makes
 * canAttack return false for a living entity that is time-stopped and not allowed to move.
 */
package net.fensazo.mixin.minecraft;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import net.fensazo.access.IStandUser;
import net.fensazo.entity.StandEntity;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity implements IStandUser {
    /**
     * Held weakly so this link alone does not keep a stand reachable; it starts empty, so the
     * getter returns null until a stand is set.
     */
    @Unique
    private WeakReference<StandEntity> omega$activeStand = new WeakReference<>(null);

    @Override
    @Nullable
    public StandEntity omega$getStand() {
        return this.omega$activeStand.get();
    }

    @Override
    public void omega$setStand(@Nullable StandEntity stand) {
        this.omega$activeStand = new WeakReference<>(stand);
    }

    @Override
    public boolean omega$hasStand() {
        StandEntity stand = this.omega$activeStand.get();
        // A stand counts only while the reference is still set and its m_6084_() check passes, so
        // a lingering stand object still yields false.
        return stand != null && stand.m_6084_();
    }

    @Inject(method = "canAttack(Lnet/minecraft/world/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
    private void omega$preventAttack(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity)(Object)this;
        if (self.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                // Skips vanilla canAttack entirely; in every other case the vanilla check runs
                // unchanged.
                cir.setReturnValue(false);
            }
        }
    }
}
