/*
 * Pins the player model's pose in stopped time by adding a step after PlayerModel's own animation
 * setup. When time stop applies, each of five shadowed parts is passed through m_104315_ together
 * with one inherited HumanoidModel part, always in the same pairing. This fires if either the
 * rendered entity is frozen or the local client player is frozen, so a frozen observer sees every
 * player model held the same way.
 */
package net.fensazo.mixin.minecraft;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class MixinPlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    @Shadow @Final public ModelPart f_103378_;
    @Shadow @Final public ModelPart f_103374_;
    @Shadow @Final public ModelPart f_103375_;
    @Shadow @Final public ModelPart f_103376_;
    @Shadow @Final public ModelPart f_103377_;

    public MixinPlayerModel(ModelPart pRoot) {
        super(pRoot);
    }

    /**
     * Injected at TAIL, so it runs after setupAnim has posed the parts and its result replaces
     * what the target method set for these five parts.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    public void omega$setupAnim(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch, CallbackInfo ci) {
        // Nothing happens unless the entity's level from m_9236_ implements TimeStopHandler; a
        // null entity is skipped.
        if (pEntity != null && pEntity.m_9236_() instanceof TimeStopHandler handler) {
            // Condition A: Is THIS entity being affected?
            boolean targetFrozen = handler.isTimeStopped(pEntity) && !handler.canEntityMoveInTimeStop(pEntity);

            // Condition B: Is the LOCAL player frozen?
            Minecraft mc = Minecraft.m_91087_();
            // The local player field is null-checked first; when it is null only the target
            // condition can trigger the step.
            boolean observerFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_);

            if (targetFrozen || observerFrozen) {
                this.f_103374_.m_104315_(this.f_102812_);
                this.f_103375_.m_104315_(this.f_102811_);
                this.f_103376_.m_104315_(this.f_102814_);
                this.f_103377_.m_104315_(this.f_102813_);
                this.f_103378_.m_104315_(this.f_102810_);
            }
        }
    }
}
