/*
 * Freezes how living entities look while time is stopped, and makes entities under the DIO_COUNTER
 * condition draw with a fixed overlay and full-bright light. At the head of render the entity is
 * captured, and if it or the local observer is stopped and cannot move, its eleven rotation, pose
 * and movement-flag values are saved into the cached fields and overwritten with the values stored
 * in IEntityTimeStopData. During the same call, the setupAnim redirect feeds locked animation
 * inputs and the renderToBuffer redirect picks the light from the captured entity. The tail hook
 * restores the saved values and clears the shared state, so the cached fields are valid only
 * between one head and its matching tail.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.registry.ModEffects;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public class MixinLivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * The renderToBuffer redirect receives only the model, so it reads the entity from here; it is
     * null outside a render call, which is why that redirect checks for null first.
     */
    @Unique
    private T omega$capturedEntity;

    /**
     * The cached fields hold the entity's live values from before the frozen ones were written in,
     * and postRender writes them back; they mean something only while omega$isRenderingFrozen is
     * true.
     */
    @Unique
    private float omega$cachedBodyRot;
    @Unique
    private float omega$cachedHeadRot;
    @Unique
    private float omega$cachedYRot;
    @Unique
    private float omega$cachedXRot;
    @Unique
    private float omega$cachedBodyRotO;
    @Unique
    private float omega$cachedHeadRotO;
    @Unique
    private float omega$cachedYRotO;
    @Unique
    private float omega$cachedXRotO;
    @Unique
    private Pose omega$cachedPose;
    @Unique
    private boolean omega$cachedSneaking;
    @Unique
    private boolean omega$cachedSprinting;

    /**
     * Set only when preRender actually swapped in frozen values; both the setupAnim redirect and
     * the restore in postRender key off it.
     */
    @Unique
    private boolean omega$isRenderingFrozen = false;

    /**
     * This is static because the target method is static; setting a return value cancels the
     * normal overlay result. The condition must match the one in omega$renderModelEmissive so the
     * overlay and the full-bright light appear together.
     */
    @Inject(method = "getOverlayCoords", at = @At("HEAD"), cancellable = true)
    private static void omega$getCounterOverlay(LivingEntity livingEntity, float u, CallbackInfoReturnable<Integer> cir) {
        if (livingEntity.m_21023_(ModEffects.DIO_COUNTER.get()) ||
                livingEntity.getPersistentData().m_128471_("omega_dio_counter_visual")) {
            cir.setReturnValue(OverlayTexture.m_118093_(OverlayTexture.m_118088_(1.0F), OverlayTexture.m_118096_(false)));
        }
    }

    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("HEAD"))
    private void omega$preRender(LivingEntity livingEntity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // Captured for every entity, frozen or not, because the emissive check needs it regardless
        // of time stop.
        omega$capturedEntity = (T) livingEntity;

        if (livingEntity.m_9236_() instanceof TimeStopHandler handler) {
            Minecraft mc = Minecraft.m_91087_();

            // Check if target is frozen OR if local player is frozen (observer)
            boolean targetFrozen = handler.isTimeStopped(livingEntity) && !handler.canEntityMoveInTimeStop(livingEntity);
            // The observer's own model is excluded here, but it can still freeze through
            // targetFrozen. Example: a frozen local player looking at a mob that may move gives
            // targetFrozen false and observerFrozen true, so the mob is drawn frozen.
            boolean observerFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_) && livingEntity != mc.f_91074_;

            // Entities that don't implement IEntityTimeStopData are drawn normally and the flag
            // stays false, so postRender restores nothing for them.
            if ((targetFrozen || observerFrozen) && livingEntity instanceof IEntityTimeStopData data) {
                omega$isRenderingFrozen = true;
                // All eleven values are saved before any is changed; postRender restores the same
                // eleven.
                omega$cachedBodyRot = livingEntity.f_20883_;
                omega$cachedHeadRot = livingEntity.f_20885_;
                omega$cachedYRot = livingEntity.m_146908_();
                omega$cachedXRot = livingEntity.m_146909_();
                omega$cachedBodyRotO = livingEntity.f_20884_;
                omega$cachedHeadRotO = livingEntity.f_20886_;
                omega$cachedYRotO = livingEntity.f_19859_;
                omega$cachedXRotO = livingEntity.f_19860_;
                omega$cachedPose = livingEntity.m_20089_();
                omega$cachedSneaking = livingEntity.m_6047_();
                omega$cachedSprinting = livingEntity.m_20142_();

                float frozenBodyRot = data.omega$getPrevYBodyRot();
                float frozenHeadRot = data.omega$getPrevYHeadRot();
                float frozenYRot = data.omega$getPrevYRot();
                float frozenXRot = data.omega$getPrevXRot();

                // Writing one value to both the field and its O counterpart means any blend
                // between them by partialTick gives that same value, so the body doesn't drift
                // within a frame.
                livingEntity.f_20883_ = frozenBodyRot;
                livingEntity.f_20884_ = frozenBodyRot;

                livingEntity.f_20885_ = frozenHeadRot;
                livingEntity.f_20886_ = frozenHeadRot;

                // Yaw and pitch are set through the setters and their O fields are matched, for
                // the same reason as above.
                livingEntity.m_146922_(frozenYRot);
                livingEntity.f_19859_ = frozenYRot;
                livingEntity.m_146926_(frozenXRot);
                livingEntity.f_19860_ = frozenXRot;

                // Pose and the two flags come from the locked values, not the previous-tick ones.
                livingEntity.m_20124_(data.omega$getLockedPose());
                livingEntity.m_20260_(data.omega$getLockedSneaking());
                livingEntity.m_6858_(data.omega$getLockedSprinting());
            }
        }
    }

    @Redirect(
            method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;IIFFFF)V")
    )
    private void omega$renderModelEmissive(EntityModel<T> model, PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // This is the same condition as in omega$getCounterOverlay.
        boolean isCounter = omega$capturedEntity != null && (omega$capturedEntity.m_21023_(ModEffects.DIO_COUNTER.get()) ||
                omega$capturedEntity.getPersistentData().m_128471_("omega_dio_counter_visual"));

        if (isCounter) {
            // full-bright packed light
            model.m_7695_(poseStack, vertexConsumer, 15728880, packedOverlay, red, green, blue, alpha);
        } else {
            // Otherwise the call passes through unchanged, with the original light.
            model.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    @Redirect(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V"))
    private void omega$redirectSetupAnim(EntityModel<Entity> model, Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Without the flag, the call goes through as it would normally; the flag is false for
        // entities that preRender left untouched.
        if (omega$isRenderingFrozen && entity instanceof IEntityTimeStopData data) {
            float fixedLimbSwing = data.omega$getLockedLimbSwing();
            float fixedLimbSwingAmount = data.omega$getLockedLimbSwingAmount();
            // The age is the entity's f_19797_ plus the stored pre-stop tick; for example, 120
            // plus 0.4 gives 120.4, and it stays the same for every frame while f_19797_ is
            // unchanged.
            float fixedAgeInTicks = entity.f_19797_ + data.omega$getPreTSTick();
            float fixedNetHeadYaw = data.omega$getLockedHeadYaw();
            float fixedHeadPitch = data.omega$getLockedHeadPitch();

            model.m_6973_(entity, fixedLimbSwing, fixedLimbSwingAmount, fixedAgeInTicks, fixedNetHeadYaw, fixedHeadPitch);
        } else {
            model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }
    }

    @Inject(method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("TAIL"))
    private void omega$postRender(LivingEntity livingEntity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        // Restoration runs only if preRender swapped values, so entities that aren't frozen are
        // never written to here.
        if (omega$isRenderingFrozen) {
            livingEntity.f_20883_ = omega$cachedBodyRot;
            livingEntity.f_20885_ = omega$cachedHeadRot;
            livingEntity.m_146922_(omega$cachedYRot);
            livingEntity.m_146926_(omega$cachedXRot);
            livingEntity.f_20884_ = omega$cachedBodyRotO;
            livingEntity.f_20886_ = omega$cachedHeadRotO;
            livingEntity.f_19859_ = omega$cachedYRotO;
            livingEntity.f_19860_ = omega$cachedXRotO;
            livingEntity.m_20124_(omega$cachedPose);
            livingEntity.m_20260_(omega$cachedSneaking);
            livingEntity.m_6858_(omega$cachedSprinting);

            // Reset so that the next entity rendered by this same renderer starts unfrozen.
            omega$isRenderingFrozen = false;
        }
        // Cleared on every path, so a later renderToBuffer outside render sees null.
        omega$capturedEntity = null;
    }
}
