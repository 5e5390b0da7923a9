/*
 * Makes world rendering follow client-side time stops through Mixin hooks into LevelRenderer.
 * renderEntity draws frozen entities at a position and partial tick saved on their last unfrozen
 * frame. It sends entities that may move during a stop to a delayed buffer, and leaves every other
 * entity to vanilla. Rain rendering shares one cached time value between a field redirect and a
 * parameter rewrite, and rain ticking with its weather sound is cancelled while the local player
 * is stopped. After level lighting is set up, the shared depth buffer is refreshed and each active
 * stop instance is drawn as a shader bubble.
 */
package net.fensazo.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.client.renderer.TimeStopDelayedBufferSource;
import net.fensazo.client.shader.TimestopShaderManager;
import net.fensazo.event.TimeStopInstance;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class MixinLevelRenderer {
    @Shadow
    @Final
    private Minecraft f_109461_;

    @Shadow
    @Final
    private EntityRenderDispatcher f_109463_;

    @Shadow
    private int f_109477_;

    @Shadow
    @Nullable
    private ClientLevel f_109465_;

    /**
     * Runs before vanilla renderEntity and cancels it only when it has drawn the entity itself;
     * returning without cancelling, as when the Minecraft field's f_91073_ is not a
     * TimeStopHandler, leaves vanilla rendering untouched.
     */
    @Inject(method = "renderEntity", at = @At("HEAD"), cancellable = true)
    private void omega$renderEntity(Entity entity, double x, double y, double z, float partialTicks,
            PoseStack poseStack, MultiBufferSource buffer, CallbackInfo ci) {

        if (!(this.f_109461_.f_91073_ instanceof TimeStopHandler tsWorld))
            return;

        boolean isInStopArea = tsWorld.isTimeStopped(entity) && !tsWorld.canEntityMoveInTimeStop(entity);
        // When the local player is stopped and cannot move, every entity is treated as frozen, so
        // the observer sees a still world even for entities whose own check would let them move.
        boolean isObserverOutside = this.f_109461_.f_91074_ != null &&
                tsWorld.isTimeStopped(this.f_109461_.f_91074_) &&
                !tsWorld.canEntityMoveInTimeStop(this.f_109461_.f_91074_);

        if (isObserverOutside)
            isInStopArea = true;

        // Only entities carrying IEntityTimeStopData have the saved state this needs; all others
        // are left to vanilla in every case.
        if (entity instanceof IEntityTimeStopData data) {
            if (isInStopArea) {
                // FROZEN: render at the partial tick captured before the freeze
                double entityX = Mth.m_14139_((double) data.omega$getPreTSTick(), data.omega$getPrevX(),
                        entity.m_20185_());
                double entityY = Mth.m_14139_((double) data.omega$getPreTSTick(), data.omega$getPrevY(),
                        entity.m_20186_());
                double entityZ = Mth.m_14139_((double) data.omega$getPreTSTick(), data.omega$getPrevZ(),
                        entity.m_20189_());
                float yaw = Mth.m_14179_(data.omega$getPreTSTick(), entity.f_19859_, entity.m_146908_());

                // The stored tick also replaces partialTicks, so the value passed as the last
                // argument is derived from the same frozen tick as the position, not from the live
                // frame.
                partialTicks = data.omega$getPreTSTick();
                // Offsets are relative to the x, y, z arguments; for example, a frozen entityX of
                // 105.5 with x of 100.0 gives 5.5.
                this.f_109463_.m_114384_(entity, entityX - x, entityY - y,
                        entityZ - z, yaw, partialTicks, poseStack, buffer, this.f_109463_.m_114394_(entity, partialTicks));
                ci.cancel();
            } else {
                // UNFROZEN: LOCK the current high-precision state as the "pre-freeze sync
                // point"
                data.omega$setPreTSTick(this.f_109461_.m_91296_());
                // Non-living entities supply no f_20885_ or f_20883_ values, so their current yaw
                // fills both slots.
                data.omega$setPrevPosAndRot(
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        entity.m_146908_(),
                        entity.m_146909_(),
                        entity instanceof LivingEntity l ? l.f_20885_ : entity.m_146908_(),
                        entity instanceof LivingEntity l ? l.f_20883_ : entity.m_146908_());

                // Entity that can move during an active time stop
                if (tsWorld.canEntityMoveInTimeStop(entity)) {
                    // With no active client stop instances, the mover renders through vanilla.
                    // Otherwise it is drawn into TimeStopDelayedBufferSource.INSTANCE instead of
                    // the supplied buffer, and vanilla is cancelled so the entity is not drawn
                    // twice.
                    if (!tsWorld.omega$getTimeStopInstancesClient().isEmpty()) {
                        // Redirect to delayed buffer to match shader mask
                        double entityX = Mth.m_14139_((double) partialTicks, entity.f_19854_, entity.m_20185_());
                        double entityY = Mth.m_14139_((double) partialTicks, entity.f_19855_, entity.m_20186_());
                        double entityZ = Mth.m_14139_((double) partialTicks, entity.f_19856_, entity.m_20189_());
                        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());

                        this.f_109463_.m_114384_(entity, entityX - x,
                                entityY - y,
                                entityZ - z, yaw, partialTicks, poseStack, TimeStopDelayedBufferSource.INSTANCE,
                                this.f_109463_.m_114394_(entity, partialTicks));
                        ci.cancel();
                    }
                }
            }
        }
    }

    /**
     * Cached rain time, whole ticks plus fraction, captured when the local player first becomes
     * stopped; -1.0 means nothing is cached. It is written by omega$redirectRainTicks and cleared
     * by omega$freezeRain.
     */
    @Unique
    private double omega$frozenRainTime = -1.0;

    /**
     * Replaces each read of the ticks field inside renderSnowAndRain. While the local player is
     * stopped, it returns the whole-tick part of the cache and fills the cache on the first such
     * read; a ticks value of 120 and an m_91296_() of 0.35 cache 120.35 and return 120. Unlike
     * renderEntity, this ignores canEntityMoveInTimeStop, so rain also freezes for a player who
     * can move.
     */
    @Redirect(method = "renderSnowAndRain", at = @At(value = "FIELD", target = "Lnet/minecraft/client/renderer/LevelRenderer;ticks:I"))
    private int omega$redirectRainTicks(LevelRenderer instance) {
        LocalPlayer player = this.f_109461_.f_91074_;
        if (player != null && this.f_109461_.f_91073_ instanceof TimeStopHandler tsWorld
                && tsWorld.isTimeStopped(player)) {
            if (this.omega$frozenRainTime == -1.0) {
                this.omega$frozenRainTime = (double) this.f_109477_ + this.f_109461_.m_91296_();
            }
            return (int) this.omega$frozenRainTime;
        }
        return this.f_109477_;
    }

    /**
     * Rewrites the first float argument at method entry, before the ticks redirect runs in the
     * body. On the first stopped frame nothing is cached yet, so the original value passes and the
     * redirect then fills the cache; from the next frame the fraction of the cache is returned,
     * 0.35 for 120.35.
     */
    @ModifyVariable(method = "renderSnowAndRain", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float omega$freezeRain(float original) {
        LocalPlayer player = this.f_109461_.f_91074_;
        if (player != null && this.f_109461_.f_91073_ instanceof TimeStopHandler tsWorld) {
            if (tsWorld.isTimeStopped(player) && this.omega$frozenRainTime != -1.0) {
                return (float) (this.omega$frozenRainTime - (int) this.omega$frozenRainTime);
            }
        }
        // Reached whenever the player is absent, not stopped or not in a TimeStopHandler level, so
        // the next stop captures a fresh time.
        this.omega$frozenRainTime = -1.0;
        return original;
    }

    /**
     * Cancels vanilla rain ticking for as long as the local player is stopped, whether or not it
     * can move; the weather sound is stopped again on each such call.
     */
    @Inject(method = "tickRain", at = @At("HEAD"), cancellable = true)
    private void omega$cancelRainSound(Camera activeRenderInfo, CallbackInfo ci) {
        if (this.f_109461_.f_91074_ != null && this.f_109461_.f_91073_ instanceof TimeStopHandler tsWorld
                && tsWorld.isTimeStopped(this.f_109461_.f_91074_)) {
            // Stop the weather sound completely
            this.f_109461_.m_91106_().m_120386_(null, SoundSource.WEATHER);
            ci.cancel();
        }
    }

    /**
     * Injected right after whichever of Lighting.setupLevel or Lighting.setupNetherLevel
     * renderLevel calls.
     */
    @Inject(method = "renderLevel", at = { @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/Lighting;setupLevel(Lorg/joml/Matrix4f;)V", shift = At.Shift.AFTER),
            @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/Lighting;setupNetherLevel(Lorg/joml/Matrix4f;)V", shift = At.Shift.AFTER) })
    private void omega$renderShaders(PoseStack pPoseStack, float pPartialTick, long pFinishTimeNano,
            boolean pRenderBlockOutline, Camera pCamera, GameRenderer pGameRenderer,
            LightTexture pLightTexture, Matrix4f pProjectionMatrix, CallbackInfo ci) {

        // Refreshed before the null checks below, so this happens even on frames with no player,
        // no level or no bubbles.
        omega$setDepthbuffer();

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || this.f_109465_ == null)
            return;

        if (this.f_109465_ instanceof TimeStopHandler tsWorld) {
            for (TimeStopInstance tinstance : tsWorld.omega$getTimeStopInstancesClient()) {
                if (tinstance == null)
                    continue;

                Vec3 color = new Vec3(0.3, 0.1, 0.5); // Dark Purple default
                // The instance id is looked up as an entity; while it resolves, the bubble follows
                // that entity's position at this partial tick, otherwise it stays at the stored x,
                // y, z.
                Entity ent = this.f_109465_.m_6815_(tinstance.id);
                Vec3 locationVec = new Vec3(tinstance.x, tinstance.y, tinstance.z);

                if (ent != null) {
                    locationVec = ent.m_20318_(pPartialTick);
                    // Flags are checked in order, so a player with both flags gets the heaven
                    // colour, and a player with neither gets a darker purple than the non-player
                    // default.
                    if (ent instanceof Player playerEnt) {
                        // Bubble color depends on the player's persistent flags
                        if (playerEnt.getPersistentData().m_128471_("omega_heaven_ascended")) {
                            color = new Vec3(0.8, 0.7, 0.9); // Heaven
                        } else if (playerEnt.getPersistentData().m_128471_("omega_stand_active")) {
                            color = new Vec3(0.9, 0.8, 0.2); // Stand (Gold)
                        } else {
                            color = new Vec3(0.2, 0.1, 0.4); // Dark Purple
                        }
                    }
                }

                float radius = (float) tinstance.range;
                float maxRadius = (float) tinstance.range;

                // Scale the radius while duration is within 20 ticks of maxDuration
                float currentRadius = radius;
                // maxRadius always stays the full range, while the drawn radius scales inside the
                // window; with maxDuration 200 and duration 195, progress is 0.25 and the bubble
                // is a quarter of its range. At duration 200 it is zero, and at 180 or below the
                // full range is used.
                if (tinstance.duration > tinstance.maxDuration - 20) {
                    float progress = (float) (tinstance.maxDuration - tinstance.duration) / 20.0f;
                    currentRadius = radius * Mth.m_14036_(progress, 0f, 1f);
                }

                TimestopShaderManager.renderBubble(new TimestopShaderManager.Bubble(
                        locationVec, currentRadius, maxRadius, color, true, 0.8f));
            }
        }
    }

    /**
     * On the shared buffer, calls m_83954_ with Minecraft.f_91002_, then m_83945_ with the target
     * from m_91385_(), and only afterwards calls m_83947_(false) on that target; nothing happens
     * while the shared buffer is null.
     */
    @Unique
    private void omega$setDepthbuffer() {
        if (TimestopShaderManager.TIMESTOP_DEPTH_BUFFER != null) {
            TimestopShaderManager.TIMESTOP_DEPTH_BUFFER
                    .m_83954_(Minecraft.f_91002_);
            TimestopShaderManager.TIMESTOP_DEPTH_BUFFER
                    .m_83945_(Minecraft.m_91087_().m_91385_());
            Minecraft.m_91087_().m_91385_().m_83947_(false);
        }
    }
}
