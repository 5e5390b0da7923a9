/*
 * Listens on the Forge event bus for the mod id anomalies_time and ties stand and time-stop state
 * to game events. Basic attacks by a user whose persistent data has omega_stand_active set are
 * cancelled and sent to the weak, strong or continuous stand technique instead. While a
 * TimeStopHandler level reports time stopped, block breaks become recorded fractured blocks. In
 * the same state, hurt events on frozen entities are cancelled and stored as accumulated damage
 * and knockback in persistent data. On logout, dimension change and death, any time stop the
 * entity started is resumed, stands whose owner UUID matches are withdrawn, and the stand link and
 * flag are cleared; the per-tick handler also drops a stand link once the flag is gone, and death
 * clones carry stand skin, model and heaven data over.
 */
package net.fensazo.event;

import net.fensazo.access.IStandUser;
import net.fensazo.entity.StandEntity;
import net.fensazo.technique.universal.StandAttackContinue;
import net.fensazo.technique.universal.StandAttackStrong;
import net.fensazo.technique.universal.StandAttackWeak;
import net.fensazo.technique.universal.TimeStop;
import net.fensazo.util.TimeStopDamageHelper;
import net.fensazo.world.TimeStopHandler;
import net.event.BasicAttackEvent;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.GuardEffectProcedureProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every handler is static, so the subscriber annotation registers the class itself and no instance
 * is created.
 */
@Mod.EventBusSubscriber(modid = "anomalies_time")
public class StandEvents {

    @SubscribeEvent
    public static void onBasicAttack(BasicAttackEvent event) {
        // getEntity() returns the attacking user
        LivingEntity entity = event.getEntity();
        
        if (entity.getPersistentData().m_128471_("omega_stand_active")) {
            // The cancel happens before the m_5776_ check, so the basic attack is suppressed
            // whatever side fires the event, while only the branch where m_5776_ is false runs a
            // stand technique.
            event.setCanceled(true);
            
            if (!entity.m_9236_().m_5776_()) {
                // The user's coordinates are read once and passed as position arguments to the
                // weak and strong techniques.
                double x = entity.m_20185_();
                double y = entity.m_20186_();
                double z = entity.m_20189_();

                // We pass the player/user as the attacker.
                switch (event.getAttackType()) {
                    // Type 0 maps to the weak attack, 1 to the strong one and 2 to the continuous
                    // one, which takes no coordinates; any other value leaves the attack cancelled
                    // with nothing run.
                    case 0: 
                        StandAttackWeak.execute(entity.m_9236_(), x, y, z, entity);
                        break;
                    case 1: 
                        StandAttackStrong.execute(entity.m_9236_(), x, y, z, entity);
                        break;
                    case 2: 
                        StandAttackContinue.execute(entity.m_9236_(), entity);
                        break;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        LevelAccessor world = event.getLevel();
        // Only levels that implement TimeStopHandler take part; in any other level the break goes
        // ahead unchanged.
        if (world instanceof TimeStopHandler handler) {
            if (handler.isTimeStopped(event.getPos())) {
                // The break is cancelled so the block stays in place, and the handler records its
                // position and state as fractured instead.
                event.setCanceled(true);
                BlockPos pos = event.getPos();
                BlockState state = event.getState();

                handler.addFracturedBlock(pos, state);
                
                // Particles are sent only when the level is also a ServerLevel: 15 particles of
                // the broken state, centred on the block by the 0.5 offsets, spread 0.25 on each
                // axis with speed 0.05.
                if (world instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            new BlockParticleOption(ParticleTypes.f_123794_, state),
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            15, 0.25, 0.25, 0.25, 0.05);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Work runs once per tick, in the END phase, and only when m_5776_ is false, which is what
        // makes the ServerPlayer cast hold.
        if (event.phase == TickEvent.Phase.END) {
            if (!event.player.m_9236_().m_5776_()) {
                var player = (ServerPlayer) event.player;
                if (player instanceof IStandUser standUser) {
                    // A user whose flag was cleared but who still has a stand gets it withdrawn;
                    // the link is set to null even when the stand reference is already null.
                    if (!player.getPersistentData().m_128471_("omega_stand_active") && standUser.omega$hasStand()) {
                        StandEntity stand = standUser.omega$getStand();
                        if (stand != null) {
                            stand.withdraw();
                        }
                        standUser.omega$setStand(null);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // Stand guarding applies only to players that have the GUARD effect and implement
        // IStandUser.
        if (event.getEntity() instanceof Player player) {
            if (player.m_21023_(JujutsucraftModMobEffects.GUARD.get()) && player instanceof IStandUser standUser) {
                if (standUser.omega$hasStand()) {
                    StandEntity stand = standUser.omega$getStand();
                    // The stand must be present and m_20270_ to the player must be under 4.0, or
                    // the hit passes through at full strength.
                    if (stand != null && stand.m_20270_(player) < 4.0) {
                        Entity attacker = event.getSource().m_7639_();
                        if (attacker != null) {
                            // The guard procedure receives a point at the player's y plus half of
                            // m_20206_, and runs only when the source has an attacker.
                            GuardEffectProcedureProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.5, player.m_20189_(), attacker, player);
                        }
                        
                        // The cut to 15 percent applies even without an attacker; for example, 20
                        // damage becomes 3.
                        float reducedAmount = event.getAmount() * 0.15f;
                        event.setAmount(reducedAmount);
                        
                        player.m_9236_().m_7605_(stand, (byte) 2);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurtAccumulate(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target == null || target.m_9236_().m_5776_()) return;

        if (target.m_9236_() instanceof TimeStopHandler handler) {
            // Only targets that the handler sees as frozen and not allowed to move are affected;
            // entities allowed to move take damage as usual.
            if (handler.isTimeStopped(target) && !handler.canEntityMoveInTimeStop(target)) {
                float damage = event.getAmount();
                // Each hit adds to the stored total; for example, starting from 0, hits of 4 and
                // then 6 leave 10.
                float accumulated = target.getPersistentData().m_128457_("omega_accumulated_damage");
                target.getPersistentData().m_128350_("omega_accumulated_damage", accumulated + damage);
                
                Entity attacker = event.getSource().m_7639_();
                if (attacker != null) {
                    // The UUID string overwrites any earlier one, so only the most recent attacker
                    // is kept.
                    target.getPersistentData().m_128359_("omega_last_attacker_uuid", attacker.m_20149_());
                    
                    // The knockback direction is horizontal, pointing from the attacker to the
                    // target, with y fixed at 0.
                    double dX = target.m_20185_() - attacker.m_20185_();
                    double dZ = target.m_20189_() - attacker.m_20189_();
                    Vec3 direction = new Vec3(dX, 0, dZ);
                    
                    // The small threshold covers an attacker standing at the same x and z as the
                    // target, where dX and dZ are both 0; that case adds no push.
                    if (direction.m_82556_() > 0.001) {
                        direction = direction.m_82541_().m_82490_(0.5);
                    } else {
                        direction = Vec3.f_82478_;
                    }
                    
                    Vec3 currentKb = TimeStopDamageHelper.getAccumulatedKnockback(target);
                    // Each hit adds its push of length 0.5 to the stored total, so several hits
                    // during the stop stack into one combined knockback.
                    TimeStopDamageHelper.setAccumulatedKnockback(target, currentKb.m_82549_(direction));
                }
                
                // The hit itself is dropped; its amount survives only in the accumulated damage
                // tag.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        // The early return also covers a level with no server from m_7654_.
        if (player.m_9236_().m_5776_() || player.m_9236_().m_7654_() == null) return;
        
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.m_9236_() instanceof TimeStopHandler handler) {
            // Time is resumed only if this player is the one recorded as the stopper.
            if (handler.isEntityTimeStopper(player)) {
                TimeStop.resumeTime(serverLevel, player);
            }
        }
        
        if (player.getPersistentData().m_128471_("omega_stand_active")) {
            player.getPersistentData().m_128379_("omega_stand_active", false);
        }

        // Withdraw any stands still owned by this player
        java.util.UUID playerUUID = player.m_20148_();
        // Stands are found by owner UUID across the whole level rather than through the player's
        // link, so stands the link no longer points to are withdrawn too.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_143280_(net.minecraft.world.level.entity.EntityTypeTest.m_156916_(StandEntity.class), 
                stand -> playerUUID.equals(stand.getOwnerUUID())).forEach(StandEntity::withdraw);
        }
        if (player instanceof IStandUser standUser && standUser.omega$hasStand()) {
            standUser.omega$setStand(null);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || player.m_20194_() == null) return;
        
        // Withdraw stands left behind in the previous dimension
        java.util.UUID playerUUID = player.m_20148_();
        // The old level is looked up by the from key, because by this event the player's own level
        // is already the new one.
        ServerLevel fromLevel = player.m_20194_().m_129880_(event.getFrom());
        if (fromLevel != null) {
            if (fromLevel instanceof TimeStopHandler handler) {
                if (handler.isEntityTimeStopper(player)) {
                    TimeStop.resumeTime(fromLevel, player);
                }
            }
            // Only stands left in the previous level are withdrawn; a null lookup skips both the
            // time resume and the withdraw.
            fromLevel.m_143280_(net.minecraft.world.level.entity.EntityTypeTest.m_156916_(StandEntity.class), 
                stand -> playerUUID.equals(stand.getOwnerUUID())).forEach(StandEntity::withdraw);
        }
        
        // Unlike on logout, the link and the flag are cleared without first checking their state.
        if (player instanceof IStandUser standUser) {
            standUser.omega$setStand(null);
        }
        player.getPersistentData().m_128379_("omega_stand_active", false);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;
        
        // Any living entity that was the stopper resumes time on death, not only players.
        if (entity.m_9236_() instanceof ServerLevel serverLevel && entity.m_9236_() instanceof TimeStopHandler handler) {
            if (handler.isEntityTimeStopper(entity)) {
                TimeStop.resumeTime(serverLevel, entity);
            }
        }
        
        // Stand cleanup applies only to players, mirroring logout but clearing the link and flag
        // unconditionally.
        if (entity instanceof Player player) {
            java.util.UUID playerUUID = player.m_20148_();
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_143280_(net.minecraft.world.level.entity.EntityTypeTest.m_156916_(StandEntity.class), 
                    stand -> playerUUID.equals(stand.getOwnerUUID())).forEach(StandEntity::withdraw);
            }
            if (player instanceof IStandUser standUser) {
                standUser.omega$setStand(null);
            }
            player.getPersistentData().m_128379_("omega_stand_active", false);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only clones caused by death copy data here; omega_stand_active is not among the copied
        // keys, so a respawned player starts without an active stand.
        if (event.isWasDeath()) {
            net.minecraft.nbt.CompoundTag oldNbt = event.getOriginal().getPersistentData();
            net.minecraft.nbt.CompoundTag newNbt = event.getEntity().getPersistentData();
            
            // Persist stand and heaven data even after death
            if (oldNbt.m_128441_("omega_stand_skin")) {
                // Each key is copied only when present, so nothing is written for a player who
                // never had it.
                newNbt.m_128359_("omega_stand_skin", oldNbt.m_128461_("omega_stand_skin"));
            }
            if (oldNbt.m_128441_("omega_stand_model")) {
                newNbt.m_128405_("omega_stand_model", oldNbt.m_128451_("omega_stand_model"));
            }
            if (oldNbt.m_128441_("omega_heaven_ascended")) {
                newNbt.m_128379_("omega_heaven_ascended", oldNbt.m_128471_("omega_heaven_ascended"));
            }
        }
    }
}
