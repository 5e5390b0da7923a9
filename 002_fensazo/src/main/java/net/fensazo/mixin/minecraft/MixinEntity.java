package net.fensazo.mixin.minecraft;

import net.fensazo.access.IEntityInvoker;
import net.fensazo.access.IEntityTimeStopData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every entity the time-stop data the renderers and level hooks read (frozen partial tick,
 * snapshot of previous position and rotation, locked pose and animation, motion built up while
 * frozen) and a way to run its block-collision check from outside.
 */
@Mixin(Entity.class)
public abstract class MixinEntity implements IEntityTimeStopData, IEntityInvoker {
    /**
     * A shadow of Entity's protected block-collision check, called through
     * omega$checkInsideBlocks.
     */
    @Shadow protected abstract void m_20101_();

    /**
     * Zero until a caller stores the frozen partial tick.
     */
    @Unique private float omega$preTSTick;
    /**
     * Zero until the first snapshot, so reading before one gives the origin.
     */
    @Unique private double omega$prevX, omega$prevY, omega$prevZ;
    @Unique private float omega$prevYRot, omega$prevXRot, omega$prevYHeadRot, omega$prevYBodyRot;
    /**
     * False unless a caller marks the entity.
     */
    @Unique private boolean omega$createdInTimeStop;
    /**
     * All zero until setLockedAnimationState runs.
     */
    @Unique private float omega$lockedLimbSwing, omega$lockedLimbSwingAmount, omega$lockedHeadYaw, omega$lockedHeadPitch;
    /**
     * STANDING by default, so an entity that was never locked reads as standing.
     */
    @Unique private Pose omega$lockedPose = Pose.STANDING;
    @Unique private boolean omega$lockedSneaking, omega$lockedSprinting;
    /**
     * The zero vector by default, meaning no motion has built up yet.
     */
    @Unique private Vec3 omega$deltaBuildupTS = Vec3.f_82478_;

    @Override public float omega$getPreTSTick() { return omega$preTSTick; }
    @Override public void omega$setPreTSTick(float tick) { omega$preTSTick = tick; }

    @Override public double omega$getPrevX() { return omega$prevX; }
    @Override public double omega$getPrevY() { return omega$prevY; }
    @Override public double omega$getPrevZ() { return omega$prevZ; }
    @Override public float omega$getPrevYRot() { return omega$prevYRot; }
    @Override public float omega$getPrevXRot() { return omega$prevXRot; }
    @Override public float omega$getPrevYHeadRot() { return omega$prevYHeadRot; }
    @Override public float omega$getPrevYBodyRot() { return omega$prevYBodyRot; }

    /**
     * Every caller passes (yRot, xRot, yHeadRot, yBodyRot) after the position, whatever the
     * parameter names say.
     */
    @Override
    public void omega$setPrevPosAndRot(double x, double y, double z, float yRot, float xRot, float yHeadRot, float yBodyRot) {
        omega$prevX = x;
        omega$prevY = y;
        omega$prevZ = z;
        omega$prevYRot = yRot;
        omega$prevXRot = xRot;
        omega$prevYHeadRot = yHeadRot;
        omega$prevYBodyRot = yBodyRot;
    }

    @Override public boolean omega$isCreatedInTimeStop() { return omega$createdInTimeStop; }
    @Override public void omega$setCreatedInTimeStop(boolean createdInTimeStop) { omega$createdInTimeStop = createdInTimeStop; }

    @Override public float omega$getLockedLimbSwing() { return omega$lockedLimbSwing; }
    @Override public float omega$getLockedLimbSwingAmount() { return omega$lockedLimbSwingAmount; }
    @Override public float omega$getLockedHeadYaw() { return omega$lockedHeadYaw; }
    @Override public float omega$getLockedHeadPitch() { return omega$lockedHeadPitch; }

    @Override public Pose omega$getLockedPose() { return omega$lockedPose; }
    @Override public void omega$setLockedPose(Pose lockedPose) { omega$lockedPose = lockedPose; }
    @Override public boolean omega$getLockedSneaking() { return omega$lockedSneaking; }
    @Override public void omega$setLockedSneaking(boolean flag) { omega$lockedSneaking = flag; }
    @Override public boolean omega$getLockedSprinting() { return omega$lockedSprinting; }
    @Override public void omega$setLockedSprinting(boolean flag) { omega$lockedSprinting = flag; }

    /**
     * The caller passes the two walk animation values, head yaw relative to the body and pitch, in
     * the order the limb swing, limb swing amount, head yaw and head pitch getters read them.
     */
    @Override
    public void omega$setLockedAnimationState(float limbSwing, float limbSwingAmount, float headYaw, float headPitch) {
        omega$lockedLimbSwing = limbSwing;
        omega$lockedLimbSwingAmount = limbSwingAmount;
        omega$lockedHeadYaw = headYaw;
        omega$lockedHeadPitch = headPitch;
    }

    @Override public Vec3 omega$getDeltaBuildupTS() { return omega$deltaBuildupTS; }
    /**
     * Kept by reference; Vec3 is immutable, so holding it needs no copy.
     */
    @Override public void omega$setDeltaBuildupTS(Vec3 vec3) { omega$deltaBuildupTS = vec3; }

    @Override
    public void omega$checkInsideBlocks() {
        // Lets outside code run the protected check through the shadow.
        this.m_20101_();
    }
}
