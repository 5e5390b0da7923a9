/*
 * Declares per-entity data and hooks: bleed level, last damage taken, no-gravity ticks, shadow and
 * invisibility counters, stored previous coordinates, a pre-time-stop tick, buffered movement
 * during time stop, a queue of SavedSecond records, and ticking entry points. Most values come as
 * getter and setter pairs.
 */
package net.fensazo.access;

import java.util.ArrayDeque;

import net.fensazo.event.SavedSecond;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface IEntityAndData {
    int roundabout$getBleedLevel();

    void roundabout$setBleedLevel(int bleedLevel);

    void roundabout$setLastDamageTaken(float lastDamageTaken);
    float roundabout$getLastDamageTaken();

    /**
     * Takes a full Vec3, unlike roundabout$setDeltaMovementRaw further down, which also takes a
     * Vec3 under a different name.
     */
    void rdbt$forceDeltaMovement(Vec3 forcedMovement);

    float roundabout$getPreTSTick();

    void roundabout$setExclusiveLayers(boolean exclusiveLayers);

    boolean roundabout$getExclusiveLayers();

    boolean rdbt$returnPickup();

    void roundabout$setNoGravTicks(int noGravTicks);
    int roundabout$getNoGravTicks();

    float roundabout$getStepHeight();

    void roundabout$setNoAAB();

    Entity roundabout$getVehicle();

    void roundabout$setVehicle(Entity entity);

    boolean roundabout$getShadow();


    void roundabout$setShadow(boolean shadow);

    /**
     * Previous position is kept per axis, with a separate getter and setter for each of X, Y and
     * Z.
     */
    double roundabout$getRoundaboutPrevX();
    double roundabout$getRoundaboutPrevY();

    double roundabout$getRoundaboutPrevZ();


    void roundabout$setRoundaboutJamBreath(boolean b);
    boolean roundabout$getRoundaboutJamBreath();

    void roundabout$setPreTSTick(float tick);

    void roundabout$setRoundaboutPrevX(double x);

    void roundabout$setRoundaboutPrevY(double y);

    void roundabout$setRoundaboutPrevZ(double z);

    void roundabout$resetPreTSTick();


    /**
     * The time-stop movement buildup is a single Vec3 read and replaced as a whole.
     */
    Vec3 roundabout$getRoundaboutDeltaBuildupTS();

    void roundabout$setRoundaboutDeltaBuildupTS(Vec3 v);


    void roundabout$tickQVec();

    void roundabout$setQVec(Vec3 v);

    void roundabout$setQVecParams(Vec3 v);

    void roundabout$setQVec2Params(Vec3 v);

    void roundabout$setDeltaMovementRaw(Vec3 v);

    /**
     * The queue is an ArrayDeque, which gives access at both ends; the first/last getters below
     * name those ends.
     */
    ArrayDeque<SavedSecond> roundabout$getSecondQue();
    SavedSecond roundabout$getFirstSavedSecond();
    SavedSecond roundabout$getLastSavedSecond();
    void roundabout$addSecondToQueue();
    void roundabout$resetSecondQueue();

    /**
     * Invisibility is held as two separate int counters, one plain and one Manhattan, each with
     * its own getter and setter.
     */
    void roundabout$setTrueInvisibility(int trueInvisibility);
    int roundabout$getTrueInvisibility();
    void roundabout$setTrueInvisibilityManhattan(int trueInvisibilityManhattan);
    int roundabout$getTrueInvisibilityManhattan();

    void rdbt$doWindVisionDetection();

    void roundabout$universalTick();

}
