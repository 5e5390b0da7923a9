/*
 * Gives fishing hooks a custom tick while time is stopped. When the hook's m_9236_ value is a
 * TimeStopHandler reporting the hook as time-stopped, TimeMovingProjectile.tick runs and the
 * vanilla tick is cancelled.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IEntityInvoker;
import net.fensazo.access.IFishingRodAccess;
import net.fensazo.entity.TimeMovingProjectile;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value= FishingHook.class)
public class MixinFishingHook implements IFishingRodAccess {
    @Override
    public void roundabout$UpdateRodInTS() {
        FishingHook hook = (FishingHook)(Object)this;
        ((IEntityInvoker)hook).omega$checkInsideBlocks();
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        FishingHook hook = (FishingHook)(Object)this;
        if (hook.m_9236_() instanceof TimeStopHandler handler && handler.isTimeStopped(hook)) {
            TimeMovingProjectile.tick(hook);
            ci.cancel();
        }
    }
}
