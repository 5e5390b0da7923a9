/*
 * Freezes the items drawn in players' hands while time is stopped. At the head of each render
 * call, omega$preRender decides whether the player being drawn should show frozen items: either
 * that player is time-stopped and cannot move, or the local viewer is. If so, it takes or reuses a
 * pair of item copies for that entity from a shared static cache. The result goes into instance
 * fields, which the two ModifyVariable hooks read when render stores its first and second
 * ItemStack locals, so those hooks rely on omega$preRender having run earlier in the same call.
 * Leaving the frozen state removes the entity's cache entry.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.WeakHashMap;

import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandLayer.class)
public abstract class MixinItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {

    public MixinItemInHandLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    // Copies of the held items taken when the entity became frozen, rendered until time resumes
    @Unique
    private static final WeakHashMap<LivingEntity, ItemStack[]> OMEGA$FROZEN_HAND_CACHE = new WeakHashMap<>();

    /**
     * Set once per render call. When true, the hand locals may be replaced by cached copies.
     * Non-player entities always get false.
     */
    @Unique
    private boolean omega$modifyEntity;
    @Unique
    private ItemStack omega$renderMainHand;
    @Unique
    private ItemStack omega$renderOffHand;
    /**
     * True when m_5737_ returns HumanoidArm.RIGHT. It decides which cached stack replaces which
     * stored local.
     */
    @Unique
    private boolean omega$dominantHand;

    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"))
    public void omega$preRender(final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight, final T entity, final float limbSwing, final float limbSwingAmount, final float partialTicks, final float ageInTicks, final float netHeadYaw, final float headPitch, CallbackInfo ci) {
        this.omega$dominantHand = entity.m_5737_() == HumanoidArm.RIGHT;

        if (entity instanceof Player && entity.m_9236_() instanceof final TimeStopHandler handler) {
            final var mc = Minecraft.m_91087_();

            final boolean isObserverFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_);

            // A frozen viewer sees every player frozen, even a player who may still move during
            // stopped time.
            this.omega$modifyEntity = (handler.isTimeStopped(entity) && !handler.canEntityMoveInTimeStop(entity)) || isObserverFrozen;

            if (this.omega$modifyEntity) {
                // computeIfAbsent keeps the first snapshot, so changes to the live items stay
                // hidden until the entry is removed. The weak keys let entities that are no longer
                // referenced drop out of the map.
                final var cached = OMEGA$FROZEN_HAND_CACHE.computeIfAbsent(entity, e -> new ItemStack[]{e.m_21205_().m_41777_(), e.m_21206_().m_41777_()});
                this.omega$renderMainHand = cached[0];
                this.omega$renderOffHand = cached[1];
            } else {
                OMEGA$FROZEN_HAND_CACHE.remove(entity);
            }
        } else {
            // Only the flag is reset. Stacks left over from an earlier entity stay in the fields
            // but are ignored.
            this.omega$modifyEntity = false;
        }
    }


    @ModifyVariable(method = "render", at = @At("STORE"), ordinal = 0)
    public ItemStack omega$modifyHandItem1(ItemStack original) {
        if (omega$modifyEntity) {
            // With a right dominant hand, the first stored local gets the off-hand copy and the
            // second gets the main-hand copy; a left hand swaps them. A null cached stack keeps
            // the original.
            if (!omega$dominantHand) {
                if (omega$renderMainHand != null) return omega$renderMainHand;
            } else {
                if (omega$renderOffHand != null) return omega$renderOffHand;
            }
        }
        return original;
    }

    @ModifyVariable(method = "render", at = @At("STORE"), ordinal = 1)
    public ItemStack omega$modifyHandItem2(ItemStack original) {
        if (omega$modifyEntity) {
            if (omega$dominantHand) {
                if (omega$renderMainHand != null) return omega$renderMainHand;
            } else {
                if (omega$renderOffHand != null) return omega$renderOffHand;
            }
        }
        return original;
    }
}
