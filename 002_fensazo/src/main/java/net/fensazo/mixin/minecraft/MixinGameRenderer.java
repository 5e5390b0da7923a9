/*
 * Adds time-stop effects to the client game renderer. While the f_91074_ entity of the shadowed
 * Minecraft instance is time-stopped and may not move, view bobbing and the held-item pass are
 * redrawn with that entity's pre-stop tick value and hurt bobbing is skipped. Each tick compares
 * the stop state with omega$tsShaderStatus and flips it on a change; that flag gates the
 * DESATURATE pass run just before doEntityOutline in render. Shader reloads rebuild
 * RPostShaderRegistry, and resizes reach the time-stop depth buffer.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.access.IShaderGameRenderer;
import net.fensazo.client.shader.RPostShaderRegistry;
import net.fensazo.client.shader.TimestopShaderManager;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class MixinGameRenderer implements IShaderGameRenderer {

    @Shadow
    @Final
    Minecraft f_109059_;

    @Shadow
    protected abstract void m_109138_(PoseStack poseStack, float f);

    @Shadow
    public abstract void m_109120_(PoseStack poseStack, Camera camera, float f);

    @Shadow
    private void m_109117_(PoseStack poseStack, float f) {
    }

    @Shadow
    public abstract void m_109128_(ResourceLocation id);

    @Shadow
    @Nullable
    private PostChain f_109050_;

    @Shadow
    protected abstract double m_109141_(Camera arg, float f, boolean bl);

    /**
     * Re-entry guard, true only while a handler below makes its substituted call, so if that call
     * reaches a handler again the check fails and the vanilla body runs instead of recursing.
     */
    @Unique private boolean omega$cleared = false;
    /**
     * Holds 0 or 1; omega$tick sets it to 1 when the f_91074_ entity becomes time-stopped and back
     * to 0 when it no longer is.
     */
    @Unique private int omega$tsShaderStatus = 0;
    /**
     * Counts renderLevel calls and is exposed as a float through omega$getFrameCount.
     */
    @Unique private int omega$frameCount = 0;

    @Override
    public void omega$loadEffect(ResourceLocation shader) {
        this.m_109128_(shader);
    }

    @Override
    public boolean omega$tsShaderStatus() {
        return this.omega$tsShaderStatus == 1;
    }

    @Override
    public float omega$getFrameCount() {
        return this.omega$frameCount;
    }

    @Override
    public float omega$getFov(Camera activeRenderInfo, float partialTicks, boolean b) {
        return (float)this.m_109141_(activeRenderInfo, partialTicks, b);
    }


    @Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
    private void omega$bobView(PoseStack poseStack, float partialTicks, CallbackInfo ci) {
        if (!this.omega$cleared && this.f_109059_.f_91074_ != null
                && this.f_109059_.f_91073_ instanceof TimeStopHandler handler
                && handler.isTimeStopped(this.f_109059_.f_91074_)
                && !handler.canEntityMoveInTimeStop(this.f_109059_.f_91074_)) {
            // Uses the entity's omega$getPreTSTick value in place of partialTicks, so every frozen
            // frame is drawn with one fixed fraction instead of the advancing one.
            float pre = ((IEntityTimeStopData) (Object) this.f_109059_.f_91074_).omega$getPreTSTick();
            this.omega$cleared = true;
            this.m_109138_(poseStack, pre);
            this.omega$cleared = false;
            // Cancelled after the substituted call so the vanilla body does not draw a second time
            // with the live partialTicks.
            ci.cancel();
        }
    }

    /**
     * Same pattern as omega$bobView, substituting the pre-stop value for m_109120_ and sharing the
     * omega$cleared guard.
     */
    @Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
    private void omega$renderItem(PoseStack poseStack, Camera camera, float partialTicks, CallbackInfo ci) {
        if (!this.omega$cleared && this.f_109059_.f_91074_ != null
                && this.f_109059_.f_91073_ instanceof TimeStopHandler handler
                && handler.isTimeStopped(this.f_109059_.f_91074_)
                && !handler.canEntityMoveInTimeStop(this.f_109059_.f_91074_)) {
            float pre = ((IEntityTimeStopData) (Object) this.f_109059_.f_91074_).omega$getPreTSTick();
            this.omega$cleared = true;
            this.m_109120_(poseStack, camera, pre);
            this.omega$cleared = false;
            ci.cancel();
        }
    }

    /**
     * Skips hurt bobbing for a frozen f_91074_ entity; no guard is needed because nothing is
     * called back.
     */
    @Inject(method = "bobHurt", at = @At("HEAD"), cancellable = true)
    private void omega$bobHurt(PoseStack poseStack, float partialTicks, CallbackInfo ci) {
        if (this.f_109059_.f_91074_ != null
                && this.f_109059_.f_91073_ instanceof TimeStopHandler handler
                && handler.isTimeStopped(this.f_109059_.f_91074_)
                && !handler.canEntityMoveInTimeStop(this.f_109059_.f_91074_)) {
            ci.cancel();
        }
    }

    /**
     * Runs just before the doEntityOutline call: TimestopShaderManager.renderAll on every call,
     * then DESATURATE only if it exists and the stop flag is 1.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/LevelRenderer;doEntityOutline()V", shift = At.Shift.BEFORE))
    private void omega$renderShaders(float partialTicks, long nanoTime, boolean pRenderLevel, CallbackInfo ci) {
        TimestopShaderManager.renderAll(partialTicks);

        if (RPostShaderRegistry.DESATURATE != null && this.omega$tsShaderStatus()) {
            RPostShaderRegistry.DESATURATE.omega$setUniform("InvProjMat", RPostShaderRegistry.InverseProjectionMatrix);
            RPostShaderRegistry.DESATURATE.omega$process(partialTicks);
        }
    }
    @Inject(method = "reloadShaders", at = @At("HEAD"))
    private void omega$reloadShaders(ResourceProvider pResourceProvider, CallbackInfo ci) {
        // Runs at the head of every vanilla shader reload.
        RPostShaderRegistry.bootstrap();
    }
    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void omega$renderLevel(float partialTicks, long finishTimeNano, PoseStack poseStack, CallbackInfo ci) {
        ++this.omega$frameCount;
    }

    /**
     * After vanilla finishes, drops f_109050_ whenever the f_91074_ entity is in a TimeStopHandler
     * world and not time-stopped, so no PostChain is kept outside a stop.
     */
    @Inject(method = "checkEntityPostEffect", at = @At("TAIL"))
    private void omega$checkEntityPostEffect(Entity entity, CallbackInfo ci) {
        if (this.f_109059_.f_91074_ != null
                && this.f_109059_.f_91073_ instanceof TimeStopHandler handler
                && !handler.isTimeStopped(this.f_109059_.f_91074_)) {
            this.f_109050_ = null;
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void omega$tick(CallbackInfo ci) {
        // Example: on the first stopped tick the status is 0, so it becomes 1 and pause is set;
        // later stopped ticks see 1 and do nothing, so f_91060_.m_109826_ runs once per
        // transition.
        boolean pause = false;
        if (this.f_109059_.f_91074_ != null
                && this.f_109059_.f_91073_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(this.f_109059_.f_91074_)) {
                if (this.omega$tsShaderStatus == 0) {
                    pause = true;
                    this.omega$tsShaderStatus = 1;
                }
            } else if (this.omega$tsShaderStatus == 1) {
                pause = true;
                this.omega$tsShaderStatus = 0;
                this.f_109050_ = null;
            }
            if (pause) {
                this.f_109059_.f_91060_.m_109826_();
            }
        }
    }

    @Inject(method = "resize", at = @At("TAIL"))
    private void omega$onResize(int width, int height, CallbackInfo ci) {
        if (TimestopShaderManager.TIMESTOP_DEPTH_BUFFER != null) {
            // Passes the new width, height and true to m_83941_; skipped while the buffer does not
            // exist.
            TimestopShaderManager.TIMESTOP_DEPTH_BUFFER.m_83941_(width, height, true);
        }
    }
}
