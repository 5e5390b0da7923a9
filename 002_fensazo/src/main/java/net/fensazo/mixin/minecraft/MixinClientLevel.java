/*
 * Hides or delays client-side world activity in time-stopped areas, using the TimeStopHandler view
 * of this same level. Each tick starts by checking whether the local player is frozen now and
 * comparing that with the flag stored on the last tick. When the player goes from frozen to free,
 * the tick replays the block changes queued in the meantime and rewinds other entities' previous
 * position and rotation to saved snapshots. The entity tick hook refreshes those snapshots only
 * for entities that are moving, and skips the tick of frozen ones. Level events, break progress,
 * block animation, sounds and particles are cancelled by position.
 */
package net.fensazo.mixin.minecraft;

import com.google.common.collect.ImmutableList;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.fensazo.access.IBoatAccess;
import net.fensazo.access.IClientLevelTimeStop;
import net.fensazo.access.IEntityTimeStopData;
import net.fensazo.access.IFishingRodAccess;
import net.fensazo.access.IItemEntityAccess;
import net.fensazo.event.TimeStopInstance;
import net.fensazo.registry.ModParticles;
import net.fensazo.registry.ModSounds;
import net.fensazo.world.PendingBlockUpdate;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public abstract class MixinClientLevel implements IClientLevelTimeStop {

    /**
     * The client instance. Its f_91074_ field, a LocalPlayer, is the observer whose frozen state
     * drives the queueing and entity freezing; it may be null, which the tick, sound and entity
     * hooks check.
     */
    @Shadow
    @Final
    private Minecraft f_104565_;

    @Shadow
    public abstract void m_233653_(BlockPos pBlockPos, BlockState pState, int pFlags);

    @Shadow
    public abstract boolean m_6933_(BlockPos pPos, BlockState pNewState, int pFlags, int pRecursionLeft);

    @Shadow
    public abstract Iterable<Entity> m_104735_();

    /**
     * Written only at the end of the tick hook and read by the two queue hooks, so block changes
     * arriving during a tick use the value from that tick's start.
     */
    @Unique
    private boolean omega$playerFrozen = false;

    /**
     * Only filled while the player is frozen and only drained on the frozen-to-unfrozen edge in
     * the tick hook. Updates for stopped positions that arrive while the player is free are
     * applied at once.
     */
    @Unique
    private final Queue<PendingBlockUpdate> omega$queuedBlockUpdates = new ArrayDeque<>();

    /**
     * True only while the tick hook replays the queue, and the queue hooks return early on it.
     * omega$playerFrozen is still true during the drain, so a replayed change that reached the
     * queue hooks without this flag would be queued again and the loop would never empty.
     */
    @Unique
    private boolean omega$isDrainingQueue = false;

    @Override
    public boolean omega$wasPlayerFrozen() {
        return omega$playerFrozen;
    }

    @Override
    public void omega$setPlayerFrozen(boolean frozen) {
        this.omega$playerFrozen = frozen;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void omega$onTickStart(BooleanSupplier haveTime, CallbackInfo ci) {
        // With no local player there is nothing to test, so the stored flag stays as it was.
        if (f_104565_.f_91074_ == null) return;

        if (this instanceof TimeStopHandler handler) {
            // A player who is allowed to move inside the stop counts as free even while standing
            // in it.
            boolean isFrozenNow = handler.isTimeStopped(f_104565_.f_91074_) && !handler.canEntityMoveInTimeStop(f_104565_.f_91074_);
            boolean wasFrozen = omega$wasPlayerFrozen();

            // Only the frozen-to-free tick does work here; every other combination just updates
            // the flag at the end.
            if (wasFrozen && !isFrozenNow) {
                // Drain the queue with reentrancy protection
                omega$isDrainingQueue = true;
                try {
                    // Entries replay in arrival order. Those from setServerVerifiedBlockState go
                    // to m_233653_ and those from setBlock go to m_6933_ with their saved
                    // recursion count.
                    while (!omega$queuedBlockUpdates.isEmpty()) {
                        PendingBlockUpdate update = omega$queuedBlockUpdates.poll();
                        if (update != null) {
                            if (update.isVerifiedState) {
                                this.m_233653_(update.pos, update.state, update.flags);
                            } else {
                                this.m_6933_(update.pos, update.state, update.flags, update.recursion);
                            }
                        }
                    }
                } finally {
                    // The finally clears the flag even if a replay throws, so later changes in
                    // stopped positions are queued again instead of passing through.
                    omega$isDrainingQueue = false;
                }

                // Restore all entity prevX/Y/Z/XRot/YRot in this level to the saved values,
                // except for entities that currently have a Time Stop
                ImmutableList<TimeStopInstance> instances = handler.omega$getTimeStopInstancesClient();
                // IDs of entities that own a time stop; they keep their live previous values.
                Set<Integer> timeStopperIds = instances.stream().map(ts -> ts.id).collect(Collectors.toSet());

                // tickNonPassenger refreshes a snapshot only on free ticks, and treats every
                // entity as frozen while the player is. So each snapshot holds the entity's state
                // from its last free tick before the freeze, and copying it back aligns the
                // previous fields with it.
                for (Entity entity : this.m_104735_()) {
                    // Skip the local player and entities with active Time Stop
                    if (entity.m_19879_() != f_104565_.f_91074_.m_19879_() && !timeStopperIds.contains(entity.m_19879_()) && entity instanceof IEntityTimeStopData data) {
                        entity.f_19854_ = data.omega$getPrevX();
                        entity.f_19855_ = data.omega$getPrevY();
                        entity.f_19856_ = data.omega$getPrevZ();
                        entity.f_19860_ = data.omega$getPrevXRot();
                        entity.f_19859_ = data.omega$getPrevYRot();
                        // Only living entities also get body and head yaw restored.
                        if (entity instanceof net.minecraft.world.entity.LivingEntity living) {
                            living.f_20884_ = data.omega$getPrevYBodyRot();
                            living.f_20886_ = data.omega$getPrevYHeadRot();
                        }
                    }
                }
            }
            // Stored after the drain, so the queue hooks kept queueing right up to this point.
            omega$setPlayerFrozen(isFrozenNow);
        }
    }

    /**
     * Queues the change instead of applying it while the player is frozen and the position is
     * stopped; returning false tells the caller nothing changed.
     */
    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z", at = @At("HEAD"), cancellable = true)
    private void omega$queueSetBlock(BlockPos pPos, BlockState pNewState, int pFlags, int pRecursionLeft, CallbackInfoReturnable<Boolean> cir) {
        if (omega$isDrainingQueue) return;
        if (omega$playerFrozen && this instanceof TimeStopHandler handler && handler.isTimeStopped(pPos)) {
            BlockPos immutablePos = pPos.m_7949_(); // Copy so a mutable position can't change while queued
            omega$queuedBlockUpdates.add(new PendingBlockUpdate(immutablePos, pNewState, pFlags, pRecursionLeft, false));
            cir.setReturnValue(false);
        }
    }

    /**
     * Same rule for server-verified states; recursion is stored as 0 and isVerifiedState as true,
     * which routes the replay to m_233653_.
     */
    @Inject(method = "setServerVerifiedBlockState", at = @At("HEAD"), cancellable = true)
    private void omega$queueVerifiedBlock(BlockPos pPos, BlockState pState, int pFlags, CallbackInfo ci) {
        if (omega$isDrainingQueue) return;
        if (omega$playerFrozen && this instanceof TimeStopHandler handler && handler.isTimeStopped(pPos)) {
            BlockPos immutablePos = pPos.m_7949_(); // Copy so a mutable position can't change while queued
            omega$queuedBlockUpdates.add(new PendingBlockUpdate(immutablePos, pState, pFlags, 0, true));
            ci.cancel();
        }
    }

    /**
     * Drops any level event at a stopped position whether or not the player is frozen; these are
     * not queued, so they never play later.
     */
    @Inject(method = "levelEvent", at = @At("HEAD"), cancellable = true)
    private void omega$cancelLevelEvents(@Nullable Player player, int type, BlockPos pos, int data, CallbackInfo ci) {
        if (this instanceof TimeStopHandler handler && handler.isTimeStopped(pos)) {
            ci.cancel();
        }
    }

    /**
     * A sound passes if someone who can move is near it: the local player within 16 blocks, or any
     * moving entity within 8. Squared distances are compared. Example: a mover at distance 10
     * gives 100, which is under 256 for the player but not under 64 for another entity.
     */
    @Unique
    private boolean omega$shouldAllowSoundInTS(double x, double y, double z, TimeStopHandler handler) {
        if (f_104565_.f_91074_ != null && handler.canEntityMoveInTimeStop(f_104565_.f_91074_)) {
            double distSq = f_104565_.f_91074_.m_20275_(x, y, z);
            if (distSq < 256.0) return true; // 16 blocks
        }
        // The local player is also in this iteration, but the 16-block check above already covers
        // that case.
        for (Entity entity : this.m_104735_()) {
            if (handler.canEntityMoveInTimeStop(entity)) {
                double distSq = entity.m_20275_(x, y, z);
                if (distSq < 64.0) return true; // 8 blocks
            }
        }
        return false;
    }

    @Inject(method = "playSeededSound", at = @At("HEAD"), cancellable = true)
    private void omega$cancelSeededSound(@Nullable Player exceptPlayer, double x, double y, double z, Holder<SoundEvent> soundHolder, SoundSource source, float volume, float pitch, long seed, CallbackInfo ci) {
        if (this instanceof TimeStopHandler handler) {
            // The sound point is rounded to a block position; sounds outside stopped positions are
            // never touched.
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            if (handler.isTimeStopped(pos)) {
                // The mod's stop and resume sounds are always let through, so both ends of a stop
                // stay audible inside it.
                if (soundHolder.m_203334_() == ModSounds.STOP_SOUND.get() || soundHolder.m_203334_() == ModSounds.RESUME_SOUND.get()) return;
                if (omega$shouldAllowSoundInTS(x, y, z, handler)) return;
                ci.cancel();
            }
        }
    }

    /**
     * Same filter as the seeded-sound hook, for sounds given as a SoundEvent directly rather than
     * a holder.
     */
    @Inject(method = "playLocalSound", at = @At("HEAD"), cancellable = true)
    private void omega$cancelLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay, CallbackInfo ci) {
        if (this instanceof TimeStopHandler handler) {
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            if (handler.isTimeStopped(pos)) {
                if (sound == ModSounds.STOP_SOUND.get() || sound == ModSounds.RESUME_SOUND.get()) return;
                if (omega$shouldAllowSoundInTS(x, y, z, handler)) return;
                ci.cancel();
            }
        }
    }

    /**
     * Break progress at stopped positions is dropped, not queued.
     */
    @Inject(method = "destroyBlockProgress", at = @At("HEAD"), cancellable = true)
    private void omega$cancelDestroyProgress(int id, BlockPos pos, int progress, CallbackInfo ci) {
        if (this instanceof TimeStopHandler handler && handler.isTimeStopped(pos)) {
            ci.cancel();
        }
    }

    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void omega$clientTickEntity(Entity pEntity, CallbackInfo ci) {
        // When m_213877_ is true, the hook does nothing and the vanilla tick runs.
        if (pEntity.m_213877_()) return;

        if (this instanceof TimeStopHandler handler) {
            boolean isEntityFrozen = handler.isTimeStopped(pEntity) && !handler.canEntityMoveInTimeStop(pEntity);
            
            // If the local player is frozen, every entity is treated as frozen as well.
            boolean isObserverFrozen = f_104565_.f_91074_ != null && 
                                       handler.isTimeStopped(f_104565_.f_91074_) && 
                                       !handler.canEntityMoveInTimeStop(f_104565_.f_91074_);
            
            if (isObserverFrozen) {
                isEntityFrozen = true;
            }

            // If the entity is not frozen, keep its saved prev values fresh and apply
            // any motion built up during the time stop, capped at a length of 2.2
            if (pEntity instanceof IEntityTimeStopData data && !isEntityFrozen) {
                // Refreshed on every free tick, so the snapshot always holds the latest free
                // state. Non-living entities pass their m_146908_ value for both yaw slots.
                data.omega$setPrevPosAndRot(
                        pEntity.m_20185_(), pEntity.m_20186_(), pEntity.m_20189_(),
                        pEntity.m_146908_(), pEntity.m_146909_(),
                        pEntity instanceof LivingEntity l ? l.f_20885_ : pEntity.m_146908_(),
                        pEntity instanceof LivingEntity l2 ? l2.f_20883_ : pEntity.m_146908_()
                );
                Vec3 buildup = data.omega$getDeltaBuildupTS();
                // A null or zero buildup means there is nothing to apply. Example: (3, 0, 4) has
                // squared length 25 > 4.84, so it is normalized to (0.6, 0, 0.8) and scaled to
                // (1.32, 0, 1.76). The buildup is cleared afterwards, so it applies once.
                if (buildup != null && !buildup.equals(Vec3.f_82478_)) {
                    if (buildup.m_82556_() > 2.2 * 2.2) {
                        buildup = buildup.m_82541_().m_82490_(2.2);
                    }
                    pEntity.m_20256_(buildup);
                    data.omega$setDeltaBuildupTS(Vec3.f_82478_);
                }
            }
            
            // Frozen entities still count down these timers by one per tick, stopping at 0. Items,
            // fishing hooks and boats instead run their own per-tick step through the access
            // interfaces.
            if (isEntityFrozen) {
                // For living entities, we need specific decays that vanilla handles in tick()
                if (pEntity instanceof LivingEntity living) {
                    if (living.f_20916_ > 0) living.f_20916_--; // hurtTime
                    if (living.f_19802_ > 0) living.f_19802_--;       // invulnerableTime
                } else if (pEntity instanceof ItemEntity item) {
                    ((IItemEntityAccess) item).omega$tickPickupDelay();
                } else if (pEntity instanceof FishingHook fishingHook) {
                    ((IFishingRodAccess) fishingHook).roundabout$UpdateRodInTS();
                } else if (pEntity instanceof Boat boat) {
                    ((IBoatAccess) boat).roundabout$TickLerp();
                }

                // Stop any residual movement before canceling
                pEntity.m_20334_(0, 0, 0); 
                
                ci.cancel(); // Cancel the entire entity logic for this frame
            }
        }
    }

    @Inject(method = "addEntity", at = @At("HEAD"))
    private void omega$onAddEntity(int pEntityId, Entity pEntity, CallbackInfo ci) {
        // Runs for every entity added, inside a time stop or not.
        if (this instanceof TimeStopHandler handler) {
            // Sync initial snapshot values to prevent interpolation jumps from 0,0,0 or start-up positions
            if (pEntity instanceof IEntityTimeStopData data) {
                data.omega$setPrevPosAndRot(
                        pEntity.m_20185_(), pEntity.m_20186_(), pEntity.m_20189_(),
                        pEntity.m_146908_(), pEntity.m_146909_(),
                        pEntity instanceof LivingEntity l ? l.f_20885_ : pEntity.m_146908_(),
                        pEntity instanceof LivingEntity l2 ? l2.f_20883_ : pEntity.m_146908_()
                );
            }

            // The created-in-time-stop flag is only ever set to true here, never cleared by this
            // class.
            if (handler.isTimeStopped(pEntity)) {
                if (pEntity instanceof IEntityTimeStopData data) {
                    data.omega$setCreatedInTimeStop(true);
                }
            }
        }
    }

    /**
     * pPos is mutable, so the position it holds at call time is what gets tested.
     */
    @Inject(method = "doAnimateTick", at = @At("HEAD"), cancellable = true)
    private void omega$cancelBlockParticles(int pPosX, int pPosY, int pPosZ, int pRange, RandomSource pRandom, Block pBlock, BlockPos.MutableBlockPos pPos, CallbackInfo ci) {
        if (this instanceof TimeStopHandler handler && handler.isTimeStopped(pPos)) {
            ci.cancel();
        }
    }

    /**
     * At a stopped position, only f_123771_, the mod's menacing particle and f_123747_ are shown;
     * outside a stop, every particle passes.
     */
    @Inject(method = "addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V", at = @At("HEAD"), cancellable = true)
    private void omega$cancelParticlesInTimeStop(ParticleOptions pParticleData, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed, CallbackInfo ci) {
        if (this instanceof TimeStopHandler handler && handler.isTimeStopped(BlockPos.m_274561_(pX, pY, pZ))) {
            // This type is rejected before the allow-list check, so it never appears in a stopped
            // area.
            if (pParticleData.m_6012_() == ParticleTypes.f_123761_) {
                ci.cancel();
                return;
            }
            // Only these particle types are still shown inside a time stop
            if (pParticleData.m_6012_() != ParticleTypes.f_123771_
                    && pParticleData.m_6012_() != ModParticles.MENACING_PARTICLE.get()
                    && pParticleData.m_6012_() != ParticleTypes.f_123747_) {
                ci.cancel();
            }
        }
    }
}
