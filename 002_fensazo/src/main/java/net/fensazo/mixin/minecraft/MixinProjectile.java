/*
 * Adds time-stop bookkeeping to every Projectile and exposes protected members through two access
 * interfaces. A single flag, omega$tsCreated, backs both the omega$ and the roundabout$ getter and
 * setter pairs, so a write through either pair is visible through the other. The setOwner hook
 * raises that flag when a frozen living entity takes ownership of a projectile inside stopped
 * time. MixinServerLevel and MixinThrowableProjectile read it to keep such projectiles moving
 * during a stop.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IProjectileAccess;
import net.fensazo.access.IProjectileTimeStopAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Projectile.class)
public abstract class MixinProjectile extends Entity implements IProjectileTimeStopAccess, IProjectileAccess {
    public MixinProjectile(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }


    /**
     * Shadows of protected Projectile methods; roundaboutOnHit and roundabout$CanHitEntity wrap
     * them so code outside the class can call them.
     */
    @Shadow protected abstract void m_6532_(HitResult hitResult);
    @Shadow protected abstract boolean m_5603_(Entity entity);

    /**
     * Starts false and is set true here only by omega$setOwner; otherwise only the setters change
     * it.
     */
    @Unique
    private boolean omega$tsCreated = false;
    /**
     * Default 0.75; this class only stores and returns it and never applies it to movement.
     */
    @Unique
    private float roundabout$speedMultiplier = 0.75F;
    
    @Unique
    private boolean roundabout$isDeflected = false;
    @Unique
    private boolean isManhattanProjectile = false;

    @Override
    public boolean omega$isTimeStopCreated() {
        return this.omega$tsCreated;

    }

    @Override
    public void omega$setTimeStopCreated(boolean flag) {
        this.omega$tsCreated = flag;

    }

    @Override
    public float roundabout$getRoundaboutSpeedMultiplier() {
        return roundabout$speedMultiplier;
    }

    @Override
    public float setRoundaboutSpeedMultiplier(float multiplier) {
        this.roundabout$speedMultiplier = multiplier;
        return multiplier;
    }

    @Override
    public boolean roundabout$getRoundaboutIsTimeStopCreated(){
        return this.omega$tsCreated;
    }

    @Override
    public void roundabout$setRoundaboutIsTimeStopCreated(boolean isTimeStopCreated){
        this.omega$tsCreated = isTimeStopCreated;
    }

    @Override
    public void roundaboutOnHit(HitResult hitResult){
        this.m_6532_(hitResult);
    }

    @Override
    public boolean roundabout$CanHitEntity(Entity entity){
        return this.m_5603_(entity);
    }

    @Override
    public void roundabout$CheckInsideBlocks(){
        this.m_20101_();
    }

    @Override
    public boolean roundabout$getIsDeflected() {
        return roundabout$isDeflected;
    }

    @Override
    public void roundabout$setIsDeflected(boolean isDeflected) {
        roundabout$isDeflected = isDeflected;
    }

    @Override
    public boolean roundabout$getManhattanProjectile() {
        return isManhattanProjectile;
    }

    @Override
    public void roundabout$setManhattanProjectile(boolean value) {
        isManhattanProjectile = value;
    }

    /**
     * Runs at HEAD, before the owner is stored; it never clears the flag, so once set it stays
     * true until a setter resets it. Non-living owners and levels without a handler leave the flag
     * untouched.
     */
    @Inject(method = "setOwner", at = @At("HEAD"))
    private void omega$setOwner(Entity entity, CallbackInfo ci) {
        if (entity instanceof LivingEntity livingEntity) {
            if (this.m_9236_() instanceof TimeStopHandler handler) {

                // owner frozen in stopped time, projectile inside a time stop not created by the owner
                boolean controllerFrozen = handler.isTimeStopped(livingEntity)
                        && !handler.canEntityMoveInTimeStop(livingEntity);

                // True when the projectile itself is in stopped time and the new owner is not
                // reported as the time stopper.
                boolean projectileMovingBeforeControl = handler.isTimeStopped(this)
                        && !handler.isEntityTimeStopper(livingEntity);

                // Both must hold: a frozen owner that is not the stopper, taking a projectile that
                // sits in stopped time, sets the flag; if the owner is the stopper, the second
                // condition fails.
                if (controllerFrozen && projectileMovingBeforeControl) {
                    this.omega$tsCreated = true;
                }
            }
        }
    }
}
