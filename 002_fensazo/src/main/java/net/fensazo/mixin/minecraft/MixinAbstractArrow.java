/*
 * Makes arrows follow a time stop and exposes arrow state to mod code through
 * IAbstractArrowAccess. The accessors read and write the shadowed flag f_36703_ and two mod-only
 * fields, while several other access methods do nothing or return fixed values. During a time
 * stop, touch pickup is limited to the path coded below. Ticking is also replaced for arrows that
 * IProjectileTimeStopAccess flags as created in the stop: they run only the base Entity tick plus
 * TimeMovingProjectile.tick until they end up inside a block's collision shape. That sets f_36703_
 * and clears the flag.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IAbstractArrowAccess;
import net.fensazo.access.IEntityInvoker;
import net.fensazo.access.IProjectileTimeStopAccess;
import net.fensazo.entity.TimeMovingProjectile;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractArrow.class)
public abstract class MixinAbstractArrow extends Entity implements IAbstractArrowAccess {

    /**
     * Set by the tick hook when a time-stopped arrow comes to rest inside a block shape, and
     * tested by the touch hook as one pickup condition.
     */
    @Shadow protected boolean f_36703_;

    public MixinAbstractArrow(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Shadow protected abstract boolean m_142470_(Player player);

    @Shadow public abstract boolean m_36797_();

    @Shadow protected abstract ItemStack m_7941_();

    // === Omega accessor implementations ===

    @Override
    public boolean roundabout$GetInGround() {
        return this.f_36703_;
    }

    @Override
    public void roundabout$SetInGround(boolean value) {
        this.f_36703_ = value;
    }

    @Override
    public void roundabout$resetPiercedEntities() {
    }

    @Override
    public void roundabout$setLastState(BlockState last) {
    }

    @Override
    public int rdbt$knockback() {
        return 0;
    }

    @Override
    public byte roundabout$GetPierceLevel() {
        return 0;
    }

    @Override
    public ItemStack roundabout$GetPickupItem() {
        return this.m_7941_();
    }

    @Unique
    private boolean isManhattanProjectile = false;

    @Override
    public boolean roundabout$GetIsManhattan() {
        return isManhattanProjectile;
    }

    @Override
    public void roundabout$SetIsManhattan(boolean isManhattan) {
        this.isManhattanProjectile = isManhattan;
    }

    @Unique
    private float roundabout$lastHattanDamage = 0;

    @Override
    public float roundabout$getHattanDamage() {
        return roundabout$lastHattanDamage;
    }

    @Override
    public void roundabout$setHattanDamage(float d) {
        roundabout$lastHattanDamage = d;
    }

    @Override
    public EntityHitResult roundabout$FindHitEntity(Vec3 start, Vec3 end) {
        return null;
    }

    // === Omega time stop behavior ===

    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void omega$touch(Player player, CallbackInfo ci) {
        // This cast assumes the object from m_9236_ implements TimeStopHandler; if it does not, a
        // ClassCastException is thrown.
        TimeStopHandler handler = (TimeStopHandler) this.m_9236_();
        if (handler.isTimeStopped(this)) {
            // Pickup needs f_46443_ to be false, either f_36703_ or m_36797_ to be true, and
            // m_142470_ to accept the player; only then does m_7938_ run with count 1, followed by
            // m_146870_ on the arrow.
            if (!this.m_9236_().f_46443_ && (this.f_36703_ || this.m_36797_()) && this.m_142470_(player)) {
                player.m_7938_(this, 1);
                this.m_146870_();
            }
            // The touch is cancelled whether or not pickup happened, so the vanilla touch logic
            // never runs on a time-stopped arrow.
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void omega$tick(CallbackInfo ci) {
        TimeStopHandler handler = (TimeStopHandler) this.m_9236_();
        // Arrows that are time-stopped but not flagged as created during the stop fall through to
        // the unmodified tick.
        if (handler.isTimeStopped(this) && this instanceof IProjectileTimeStopAccess pt && pt.omega$isTimeStopCreated()) {
            // Calls Entity's version of m_8119_ directly, which bypasses the override in
            // AbstractArrow.
            super.m_8119_();

            // Check whether the arrow's position lies inside the collision shape of its block
            boolean hitFrozenBlock = false;
            BlockPos blockPos = this.m_20183_();
            BlockState blockState = this.m_9236_().m_8055_(blockPos);
            // If m_60795_ is true or the shape is empty, the test is skipped and hitFrozenBlock
            // stays false.
            if (!blockState.m_60795_()) {
                VoxelShape voxelShape = blockState.m_60812_(this.m_9236_(), blockPos);
                if (!voxelShape.m_83281_()) {
                    Vec3 vec3d = this.m_20182_();
                    // Each box is offset by blockPos before the containment test, and the first
                    // match ends the loop.
                    for (AABB box : voxelShape.m_83299_()) {
                        if (box.m_82338_(blockPos).m_82390_(vec3d)) {
                            hitFrozenBlock = true;
                            break;
                        }
                    }
                }
            }
            if (hitFrozenBlock) {
                // Clearing the time-stop flag means later ticks fail the entry condition above, so
                // the arrow goes back to the unmodified tick path.
                this.f_36703_ = true;
                pt.omega$setTimeStopCreated(false);
            }

            // Once f_36703_ is set, whether just now or earlier, no movement happens this tick.
            if (this.f_36703_) {
                ci.cancel();
                return;
            }

            // Movement is handed to TimeMovingProjectile, and omega$checkInsideBlocks then runs at
            // the new position before the vanilla tick is cancelled.
            TimeMovingProjectile.tick(this);
            ((IEntityInvoker) this).omega$checkInsideBlocks();
            ci.cancel();
        }
    }
}
