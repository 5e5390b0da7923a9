/*
 * Keeps time stop state on each Level and makes block entity ticks, block ticking and neighbor
 * updates obey it. When f_46443_ is false, addTimeStopper records a living entity with a range and
 * a duration and broadcasts S2CTimeStopPacket. The hook at the head of tickBlockEntities then
 * counts each duration down until removeTimeStopper ends the stop, replays queued neighbor updates
 * and breaks fractured blocks that no stop still covers. When f_46443_ is true, the packet
 * handlers keep a list of TimeStopInstance records that counts down by itself. The isTimeStopped
 * family tests against whichever set the flag selects, and the redirect and injections below use
 * it to hold back work inside each stopper's sphere.
 */
package net.fensazo.mixin.minecraft;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fensazo.access.IBlockEntityTimeStopAccess;
import net.fensazo.access.ITimeStopAccess;
import net.fensazo.access.TimeStop;
import net.fensazo.entity.StandEntity;
import net.fensazo.event.TimeStopInstance;
import net.fensazo.network.PacketHandler;
import net.fensazo.network.S2CInstantTeleportPacket;
import net.fensazo.network.S2CTimeStopPacket;
import net.fensazo.network.S2CTimeStopRemovePacket;
import net.fensazo.registry.ModSounds;
import net.fensazo.util.MahoragaTimeStopAdaptation;
import net.fensazo.util.TimeStopDamageHelper;
import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.MinecartCommandBlock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixed into Level so that each level carries its own stop records; the TimeStopHandler and
 * TimeStop methods share the same state, and most of the second set delegate to the first.
 */
@Mixin(Level.class)
public abstract class MixinLevel implements TimeStopHandler,TimeStop {

    /**
     * Stoppers on the f_46443_ false side. Every change replaces it with a fresh immutable copy,
     * so the countdown loop in omega$tickTimeStops can keep walking the old list while
     * removeTimeStopper rebuilds it.
     */
    @Unique
    private ImmutableList<LivingEntity> omega$timeStoppers = ImmutableList.of();

    /**
     * Records on the f_46443_ true side; addTimeStopperClient drops any record with the same id
     * first, so each id appears at most once.
     */
    @Unique
    private ImmutableList<TimeStopInstance> omega$timeStoppersClient = ImmutableList.of();

    /**
     * Stop radius per stopper, keyed by the entity's m_19879_ value; a missing entry reads as 0.0,
     * so only a point at distance exactly 0 would count as inside.
     */
    @Unique
    private final Map<Integer, Double> omega$ranges = new HashMap<>();

    /**
     * Remaining ticks per stopper, same key; lowered once per tickBlockEntities call, and the stop
     * ends on the call that finds it at 0 or below.
     */
    @Unique
    private final Map<Integer, Integer> omega$durations = new HashMap<>();

    /**
     * Positions whose neighborChanged call was cancelled inside a stop, stored as the m_7949_
     * result of the passed position; the set keeps a position hit many times only once.
     */
    @Unique
    private final Set<BlockPos> omega$queuedNeighborUpdates = new HashSet<>();

    /**
     * States recorded by addFracturedBlock; an entry is broken when no stop covers it any more,
     * and only if the block there still equals the recorded state.
     */
    @Unique
    private final Map<BlockPos, BlockState> omega$fracturedBlocks = new HashMap<>();

    @Override
    public void addTimeStopper(LivingEntity entity, double range, int duration) {
        // Calling again for a stopper already listed keeps one list entry but overwrites range and
        // duration and resends the packet, which restarts the stop. The packet carries the
        // duration twice, as current and as maximum.
        if (!((Level)(Object)this).f_46443_) {
            List<LivingEntity> list = Lists.newArrayList(omega$timeStoppers);
            if (!list.contains(entity)) {
                list.add(entity);
            }
            omega$timeStoppers = ImmutableList.copyOf(list);

            omega$ranges.put(entity.m_19879_(), range);
            omega$durations.put(entity.m_19879_(), duration);

            PacketHandler.sendToAll(new S2CTimeStopPacket(
                    entity.m_19879_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    range, duration, duration
            ));
        }
    }

    @Override
    public void removeTimeStopper(int entityId) {
        if (!((Level)(Object)this).f_46443_) {
            List<LivingEntity> list = Lists.newArrayList(omega$timeStoppers);

            // The stopper is looked up before removal so its sound, cooldown and data clearing run
            // only while it is listed; an unknown id skips those but still clears the maps,
            // broadcasts the removal and flushes.
            LivingEntity stopper = list.stream().filter(e -> e.m_19879_() == entityId).findFirst().orElse(null);
            if (stopper != null) {
                ((Level)(Object)this).m_5594_(null, stopper.m_20183_(), ModSounds.RESUME_SOUND.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                PacketHandler.sendToTracking(new S2CInstantTeleportPacket(stopper), stopper);
                // Cooldown length depends on the omega_heaven_ascended flag: 600 ticks normally,
                // 100 when the flag is set.
                boolean isHeaven = stopper.getPersistentData().m_128471_("omega_heaven_ascended");
                if (!isHeaven) {
                    stopper.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 600, 0, false, false));
                } else {
                    stopper.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 100, 0, false, false));
                }
                // Clears the markers the stop left in the stopper's persistent data.
                stopper.getPersistentData().m_128473_("omega_the_world_active");
                stopper.getPersistentData().m_128473_("x_pos_doma");
                stopper.getPersistentData().m_128473_("y_pos_doma");
                stopper.getPersistentData().m_128473_("z_pos_doma");
            }

            list.removeIf(e -> e.m_19879_() == entityId);
            omega$timeStoppers = ImmutableList.copyOf(list);

            omega$ranges.remove(entityId);
            omega$durations.remove(entityId);

            PacketHandler.sendToAll(new S2CTimeStopRemovePacket(entityId));

            // The stopper must already be gone from the list here, or positions in its own sphere
            // would still count as stopped and stay queued.
            omega$flushNeighborUpdates();

            // Two passes: take every entry that no remaining stop covers out of the map, then
            // break those; a fracture that an overlapping stop still covers waits until that stop
            // ends too.
            if (!omega$fracturedBlocks.isEmpty()) {
                Map<BlockPos, BlockState> toBreak = new HashMap<>();
                Iterator<Map.Entry<BlockPos, BlockState>> iterator = omega$fracturedBlocks.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<BlockPos, BlockState> entry = iterator.next();
                    BlockPos p = entry.getKey();

                    if (!this.isTimeStopped(p)) {
                        toBreak.put(p, entry.getValue());
                        iterator.remove();
                    }
                }

                for (Map.Entry<BlockPos, BlockState> entry : toBreak.entrySet()) {
                    BlockPos p = entry.getKey();
                    BlockState s = entry.getValue();

                    // Comparing against the recorded state skips positions whose block has changed
                    // since it was recorded.
                    if (((Level)(Object)this).m_8055_(p).equals(s)) {
                        ((Level)(Object)this).m_46961_(p, true);
                    }
                }
            }

            // Runs last, after all of this stopper's state is cleared, so the check sees only the
            // stops that remain.
            TimeStopDamageHelper.checkAndApplyAll((ServerLevel)(Object)this, this);
        }
    }

    @Override
    public void addFracturedBlock(BlockPos pos, BlockState state) {
        if (!((Level)(Object)this).f_46443_) {
            // Repeated calls for one position keep only the latest state.
            omega$fracturedBlocks.put(pos.m_7949_(), state);
        }
    }

    @Override
    public boolean isBlockFractured(BlockPos pos) {
        // Looked up with the position as passed while keys were stored via m_7949_; BlockPos
        // equality compares coordinates, so both forms match.
        return omega$fracturedBlocks.containsKey(pos);
    }

    @Unique
    private void omega$flushNeighborUpdates() {
        // Same two-pass pattern as the fractured blocks: collect and remove every position outside
        // all stops, then replay them. Each replay passes the block itself and its own position as
        // the source, since the real source was not kept, and skips states for which m_60795_ is
        // true. An exception from one replay is swallowed so the rest still run.
        if (!omega$queuedNeighborUpdates.isEmpty()) {
            Set<BlockPos> toFlush = new HashSet<>();
            Iterator<BlockPos> it = omega$queuedNeighborUpdates.iterator();

            while(it.hasNext()) {
                BlockPos p = it.next();
                if (!this.isTimeStopped(p)) {
                    toFlush.add(p);
                    it.remove();
                }
            }

            for(BlockPos p : toFlush) {
                BlockState state = ((Level)(Object)this).m_8055_(p);
                if (!state.m_60795_()) {
                    try {
                        state.m_60690_((Level)(Object)this, p, state.m_60734_(), p, false);
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    @Override
    public void addTimeStopperClient(int id, double x, double y, double z, double range, int duration, int maxDuration) {
        // Replaces any record with the same id, so a repeated packet updates position, range and
        // durations instead of adding a second record.
        if (((Level)(Object)this).f_46443_) {
            List<TimeStopInstance> list = Lists.newArrayList(omega$timeStoppersClient);
            list.removeIf(ts -> ts.id == id);
            list.add(new TimeStopInstance(id, x, y, z, range, duration, maxDuration));
            omega$timeStoppersClient = ImmutableList.copyOf(list);
        }
    }

    @Override
    public void removeTimeStopperClient(int id) {
        if (((Level)(Object)this).f_46443_) {
            List<TimeStopInstance> list = Lists.newArrayList(omega$timeStoppersClient);
            list.removeIf(ts -> ts.id == id);
            omega$timeStoppersClient = ImmutableList.copyOf(list);
        }
    }

    @Override
    public ImmutableList<TimeStopInstance> omega$getTimeStopInstancesClient() {
        return omega$timeStoppersClient;
    }

    @Override
    public void processTimeStopPacket(int id, double x, double y, double z, double range, int duration, int maxDuration) {
        // The packet entry points only take effect while f_46443_ is true, because the add and
        // remove methods they call check it.
        this.addTimeStopperClient(id, x, y, z, range, duration, maxDuration);
    }

    @Override
    public void processTimeStopRemovePacket(int id) {
        this.removeTimeStopperClient(id);
    }

    @Override
    public boolean isTimeStopped(BlockPos pos) {
        return isTimeStoppedVec(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    @Override
    public boolean isTimeStopped(Vec3i pos) {
        return isTimeStoppedVec(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    @Override
    public boolean isTimeStopped(Entity entity) {
        return isTimeStoppedVec(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    @Unique
    private boolean isTimeStoppedVec(double x, double y, double z) {
        // Inclusive sphere test on squared distances, so no square root is needed. With range 10
        // and a point offset (6, 8, 0) the sum is 36 + 64 = 100 <= 100, so it is stopped; offset
        // (6, 8, 1) gives 101 and is not. Block positions are tested at their integer corner, not
        // their centre.
        if (((Level)(Object)this).f_46443_) {
            for (TimeStopInstance ts : omega$timeStoppersClient) {
                if (getDistSq(x, y, z, ts.x, ts.y, ts.z) <= ts.range * ts.range) {
                    return true;
                }
            }
        } else {
            // Here the centre is the stopper's current position, so the sphere moves with it; on
            // the other side it is the position from the packet. The m_20275_ result is compared
            // against r squared.
            for (LivingEntity e : omega$timeStoppers) {
                double r = omega$ranges.getOrDefault(e.m_19879_(), 0.0);
                if (e.m_20275_(x, y, z) <= r * r) {
                    return true;
                }
            }
        }
        return false;
    }

    @Unique
    private double getDistSq(double x1, double y1, double z1, double x2, double y2, double z2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        double dz = z1 - z2;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean canEntityMoveInTimeStop(Entity entity) {
        // Checks run in order and the first match wins: adaptation, the entity's own flag, players
        // for which m_7500_ or m_5833_ is true, command block minecarts, wardens, stands whose
        // owner may move, and last any current stopper.
        if (MahoragaTimeStopAdaptation.canMoveInTimeStop(entity)) return true;

        if (entity instanceof ITimeStopAccess access && access.omega$isTimeStopCreated()) return true;

        if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) return true;

        if (entity instanceof MinecartCommandBlock) return true;
        if (entity instanceof Warden) return true;

        if (entity instanceof StandEntity stand) {
            UUID ownerUUID = stand.getOwnerUUID();
            if (ownerUUID != null) {
                // Recurses on the owner, so a stand moves whenever its owner would; an owner that
                // m_46003_ does not find gives no exemption.
                Player owner = ((Level)(Object)this).m_46003_(ownerUUID);
                if (owner != null && canEntityMoveInTimeStop(owner)) {
                    return true;
                }
            }
        }

        // Matches by id only, so a stopper can move anywhere, including inside another stopper's
        // sphere.
        int id = entity.m_19879_();
        if (((Level)(Object)this).f_46443_) {
            for (TimeStopInstance ts : omega$timeStoppersClient) {
                if (ts.id == id) return true;
            }
        } else {
            for (LivingEntity e : omega$timeStoppers) {
                if (e.m_19879_() == id) return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEntityTimeStopper(LivingEntity entity) {
        // The same id match as the end of canEntityMoveInTimeStop, without any of the exemptions.
        int id = entity.m_19879_();
        if (((Level)(Object)this).f_46443_) {
            for (TimeStopInstance ts : omega$timeStoppersClient) if (ts.id == id) return true;
        } else {
            for (LivingEntity e : omega$timeStoppers) if (e.m_19879_() == id) return true;
        }
        return false;
    }

    // ==========================================
    // INTERFACE IMPLEMENTATION OVERRIDES
    // ==========================================

    @Override public ImmutableList<LivingEntity> getTimeStoppingEntities() { return omega$timeStoppers; }

    @Override
    public TimeStopInstance getTimeStopInstance(Vec3 pos) {
        // Returns the first record in list order whose sphere holds pos; when f_46443_ is false it
        // always returns null, since only the true-side records are searched.
        if (((Level)(Object)this).f_46443_) {
            for(TimeStopInstance ts : omega$timeStoppersClient) {
                if (this.getDistSq(pos.f_82479_, pos.f_82480_, pos.f_82481_, ts.x, ts.y, ts.z) <= ts.range * ts.range) return ts;
            }
        }
        return null;
    }

    @Override public ImmutableList<TimeStopInstance> rdbt$getTimeStoppingEntitiesClient() { return omega$timeStoppersClient; }

    @Override public boolean inTimeStopRange(Vec3i pos) { return isTimeStoppedVec(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    @Override
    public boolean inTimeStopRange(Entity entity) { return isTimeStoppedVec(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()); }

    @Override
    public LivingEntity inTimeStopRangeEntity(Vec3i pos) {
        // Searches only the false-side stoppers whatever f_46443_ is, returning the first whose
        // sphere holds the position.
        for (LivingEntity e : omega$timeStoppers) {
            double r = omega$ranges.getOrDefault(e.m_19879_(), 0.0);
            if (e.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= r * r) return e;
        }
        return null;
    }

    /**
     * The (int) casts truncate toward zero, so an entity at x = -0.5 is tested at 0, not -1.
     */
    @Override
    public LivingEntity inTimeStopRangeEntity(Entity entity) { return inTimeStopRangeEntity(new Vec3i((int)entity.m_20185_(), (int)entity.m_20186_(), (int)entity.m_20189_())); }

    /**
     * True only for an entity inside some sphere that has no exemption.
     */
    @Override
    public boolean CanTimeStopEntity(Entity entity) { return isTimeStopped(entity) && !canEntityMoveInTimeStop(entity); }

    @Override
    public boolean isTimeStoppingEntity(LivingEntity entity) { return isEntityTimeStopper(entity); }

    /**
     * Fixed defaults: range 64 and 100 ticks.
     */
    @Override
    public void addTimeStoppingEntity(LivingEntity entity) { addTimeStopper(entity, 64.0, 100); }

    @Override
    public void removeTimeStoppingEntity(LivingEntity entity) { removeTimeStopper(entity.m_19879_()); }

    @Override public void streamTimeStopToClients() { }
    @Override public void streamTimeStopRemovalToClients(LivingEntity removed) { }
    @Override public void processTSPacket(int tid, double x, double y, double z, double r, int dur, int maxDur) { processTimeStopPacket(tid, x, y, z, r, dur, maxDur); }
    @Override public void processTSRemovePacket(int tid) { processTimeStopRemovePacket(tid); }
    @Override public void removeTimeStoppingEntityClient(int id) { removeTimeStopperClient(id); }
    @Override public void addTimeStoppingEntityClient(int tid, double x, double y, double z, double r, int dur, int maxDur) { addTimeStopperClient(tid, x, y, z, r, dur, maxDur); }
    /**
     * Marks the block entity through its own access flag; this level's state is not changed.
     */
    @Override public void processTSBlockEntityPacket(BlockEntity blockEntity) {
        if (blockEntity instanceof IBlockEntityTimeStopAccess access) access.omega$setTimeInteracted(true);
    }
    @Override public void tickTimeStoppingEntity() { this.streamTimeStopToClients(); }
    @Override public void tickAllTimeStops() { }
    @Override public void streamTileEntityTSToCLient(BlockPos pos) { }
    @Override public TimeStopInstance getTimeStopperInstanceClient(Vec3 pos) { return getTimeStopInstance(pos); }

    // ==========================================
    // MIXIN HOOKS
    // ==========================================

    @Inject(method = "tickBlockEntities", at = @At("HEAD"))
    private void omega$tickTimeStops(CallbackInfo ci) {
        // Removals are collected first and applied after the loop. A stopper added with duration 3
        // is lowered to 2, 1 and 0 over three calls and removed on the fourth; one for which
        // m_6084_ is false or m_213877_ is true is removed at once.
        if (!((Level)(Object)this).f_46443_) {
            if (omega$timeStoppers.isEmpty()) return;

            List<Integer> toRemove = new ArrayList<>();
            for (LivingEntity e : omega$timeStoppers) {
                int id = e.m_19879_();
                int dur = omega$durations.getOrDefault(id, 0);
                if (dur <= 0 || !e.m_6084_() || e.m_213877_()) {
                    toRemove.add(id);
                } else {
                    omega$durations.put(id, dur - 1);
                }
            }
            for (int id : toRemove) {
                this.removeTimeStopper(id);
            }
        } else if (!omega$timeStoppersClient.isEmpty()) {
            // The client's records count down as the server's durations do, and one whose stop has
            // run out is dropped.
            omega$timeStoppersClient.forEach(ts -> ts.duration--);
            // The list is immutable but its records are not, so the decrement above changes them
            // in place before this filter keeps those still at 0 or more.
            omega$timeStoppersClient = ImmutableList.copyOf(omega$timeStoppersClient.stream().filter(ts -> ts.duration >= 0).iterator());
        }
    }

    @Redirect(method = "tickBlockEntities", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/TickingBlockEntity;tick()V"))
    private void omega$redirectBlockEntityTick(TickingBlockEntity instance) {
        // Inside a stop a block entity ticks only when its block is f_50272_, f_50448_ or
        // f_50447_; outside every stop it ticks as usual. The same three blocks are exempt in both
        // hooks below.
        if (this.isTimeStopped(instance.m_142689_())) {
            BlockState state = ((Level)(Object)this).m_8055_(instance.m_142689_());
            if (state.m_60713_(Blocks.f_50272_) || state.m_60713_(Blocks.f_50448_) || state.m_60713_(Blocks.f_50447_)) {
                instance.m_142224_();
            }
        } else {
            instance.m_142224_();
        }
    }

    @Inject(method = "shouldTickBlocksAt(Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), cancellable = true)
    private void omega$preventBlockTicking(BlockPos pos, CallbackInfoReturnable<Boolean> ci) {
        // Forces false for a stopped position unless its block is one of the three exempt ones; in
        // every other case the original method decides.
        if (this.isTimeStopped(pos)) {
            BlockState state = ((Level)(Object)this).m_8055_(pos);
            if (!state.m_60713_(Blocks.f_50272_) && !state.m_60713_(Blocks.f_50448_) && !state.m_60713_(Blocks.f_50447_)) {
                ci.setReturnValue(false);
            }
        }
    }

    @Inject(method = "neighborChanged", at = @At("HEAD"), cancellable = true)
    private void omega$onNeighborChanged(BlockPos pos, Block sourceBlock, BlockPos fromPos, CallbackInfo ci) {
        // Exempt blocks get the update even inside a stop. Any other stopped position is queued
        // and the call cancelled, deferring the update until removeTimeStopper flushes the queue.
        BlockState state = ((Level)(Object)this).m_8055_(pos);
        if (state.m_60713_(Blocks.f_50272_) || state.m_60713_(Blocks.f_50448_) || state.m_60713_(Blocks.f_50447_)) {
            return;
        }

        if (this.isTimeStopped(pos)) {
            omega$queuedNeighborUpdates.add(pos.m_7949_());
            ci.cancel();
        }
    }
}
