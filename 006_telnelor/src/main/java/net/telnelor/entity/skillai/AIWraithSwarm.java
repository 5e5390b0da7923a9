/*
 * Drives one tick of a WraithSwarmEntity. Before IGNITION_TICK it only sinks under an added
 * downward pull. After it, the server homes on the entity in DATA_TARGET_ID, or else on the
 * nearest eligible living entity within 16 blocks, stored via setHomingTarget. Every server tick
 * also checks a slightly grown hitbox. A hit writes damage keys to the swarm's NBT, calls
 * RangeAttackProcedure, applies an effect to each hit entity, broadcasts a WraithImpactPacket and
 * removes the swarm. The client only draws a trail, and both sides then turn and move the swarm by
 * its velocity.
 */
package net.telnelor.entity.skillai;

import java.util.Comparator;
import java.util.List;

import net.telnelor.client.vfx.MogamiVFX;
import net.telnelor.entity.skill.WraithSwarmEntity;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.WraithImpactPacket;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.PacketDistributor;

public class AIWraithSwarm {

    /**
     * Tick at which the downward pull ends and homing begins; it is also passed to the client
     * trail.
     */
    private static final int IGNITION_TICK = 15;

    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof WraithSwarmEntity swarm)) return;

        int tickCount = swarm.f_19797_;

        // Adds -0.04 to y velocity on each server tick before ignition, so 15 such ticks from rest
        // build up -0.6.
        if (tickCount < IGNITION_TICK && !world.m_5776_()) {
            Vec3 vel = swarm.m_20184_();
            swarm.m_20256_(vel.m_82520_(0, -0.04, 0));
        }

        if (!world.m_5776_() && world instanceof ServerLevel sl) {
            // Hard lifetime: the swarm is removed once its tick count passes 200, before any
            // targeting or hit check.
            if (tickCount > 200) {
                swarm.m_146870_();
                return;
            }

            if (tickCount >= IGNITION_TICK) {
                LivingEntity target = null;
                // A stored id of -1 means no target. An id whose entity is missing, not living or
                // failing m_6084_ is dropped, and a new search runs.
                int targetId = swarm.m_20088_().m_135370_(WraithSwarmEntity.DATA_TARGET_ID);
                if (targetId != -1) {
                    var e = sl.m_6815_(targetId);
                    if (e instanceof LivingEntity le && le.m_6084_()) target = le;
                }

                String ownerUUID = swarm.getPersistentData().m_128461_("OWNER_UUID");
                // An ownerTeam of 0 turns the team filter off; otherwise entities whose NameRanged
                // equals it are skipped.
                double ownerTeam = swarm.getPersistentData().m_128459_("NameRanged_ranged");

                if (target == null) {
                    AABB searchBox = swarm.m_20191_().m_82400_(16);
                    // The filter skips the swarm itself, the owner by UUID string, entities
                    // failing m_6084_, players for whom m_7500_ or m_5833_ holds, and same-team
                    // entities. The hit check below repeats it exactly.
                    List<LivingEntity> targets = sl.m_6443_(LivingEntity.class, searchBox,
                            e -> e.m_19879_() != swarm.m_19879_()
                                    && !e.m_20149_().equals(ownerUUID)
                                    && e.m_6084_()
                                    && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()))
                                    && (ownerTeam == 0 || e.getPersistentData().m_128459_("NameRanged") != ownerTeam));
                    // The entity with the smallest m_20280_ value to the swarm wins and is handed
                    // to setHomingTarget.
                    target = targets.stream().min(Comparator.comparingDouble(e -> e.m_20280_(swarm))).orElse(null);
                    if (target != null) swarm.setHomingTarget(target);
                }

                if (target != null) {
                    Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
                    Vec3 currentVel = swarm.m_20184_();
                    double cnt6 = swarm.getPersistentData().m_128459_("cnt6");
                    // Speed starts at 1.8 at ignition, grows 0.15 per tick and is capped at 3.0 +
                    // 0.15·cnt6. With cnt6 = 0 it reaches the 3.0 cap eight ticks after ignition
                    // (1.8 + 8 × 0.15).
                    double speed = Math.min(3.0 + cnt6 * 0.15, 1.8 + (tickCount - IGNITION_TICK) * 0.15);
                    Vec3 desiredDir = targetPos.m_82546_(swarm.m_20182_()).m_82541_().m_82490_(speed);
                    double turnRate = 0.30;
                    // Current velocity is blended toward desiredDir by turnRate each tick instead
                    // of being replaced, so the approach curves.
                    Vec3 newVel = currentVel.m_165921_(desiredDir, turnRate);
                    swarm.m_20256_(newVel);
                }
            }

            String ownerUUID2 = swarm.getPersistentData().m_128461_("OWNER_UUID");
            double ownerTeam2 = swarm.getPersistentData().m_128459_("NameRanged_ranged");
            // The hit check runs on every server tick, before ignition too, using the swarm's box
            // grown by 0.5.
            List<LivingEntity> hits = sl.m_6443_(LivingEntity.class, swarm.m_20191_().m_82400_(0.5),
                    e -> e.m_19879_() != swarm.m_19879_()
                            && !e.m_20149_().equals(ownerUUID2)
                            && e.m_6084_()
                            && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()))
                            && (ownerTeam2 == 0 || e.getPersistentData().m_128459_("NameRanged") != ownerTeam2));

            if (!hits.isEmpty()) {
                int strAmp = 0;
                if (LogicOwnerExistProcedure.execute(world, swarm)) {
                    Entity owner = GetEntityFromUUIDProcedure.execute(world, ownerUUID2);
                    if (owner instanceof LivingEntity le && le.m_21023_(MobEffects.f_19600_)) {
                        strAmp = le.m_21124_(MobEffects.f_19600_).m_19564_();
                    }
                }
                double cnt6 = swarm.getPersistentData().m_128459_("cnt6");
                // Example: f_19600_ amplifier 1 and cnt6 = 2 give 23 × 1.5 = 34.5. Without that
                // effect or an owner, strAmp stays 0 and the base is 15.
                double damage = (15.0 + strAmp * 8.0) * (1.0 + cnt6 * 0.25);

                // RangeAttackProcedure reads these values from the swarm's NBT, so they must be
                // set before the call.
                swarm.getPersistentData().m_128347_("Damage", damage);
                swarm.getPersistentData().m_128347_("Range", 3.0);
                swarm.getPersistentData().m_128347_("knockback", 0.5);
                swarm.getPersistentData().m_128347_("effect", 0.0);
                swarm.getPersistentData().m_128379_("attack", false);

                RangeAttackProcedure.execute(world, swarm.m_20185_(), swarm.m_20186_(), swarm.m_20189_(), swarm);

                for (LivingEntity hit : hits) {
                    // Every listed hit gets f_19615_ for 100 ticks at amplifier 1, whatever
                    // RangeAttackProcedure does with its 3.0 range.
                    hit.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
                }

                // The impact packet goes to players within 64 blocks in the same dimension and is
                // placed at the swarm's mid-height.
                AnomaliesModNetwork.PACKET_HANDLER.send(
                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        swarm.m_20185_(), swarm.m_20186_(), swarm.m_20189_(),
                            64, sl.m_46472_())),
                    new WraithImpactPacket(swarm.m_20185_(),
                            swarm.m_20186_() + swarm.m_20206_() / 2.0,
                            swarm.m_20189_()));

                swarm.m_146870_();
                return;
            }
        } else if (world.m_5776_() && world instanceof Level level) {
            // The trail call is wrapped in DistExecutor for Dist.CLIENT, so the VFX class is
            // touched only on the client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    MogamiVFX.spawnWraithTrail(level,
                            swarm.m_20182_().m_82520_(0, swarm.m_20206_() / 2.0, 0),
                            swarm.m_20184_(), tickCount, IGNITION_TICK));
        }

        Vec3 movement = swarm.m_20184_();
        // Rotation updates only when squared speed exceeds 0.001, so a near-still swarm keeps its
        // last facing.
        if (movement.m_82556_() > 0.001) {
            double horizontalDistance = movement.m_165924_();
            // Angles come from Mth.m_14136_ on the motion components and are converted from
            // radians to degrees by 180/π.
            double yaw = Mth.m_14136_(movement.f_82479_, movement.f_82481_) * (180.0 / Math.PI);
            double pitch = Mth.m_14136_(movement.f_82480_, horizontalDistance) * (180.0 / Math.PI);
            swarm.m_146922_((float) yaw);
            swarm.m_146926_((float) pitch);
        }

        // Position advances by the velocity read above on both sides. The hit and lifetime
        // branches return before this, so a removed swarm is not moved.
        swarm.m_6034_(
                swarm.m_20185_() + movement.f_82479_,
                swarm.m_20186_() + movement.f_82480_,
                swarm.m_20189_() + movement.f_82481_);
    }
}
