/*
 * Client-side hooks on LivingEntity that freeze rotation, swinging and saved animation state
 * during a time stop. Each hook acts only when the level's f_46443_ flag is true and the level is
 * a TimeStopHandler. At the start of each tick, walk animation, rotation, pose and movement flags
 * are copied into IEntityTimeStopData while the local player is not frozen, so the copy keeps the
 * last values from before the player froze. The rotation and swing hooks cancel vanilla when the
 * entity itself is frozen, or when the local player is frozen and the entity is another one.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class MixinLivingEntityClient extends Entity {
    @Shadow
    public float f_20883_;
    @Shadow
    public float f_20885_;
    @Shadow
    @Final
    public WalkAnimationState f_267362_;

    public MixinLivingEntityClient(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Runs before the vanilla tick body, so the saved values are the ones left by the previous
     * tick.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void omega$captureAnimationState(CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        Level level = self.m_9236_();
        if (level.f_46443_ && self instanceof IEntityTimeStopData data && level instanceof TimeStopHandler handler) {
            Minecraft mc = Minecraft.m_91087_();
            boolean observerFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && 
                                   !handler.canEntityMoveInTimeStop(mc.f_91074_);

            // Once the local player is frozen nothing is written, so the values from the last
            // unfrozen tick stay in place.
            if (!observerFrozen) {
                // The third value is f_20885_ minus f_20883_, so 90 and 60 store 30; the fourth is
                // the current m_146909_() value.
                data.omega$setLockedAnimationState(this.f_267362_.m_267756_(), this.f_267362_.m_267731_(), this.f_20885_ - this.f_20883_, self.m_146909_());
                data.omega$setLockedPose(self.m_20089_());
                data.omega$setLockedSneaking(self.m_6047_());
                data.omega$setLockedSprinting(self.m_20142_());
            }
        }
    }

    /**
     * Blocks head interpolation for a frozen entity and, while the local player is frozen, for
     * every other entity. The local player is told apart here by its m_19879_() id, while the
     * other hooks compare references.
     */
    @Inject(method = "lerpHeadTo", at = @At("HEAD"), cancellable = true)
    private void omega$preventHeadRotation(float pYRot, int pNewPosRotationIncrements, CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        Level level = self.m_9236_();
        if (level.f_46443_ && level instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                ci.cancel();
            } else if (Minecraft.m_91087_().f_91074_ != null && handler.isTimeStopped(Minecraft.m_91087_().f_91074_) && 
                     !handler.canEntityMoveInTimeStop(Minecraft.m_91087_().f_91074_) &&
                     Minecraft.m_91087_().f_91074_.m_19879_() != self.m_19879_()) {
                ci.cancel();
            }
        }
    }

    /**
     * Cancels for a frozen entity, and for any other entity while the local player is frozen. A
     * frozen local player is already caught by the first check, since it then meets the same
     * condition as self.
     */
    @Inject(method = "setYBodyRot", at = @At("HEAD"), cancellable = true)
    private void omega$preventBodyRot(float pOffset, CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        Level level = self.m_9236_();
        if (level.f_46443_ && level instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                ci.cancel();
            } else if (Minecraft.m_91087_().f_91074_ != null && handler.isTimeStopped(Minecraft.m_91087_().f_91074_) && 
                     !handler.canEntityMoveInTimeStop(Minecraft.m_91087_().f_91074_) &&
                     !(Minecraft.m_91087_().f_91074_ == self)) {
                ci.cancel();
            }
        }
    }

    /**
     * Same two conditions as the body rotation hook, applied to head rotation updates.
     */
    @Inject(method = "setYHeadRot", at = @At("HEAD"), cancellable = true)
    private void omega$preventHeadRot(float pRot, CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        Level level = self.m_9236_();
        if (level.f_46443_ && level instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                ci.cancel();
            } else if (Minecraft.m_91087_().f_91074_ != null && handler.isTimeStopped(Minecraft.m_91087_().f_91074_) && 
                     !handler.canEntityMoveInTimeStop(Minecraft.m_91087_().f_91074_) &&
                     !(Minecraft.m_91087_().f_91074_ == self)) {
                ci.cancel();
            }
        }
    }

    /**
     * The same two conditions apply, so no swing starts for an entity that is frozen or that is
     * seen by a frozen local player.
     */
    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"), cancellable = true)
    private void omega$preventSwing(InteractionHand pHand, boolean pUpdateSelf, CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        Level level = self.m_9236_();
        if (level.f_46443_ && level instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(self) && !handler.canEntityMoveInTimeStop(self)) {
                ci.cancel();
            } else if (Minecraft.m_91087_().f_91074_ != null && handler.isTimeStopped(Minecraft.m_91087_().f_91074_) && 
                     !handler.canEntityMoveInTimeStop(Minecraft.m_91087_().f_91074_) &&
                     !(Minecraft.m_91087_().f_91074_ == self)) {
                ci.cancel();
            }
        }
    }
}
