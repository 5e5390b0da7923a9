/*
 * Freezes humanoid model animation while time is stopped. omega$captureEntity records the entity
 * at the head of setupAnim, and when it or the f_91074_ entity is frozen, sneaking is locked and
 * both arm poses are restored from a per-entity cache. The ModifyVariable handlers then swap each
 * float argument for a value from IEntityTimeStopData, and they depend on omega$currentEntity
 * having been set for the current call.
 */
package net.fensazo.mixin.minecraft;

import java.util.WeakHashMap;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class MixinHumanoidModel<T extends LivingEntity> extends AgeableListModel<T> {

    @Shadow public HumanoidModel.ArmPose f_102815_;
    @Shadow public HumanoidModel.ArmPose f_102816_;
    @Shadow public boolean f_102817_;

    /**
     * Entity of the latest setupAnim call, read by every handler through omega$isFrozen.
     */
    @Unique
    private T omega$currentEntity;

    /**
     * Static, so one entity drawn by different model instances shares a single cached pose pair.
     */
    @Unique
    private static final WeakHashMap<LivingEntity, HumanoidModel.ArmPose[]> OMEGA$FROZEN_POSE_CACHE = new WeakHashMap<>();

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"))
    private void omega$captureEntity(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        this.omega$currentEntity = entity;
        if (this.omega$isFrozen()) {
            this.f_102817_ = ((IEntityTimeStopData)this.omega$currentEntity).omega$getLockedSneaking();

            // Filled from whatever f_102815_ and f_102816_ hold at the first frozen call, then
            // reused every frozen frame until the entity is no longer frozen.
            HumanoidModel.ArmPose[] cachedPoses = OMEGA$FROZEN_POSE_CACHE.computeIfAbsent(entity, e -> {
                return new HumanoidModel.ArmPose[]{this.f_102815_, this.f_102816_};
            });

            this.f_102815_ = cachedPoses[0];
            this.f_102816_ = cachedPoses[1];
        }
        else {
            // Clearing here makes the next stop capture new poses.
            OMEGA$FROZEN_POSE_CACHE.remove(entity);
        }
    }

    /**
     * The ordinal counts only float parameters: 0 is limbSwing, 1 limbSwingAmount, 2 ageInTicks, 3
     * netHeadYaw, 4 headPitch.
     */
    @ModifyVariable(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float omega$modifyLimbSwing(float original) {
        if (this.omega$isFrozen()) {
            return ((IEntityTimeStopData)this.omega$currentEntity).omega$getLockedLimbSwing();
        }
        return original;
    }

    @ModifyVariable(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private float omega$modifyLimbSwingAmount(float original) {
        if (this.omega$isFrozen()) {
            return ((IEntityTimeStopData)this.omega$currentEntity).omega$getLockedLimbSwingAmount();
        }
        return original;
    }

    @ModifyVariable(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private float omega$modifyAgeInTicks(float original) {
        if (this.omega$isFrozen()) {
            // Example: with f_19797_ at 120 and a pre-stop value of 0.4, ageInTicks becomes 120.4
            // on every frozen frame.
            return this.omega$currentEntity.f_19797_ + ((IEntityTimeStopData)this.omega$currentEntity).omega$getPreTSTick();
        }
        return original;
    }

    @ModifyVariable(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), ordinal = 3, argsOnly = true)
    private float omega$modifyHeadYaw(float original) {
        if (this.omega$isFrozen()) {
            return ((IEntityTimeStopData)this.omega$currentEntity).omega$getLockedHeadYaw();
        }
        return original;
    }

    @ModifyVariable(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("HEAD"), ordinal = 4, argsOnly = true)
    private float omega$modifyHeadPitch(float original) {
        if (this.omega$isFrozen()) {
            return ((IEntityTimeStopData)this.omega$currentEntity).omega$getLockedHeadPitch();
        }

        return original;
    }

    /**
     * Frozen means a TimeStopHandler world where this entity or the f_91074_ entity is
     * time-stopped without leave to move; false for a null entity.
     */
    @Unique
    private boolean omega$isFrozen() {
        if (this.omega$currentEntity != null && this.omega$currentEntity.m_9236_() instanceof TimeStopHandler handler) {
            boolean isTarget = handler.isTimeStopped(this.omega$currentEntity) && !handler.canEntityMoveInTimeStop(this.omega$currentEntity);
            Minecraft mc = Minecraft.m_91087_();
            boolean isObserver = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_);

            // The IEntityTimeStopData check makes each cast in the handlers succeed whenever this
            // returns true.
            return (isTarget || isObserver) && this.omega$currentEntity instanceof IEntityTimeStopData;
        }
        return false;
    }
}
