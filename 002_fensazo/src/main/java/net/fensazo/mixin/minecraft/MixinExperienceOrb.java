/*
 * Freezes experience orbs while time is stopped around them. At the head of every tick, if the
 * orb's m_9236_ value is a TimeStopHandler reporting the orb as time-stopped, the orb gets
 * m_20334_(0.0, 0.0, 0.0) and the rest of the vanilla tick is cancelled.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ExperienceOrb.class)
public abstract class MixinExperienceOrb extends Entity {

    public MixinExperienceOrb(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        if (this.m_9236_() instanceof TimeStopHandler handler && handler.isTimeStopped(this)) {
            this.m_20334_(0.0, 0.0, 0.0);
            // Cancelling at HEAD skips the whole vanilla tick body for this tick.
            ci.cancel();
        }
    }
}
