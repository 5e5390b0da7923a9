/*
 * Makes client particles respect time stop. Adding a particle is refused while the local player is
 * stopped and cannot move; particles added at a stopped block position are flagged as created in
 * time stop. tickParticle skips ticking unflagged particles that sit in a stopped position. While
 * the player is stopped or any entity is stopping time, render is replaced with a loop that picks,
 * per particle, whether to hide it, draw it at the live partialTick, or draw it at its stored tick
 * from IParticleAccess.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.fensazo.access.IParticleAccess;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ItemPickupParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public class MixinParticleEngine {

    @Shadow protected ClientLevel f_107287_;

    @Shadow @Final private Map<ParticleRenderType, Queue<Particle>> f_107289_;

    @Shadow @Final private static List<ParticleRenderType> f_107288_;

    @Shadow @Final private TextureManager f_107291_;

    @Inject(method = "add(Lnet/minecraft/client/particle/Particle;)V", at = @At("HEAD"), cancellable = true)
    private void omega$preventParticleAdd(Particle par, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && f_107287_ instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_)) {
                ci.cancel();
            }
        }
    }

    @ModifyVariable(method = "add(Lnet/minecraft/client/particle/Particle;)V", at = @At("HEAD"), argsOnly = true)
    private Particle omega$markParticleTS(Particle par) {
        // The int casts truncate toward zero, so x = -0.5 maps to block 0, not -1; tickParticle
        // uses the same conversion.
        if (par != null && f_107287_ instanceof TimeStopHandler handler) {
            ParticleAccessor accessor = (ParticleAccessor)par;
            if (handler.isTimeStopped(new BlockPos((int)accessor.getX(), (int)accessor.getY(), (int)accessor.getZ()))) {
                ((IParticleAccess)par).omega$setTimeStopCreated(true);
            }
        }
        return par;
    }

    @Inject(method = "tickParticle", at = @At("HEAD"), cancellable = true)
    private void omega$tickParticle(Particle particle, CallbackInfo ci) {
        // Item pickup particles always tick, whatever the time-stop state.
        if (particle instanceof ItemPickupParticle) return;
        if (f_107287_ instanceof TimeStopHandler handler) {
            IParticleAccess particleAccess = (IParticleAccess) particle;
            ParticleAccessor accessor = (ParticleAccessor) particle;
            BlockPos pos = new BlockPos((int)accessor.getX(), (int)accessor.getY(), (int)accessor.getZ());
            // Particles flagged as created in time stop keep ticking inside a stopped area; only
            // the others are held.
            if (!particleAccess.omega$isTimeStopCreated() && handler.isTimeStopped(pos)) {
                // Copying the current position into the previous one means drawing between them at
                // any partial tick lands on one spot, so a held particle doesn't jitter.
                accessor.setXo(accessor.getX());
                accessor.setYo(accessor.getY());
                accessor.setZo(accessor.getZ());
                // Cancelling skips the particle's whole tick, so its motion and age stay
                // unchanged.
                ci.cancel();
            }
        }
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void omega$render(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, LightTexture lightTexture, Camera camera, float partialTick, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ instanceof TimeStopHandler handler && (handler.isTimeStopped(mc.f_91074_) || !handler.getTimeStoppingEntities().isEmpty())) {
            // The light texture, depth test and model-view matrix are set up here, and the push on
            // poseStack1 is paired with the pop and the reset of state at the end.
            lightTexture.m_109896_();
            RenderSystem.enableDepthTest();
            PoseStack poseStack1 = RenderSystem.getModelViewStack();
            poseStack1.m_85836_();
            poseStack1.m_252931_(poseStack.m_85850_().m_252922_());
            RenderSystem.applyModelViewMatrix();

            // This is computed once per frame and drives the per-particle choices below.
            boolean observerFrozen = mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_) && !handler.canEntityMoveInTimeStop(mc.f_91074_);

            // Render types are drawn in the order of the static list, and a type with no queue is
            // skipped.
            for(ParticleRenderType particlerendertype : f_107288_) {
                Iterable<Particle> iterable = f_107289_.get(particlerendertype);
                if (iterable != null) {
                    RenderSystem.setShader(GameRenderer::m_172829_);
                    Tesselator tesselator = Tesselator.m_85913_();
                    BufferBuilder bufferbuilder = tesselator.m_85915_();
                    particlerendertype.m_6505_(bufferbuilder, f_107291_);

                    for(Particle particle : iterable) {
                        try {
                            float fixedTick = partialTick;
                            IParticleAccess particleAccess = (IParticleAccess) particle;
                            ParticleAccessor accessor = (ParticleAccessor) particle;
                            if (particle != null) {
                                if (!(particle instanceof ItemPickupParticle)) {
                                    // A particle created in time stop is hidden entirely from a
                                    // frozen observer; otherwise it is drawn live and its stored
                                    // tick is refreshed.
                                    if (particleAccess.omega$isTimeStopCreated()) {
                                        if (observerFrozen) {
                                            continue;
                                        }
                                        particleAccess.omega$setPreTSTick();
                                    } else {
                                        // Other particles use the stored tick when the observer is
                                        // frozen or the particle's block is stopped; for example,
                                        // a particle last drawn at 0.3 before its block stopped
                                        // keeps being drawn at 0.3 on every frame.
                                        if (observerFrozen) {
                                            fixedTick = particleAccess.omega$getPreTSTick();
                                        } else {
                                            BlockPos particlePos = BlockPos.m_274561_(accessor.getX(), accessor.getY(), accessor.getZ());
                                            if (handler.isTimeStopped(particlePos)) {
                                                fixedTick = particleAccess.omega$getPreTSTick();
                                            } else {
                                                particleAccess.omega$setPreTSTick();
                                            }
                                        }
                                    }
                                }
                                // Item pickup particles skip all of the above and draw at the live
                                // partialTick.
                                particle.m_5744_(bufferbuilder, camera, fixedTick);
                            }
                        } catch (Throwable throwable) {
                        }
                    }
                    // Each render type's batch is finished once, after all of its particles.
                    particlerendertype.m_6294_(tesselator);
                }
            }
            poseStack1.m_85849_();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            lightTexture.m_109891_();
            // Cancelling stops the normal render from drawing the particles a second time.
            ci.cancel();
        }
    }
}
