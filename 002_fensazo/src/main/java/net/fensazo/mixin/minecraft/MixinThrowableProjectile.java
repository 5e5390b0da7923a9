/*
 * Keeps a ThrowableProjectile flagged by MixinProjectile moving inside stopped time. At the head
 * of tick, it checks that the projectile is stopped and flagged. If so, it runs the base Entity
 * tick, moves the projectile through TimeMovingProjectile.tick and checks inside blocks, then
 * cancels ThrowableProjectile's own tick.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IEntityInvoker;
import net.fensazo.access.IProjectileTimeStopAccess;
import net.fensazo.entity.TimeMovingProjectile;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ThrowableProjectile.class)
public abstract class MixinThrowableProjectile extends Entity {
    public MixinThrowableProjectile(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci){
        // The level is cast to TimeStopHandler without a check, so it must implement that
        // interface; the flag is read only after isTimeStopped is true.
        if (((TimeStopHandler) this.m_9236_()).isTimeStopped(this) && this instanceof IProjectileTimeStopAccess projectile && projectile.omega$isTimeStopCreated()) {
            // super.m_8119_() runs Entity's tick and bypasses ThrowableProjectile's body, which
            // the cancel then skips.
            super.m_8119_();
            TimeMovingProjectile.tick(this);
            ((IEntityInvoker)this).omega$checkInsideBlocks();
            ci.cancel();
        }
    }
}
