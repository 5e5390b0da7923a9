/*
 * Declares time-stop data for an entity: a pre-time-stop tick, stored previous position and
 * rotation, a created-in-time-stop flag, and locked pose, sneak, sprint and animation values. It
 * also declares a Vec3 movement buildup.
 */
package net.fensazo.access;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

/**
 * An interface for adding data related to time stop in entities.
 */
public interface IEntityTimeStopData {
    public float omega$getPreTSTick();

    void omega$setPreTSTick(float tick);

    double omega$getPrevX();
    double omega$getPrevY();
    double omega$getPrevZ();

    float omega$getPrevYRot();
    float omega$getPrevXRot();

    float omega$getPrevYHeadRot();
    float omega$getPrevYBodyRot();

    /**
     * All seven previous values are set together in this one call; the matching getters above have
     * no individual setters.
     */
    void omega$setPrevPosAndRot(double x, double y, double z, float pitch, float yaw, float headPitch, float bodyPitch);

    boolean omega$isCreatedInTimeStop();
    void omega$setCreatedInTimeStop(boolean createdInTimeStop);

    /**
     * Locked limb swing and head values have getters only; omega$setLockedAnimationState is the
     * one setter declared for them.
     */
    float omega$getLockedLimbSwing();
    float omega$getLockedLimbSwingAmount();

    float omega$getLockedHeadYaw();
    float omega$getLockedHeadPitch();

    Pose omega$getLockedPose();
    void omega$setLockedPose(Pose lockedPose);

    boolean omega$getLockedSneaking();
    void omega$setLockedSneaking(boolean flag);

    boolean omega$getLockedSprinting();
    void omega$setLockedSprinting(boolean flag);

    void omega$setLockedAnimationState(float walkAnimSpeed, float walkAnimPos, float yRot, float xRot);

    Vec3 omega$getDeltaBuildupTS();
    void omega$setDeltaBuildupTS(Vec3 vec3);
}
