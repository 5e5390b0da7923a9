/*
 * Replaces block-entity rendering during a time stop so a frozen block entity is drawn with the
 * partial tick captured before the stop. Outside a stop, each render call stores a fresh tick and
 * clears the interacted flag, and then vanilla rendering goes ahead. During a stop, an entity
 * whose interacted flag is set renders normally. Any other entity goes through the checks repeated
 * here and is drawn by the shadowed draw call with the stored tick, and vanilla rendering is
 * cancelled.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fensazo.access.IBlockEntityClientAccess;
import net.fensazo.access.IBlockEntityTimeStopAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntityRenderDispatcher.class)
public abstract class MixinBlockEntityRenderDispatcher {

    @Shadow public Camera f_112249_;

    @Shadow public abstract <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity);

    @Shadow private static <T extends BlockEntity> void m_112284_(BlockEntityRenderer<T> renderer, T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
    }

    @Shadow private static void m_112278_(BlockEntity entity, Runnable renderFunction) {
    }

    @Inject(
        method = "render",
        at = @At("HEAD"),
        cancellable = true
    )
    private <E extends BlockEntity> void omega$render(E entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, CallbackInfo ci) {
        Level world = entity.m_58904_();
        // Positions where m_60713_(Blocks.f_50110_) is true are left out of the frozen path and
        // take the else branch.
        if (world instanceof TimeStopHandler handler && (handler.isTimeStopped(entity.m_58899_()) && !world.m_8055_(entity.m_58899_()).m_60713_(Blocks.f_50110_))) {
            IBlockEntityTimeStopAccess commonAccess = (IBlockEntityTimeStopAccess) entity;
            // Returning without cancelling lets vanilla rendering run with the live partial tick,
            // so a block entity used during the stop keeps animating.
            if (commonAccess.omega$getTimeInteracted()) {
                return;
            }
            IBlockEntityClientAccess clientAccess = (IBlockEntityClientAccess) entity;
            float fixedTick = clientAccess.omega$getPreTSTick();
            BlockEntityRenderer<E> blockEntityRenderer = this.m_112265_(entity);
            // If any of these checks fails, nothing is drawn, but vanilla rendering is still
            // cancelled below.
            if (blockEntityRenderer != null && entity.m_58898_() && entity.m_58903_().m_155262_(entity.m_58900_()) && blockEntityRenderer.m_142756_(entity, this.f_112249_.m_90583_())) {
                m_112278_(entity, () -> m_112284_(blockEntityRenderer, entity, fixedTick, poseStack, bufferSource));
            }
            ci.cancel();
        } else {
            if (entity instanceof IBlockEntityClientAccess clientAccess) {
                clientAccess.omega$setPreTSTick();
            }
            if (entity instanceof IBlockEntityTimeStopAccess commonAccess) {
                commonAccess.omega$setTimeInteracted(false);
            }
        }
    }
}
