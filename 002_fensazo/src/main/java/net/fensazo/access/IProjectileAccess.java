/*
 * Declares projectile hooks: a speed multiplier, and flags for time-stop creation, deflection and
 * Manhattan status. It also declares entry points for hit handling, entity hit filtering and
 * inside-block checks.
 */
package net.fensazo.access;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public interface IProjectileAccess {


    float roundabout$getRoundaboutSpeedMultiplier();

    /**
     * Unlike the other setters here, this one returns a float.
     */
    float setRoundaboutSpeedMultiplier(float multiplier);

    boolean roundabout$getRoundaboutIsTimeStopCreated();
    void roundabout$setRoundaboutIsTimeStopCreated(boolean isTimeStopCreated);

    void roundaboutOnHit(HitResult hitResult);

    boolean roundabout$CanHitEntity(Entity entity);

    void roundabout$CheckInsideBlocks();

    boolean roundabout$getIsDeflected();

    void roundabout$setIsDeflected(boolean value);
    boolean roundabout$getManhattanProjectile();

    void roundabout$setManhattanProjectile(boolean value);
}
