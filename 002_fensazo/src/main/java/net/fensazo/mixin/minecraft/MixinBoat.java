/*
 * Freezes boats during a time stop and exposes a reduced update step through IBoatAccess. While
 * the boat is time-stopped, the tick hook zeroes velocity, reapplies f_19859_ and f_19860_ through
 * the shadowed setters, and cancels the tick.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IBoatAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Boat.class)
public abstract class MixinBoat implements IBoatAccess {

    @Shadow private Boat.Status f_38279_;

    @Shadow private float f_38265_;

    @Shadow protected abstract Boat.Status m_38392_();

    @Shadow protected abstract void m_38391_();

    @Unique
    @Override
    public void roundabout$TickLerp() {
        this.f_38279_ = this.m_38392_();
        // f_38265_ is reset to 0 unless the recomputed status is one of the two underwater states,
        // in which case it keeps its value.
        if (this.f_38279_ != Boat.Status.UNDER_WATER && this.f_38279_ != Boat.Status.UNDER_FLOWING_WATER){
            this.f_38265_ = 0.0F;
        }
        // The velocity is zeroed after m_38391_ runs, which overrides any velocity that step set.
        this.m_38391_();
        ((Boat) (Object) this).m_20256_(Vec3.f_82478_);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        Boat self = (Boat) (Object) this;
        if (self.m_9236_() instanceof TimeStopHandler handler && handler.isTimeStopped(self)) {
            self.m_20256_(Vec3.f_82478_);
            self.m_146922_(self.f_19859_);
            self.m_146926_(self.f_19860_);
            ci.cancel();
        }
    }
}
