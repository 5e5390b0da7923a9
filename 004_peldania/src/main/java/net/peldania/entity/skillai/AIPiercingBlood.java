/*
 * Drives one Piercing Blood projectile through a single update on the server: it picks a heading
 * and speed, sets the velocity, turns the entity to face that heading, cuts through blocks it is
 * inside, and applies damage and a stacking effect to whatever it overlaps. Almost all state
 * between updates lives in the entity's persistent NBT: the stored heading (x/y/z_power), a
 * latched railgun heading, the cached homing target, the last pierced entity, a search cooldown
 * and the attack parameters written just before the jujutsucraft procedures run. The "railgun"
 * mode is chosen fresh on every call from tags or size, and it changes speed, homing, block
 * hardness limits, damage and feedback.
 */
package net.peldania.entity.skillai;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.peldania.entity.skill.PiercingBloodEntity;
import net.peldania.init.ParticleInit;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.InsideSolidCalculateProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.LogicBetrayalProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

public class AIPiercingBlood {

    private AIPiercingBlood() {}

    /**
     * Returns at once unless called with a ServerLevel and a PiercingBloodEntity. The steps run in
     * a fixed order: the heading is settled before the velocity is set, commitTrajectory saves it
     * as next call's starting heading, and only then are blocks and entities handled, so they use
     * this call's direction and velocity.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Context evaluation
        if (!(world instanceof ServerLevel srvWorld) || !(entity instanceof PiercingBloodEntity blood)) return;

        // Expire after 150 ticks
        if (blood.f_19797_ >= 150) {
            blood.m_146870_();
            return;
        }

        CompoundTag nbt = blood.getPersistentData();
        // cnt1 copies the entity's f_19797_ counter and cnt5 grows by one per call; neither is
        // read back in this class.
        nbt.m_128347_("cnt1", blood.f_19797_);
        nbt.m_128347_("cnt5", nbt.m_128459_("cnt5") + 1.0);

        // Size math extraction
        boolean isRailgun = nbt.m_128471_("is_railgun") 
                         || nbt.m_128471_("anomalies_jjk.is_railgun") 
                         || nbt.m_128459_("size") > 1.5 
                         || SizeByNBTProcedure.execute(blood) > 1.5;
        // Each point of cnt6 adds 10% to the area multiplier. For example, cnt6 = 5 gives 1.5, and
        // railgun mode raises that to 2.25.
        double areaMul = 1.0 + (nbt.m_128459_("cnt6") * 0.1);
        if (isRailgun) areaMul *= 1.5;

        // Linkage checks (Skipped for Railgun)
        if (!isRailgun) {
            refreshOwnerLink(srvWorld, blood);
        }

        // Domain check passthrough
        BulletDomainHit2Procedure.execute(world, blood);

        // Flight Spline / Pathing logic
        Vec3 moveDir;
        double flySpeed;

        // Railgun flies at a constant 8.8 and never homes. Its first heading is stored in
        // railgun_dx/dy/dz, and later calls reuse it even though commitTrajectory keeps rewriting
        // x/y/z_power.
        if (isRailgun) {
            flySpeed = 8.8;
            
            // Railgun keeps the heading it was first given
            if (nbt.m_128441_("railgun_dx") && nbt.m_128441_("railgun_dy") && nbt.m_128441_("railgun_dz")) {
                moveDir = new Vec3(nbt.m_128459_("railgun_dx"), nbt.m_128459_("railgun_dy"), nbt.m_128459_("railgun_dz")).m_82541_();
            } else {
                moveDir = fetchTrajectoryDirection(blood, nbt);
                nbt.m_128347_("railgun_dx", moveDir.f_82479_);
                nbt.m_128347_("railgun_dy", moveDir.f_82480_);
                nbt.m_128347_("railgun_dz", moveDir.f_82481_);
            }
        } else {
            // Standard Propulsion / Kinematics
            flySpeed = (blood.f_19797_ <= 6) ? 4.8 : 2.6;
            moveDir = fetchTrajectoryDirection(blood, nbt);

            // Homing Target Acquisition
            LivingEntity target = acquireTarget(srvWorld, blood, nbt, areaMul);
            // Steering waits until f_19797_ exceeds 4, but acquireTarget has already run and
            // cached TARGET_UUID, so homing can start at once.
            if (target != null && blood.f_19797_ > 4) {
                moveDir = computeGuidedDirection(srvWorld, blood, target, moveDir, nbt);
            }
        }

        // Build directional components
        Vec3 velocity = moveDir.m_82490_(flySpeed);
        // moveDir is a unit vector on every branch, so the speed equals flySpeed, for example 2.6
        // blocks per update.
        blood.m_20256_(velocity);

        // Handle orientation updates
        commitTrajectory(blood, moveDir, nbt);

        // Perform directional voxel removal
        performEnvironmentalImpact(srvWorld, blood, moveDir, areaMul, isRailgun);

        // Gather list and assign curse statuses
        LivingEntity primaryHit = performCombatStrikes(srvWorld, blood, areaMul, isRailgun);
        if (primaryHit != null) {
            // Storing the pierced UUID makes acquireTarget exclude it. Zeroing the cooldown lets
            // the very next call scan for a new target instead of waiting.
            nbt.m_128359_("LAST_PIERCED_UUID", primaryHit.m_20149_());
            nbt.m_128473_("TARGET_UUID"); // Wipe target on pierce
            nbt.m_128347_("anomalies_jjk.search_cooldown", 0);
        }
    }

    // --- Logic Branches ---

    private static void refreshOwnerLink(ServerLevel srvWorld, PiercingBloodEntity blood) {
        // Calls SetRangedAmmoProcedure only when the owner-exist check passes and the OWNER_UUID
        // entity resolves to something non-null.
        if (LogicOwnerExistProcedure.execute(srvWorld, blood)) {
            Entity shooter = GetEntityFromUUIDProcedure.execute(srvWorld, blood.getPersistentData().m_128461_("OWNER_UUID"));
            if (shooter != null && !blood.getPersistentData().m_128471_("is_railgun")) {
                SetRangedAmmoProcedure.execute(shooter, blood);
            }
        }
    }

    /**
     * Returns the cached target while it still resolves to a LivingEntity passing m_6084_.
     * Otherwise it scans with a cooldown: after a scan the cooldown becomes 4, the next four calls
     * count it down 4→3→2→1→0 and return null, and the fifth scans again. So without a target, a
     * scan happens every fifth call.
     */
    private static LivingEntity acquireTarget(ServerLevel srvWorld, PiercingBloodEntity blood, CompoundTag nbt, double areaMul) {
        String targetUUID = nbt.m_128461_("TARGET_UUID");
        if (!targetUUID.isEmpty()) {
            try {
                Entity targetEnt = srvWorld.m_8791_(UUID.fromString(targetUUID));
                if (targetEnt instanceof LivingEntity living && living.m_6084_()) {
                    return living;
                }
            } catch (IllegalArgumentException e) {}
            nbt.m_128473_("TARGET_UUID"); // Wipe invalid target
        }

        double searchCooldown = nbt.m_128459_("anomalies_jjk.search_cooldown");

        if (searchCooldown > 0) {
            nbt.m_128347_("anomalies_jjk.search_cooldown", searchCooldown - 1);
            return null; // Pause aggressive scanning
        }
        
        // 4 tick cache
        nbt.m_128347_("anomalies_jjk.search_cooldown", 4.0);

        String lastPierced = nbt.m_128461_("LAST_PIERCED_UUID");
        // With an area multiplier of 1.0 the box is grown by 60 on every side, and with 2.25 by
        // 85.
        double searchDist = 40.0 + (areaMul * 20.0);
        
        AABB searchBox = blood.m_20191_().m_82400_(searchDist);
        // When the velocity is almost zero (squared length 0.001 or less), the look vector stands
        // in as the heading for scoring.
        Vec3 trajectoryVector = blood.m_20184_().m_82556_() > 0.001 ? blood.m_20184_().m_82541_() : blood.m_20252_(1.0f);

        List<LivingEntity> candidates = srvWorld.m_6443_(LivingEntity.class, searchBox,
            entity -> entity.m_6084_() && entity != blood 
                && !entity.m_20149_().equals(lastPierced)
                && !(entity instanceof Player p && (p.m_7500_() || p.m_5833_())) 
                && LogicAttackProcedure.execute(srvWorld, blood, entity) 
                && !LogicBetrayalProcedure.execute(srvWorld, blood, entity)
        );

        LivingEntity selected = candidates.stream().max(
            Comparator.comparingDouble(entity -> {
                Vec3 vecTo = entity.m_146892_().m_82546_(blood.m_146892_());
                double mag = Math.max(1.0, vecTo.m_82553_());
                Vec3 normalDir = vecTo.m_82490_(1.0 / mag);
                double facingDot = trajectoryVector.m_82526_(normalDir);
                boolean clearVis = srvWorld.m_45547_(new ClipContext(
                    blood.m_146892_(), entity.m_146892_(), ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, blood)).m_6662_() == HitResult.Type.MISS;

                // The score favours targets in front, then near ones, then those in clear view. A
                // target straight ahead at 10 blocks in clear view scores 45 − 4 + 30 = 71. One at
                // right angles 5 blocks away scores 0 − 2 + 30 = 28, so the first wins.
                return (facingDot * 45.0) - (mag * 0.4) + (clearVis ? 30.0 : 0.0);
            })
        ).orElse(null);

        if (selected != null) {
            nbt.m_128359_("TARGET_UUID", selected.m_20149_());
        }

        return selected;
    }

    /**
     * Aims at a point on the target lowered by 0.2 × m_20206_, adds a small wobble, detours around
     * walls when far away, and turns the current heading toward the aim by a limited angle.
     * flight_ticks is only counted here.
     */
    private static Vec3 computeGuidedDirection(ServerLevel srvWorld, PiercingBloodEntity blood, LivingEntity target, Vec3 currentVec, CompoundTag nbt) {
        Vec3 targetCenter = target.m_146892_().m_82492_(0.0, target.m_20206_() * 0.2, 0.0);
        Vec3 offsetVec = targetCenter.m_82546_(blood.m_20182_());
        double offsetDist = offsetVec.m_82553_();

        // Count guided flight ticks
        int flyTicks = nbt.m_128451_("anomalies_jjk.flight_ticks") + 1;
        nbt.m_128405_("anomalies_jjk.flight_ticks", flyTicks);

        // Organic wobble calculation
        double phaseOffset = (blood.f_19797_ + blood.m_19879_()) * 0.08;
        Vec3 xPlane = currentVec.m_82537_(new Vec3(0, 1, 0));
        // A heading parallel to world up gives a near-zero cross product, which cannot be
        // normalized, so a fixed X axis is used instead.
        if (xPlane.m_82556_() < 0.001) xPlane = new Vec3(1, 0, 0);
        else xPlane = xPlane.m_82541_();
        Vec3 yPlane = xPlane.m_82537_(currentVec).m_82541_();

        Vec3 wobbleOff = xPlane.m_82490_(Math.sin(phaseOffset) * 0.1).m_82549_(yPlane.m_82490_(Math.cos(phaseOffset) * 0.06));
        Vec3 idealPos = targetCenter.m_82549_(wobbleOff);

        // Wall checks run only beyond 6 blocks. Closer in, the projectile steers straight at the
        // aim point even through blocks.
        if (offsetDist > 6.0) {
            HitResult wallHit = srvWorld.m_45547_(
                new ClipContext(blood.m_146892_(), idealPos, 
                    ClipContext.Block.COLLIDER, 
                    ClipContext.Fluid.NONE, blood)
            );
            if (wallHit.m_6662_() == HitResult.Type.BLOCK) {
                Vec3 correctedPos = findClearPath(srvWorld, blood, blood.m_146892_(), targetCenter, currentVec);
                if (correctedPos != null) idealPos = correctedPos;
            }
        }

        Vec3 applicableVec = idealPos.m_82546_(blood.m_20182_()).m_82541_();
        // The turn limit grows with distance up to 20 blocks. At 10 blocks it is 14 + 3.5 = 17.5°,
        // and at 20 or more it is 21°.
        double rotateRad = Math.toRadians(14.0 + (Math.min(offsetDist, 20.0) * 0.35));

        return slerp(currentVec, applicableVec, rotateRad);
    }

    /**
     * Tries six fixed waypoints to the sides, above and below the start, in a frame built from the
     * heading. A waypoint only counts if the ray from start to it hits nothing. The nearest to the
     * end wins, except that one with a clear line to the end beats blocked ones unless their
     * distances to the end differ by more than 500.
     */
    private static Vec3 findClearPath(ServerLevel srvWorld, PiercingBloodEntity blood, Vec3 start, Vec3 end, Vec3 vec) {
        Vec3 rt = vec.m_82537_(new Vec3(0, 1, 0));
        if (rt.m_82556_() < 0.001) rt = new Vec3(1, 0, 0);
        else rt = rt.m_82541_();
        Vec3 up = rt.m_82537_(vec).m_82541_();

        Vec3[] offsets = new Vec3[] {
            rt.m_82490_(2.5), rt.m_82490_(-2.5), up.m_82490_(2.2), up.m_82490_(-1.8),
            rt.m_82490_(2.0).m_82549_(up.m_82490_(1.5)), rt.m_82490_(-2.0).m_82549_(up.m_82490_(1.5))
        };

        Vec3 bestWp = null;
        double bestFitness = -Double.MAX_VALUE;

        for (Vec3 offset : offsets) {
            Vec3 candidate = start.m_82549_(offset);
            HitResult localCast = srvWorld.m_45547_(
                new ClipContext(start, candidate, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, blood)
            );

            if (localCast.m_6662_() == HitResult.Type.MISS) {
                HitResult forwardCast = srvWorld.m_45547_(
                    new ClipContext(candidate, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, blood)
                );

                double fitness = -candidate.m_82554_(end);
                if (forwardCast.m_6662_() == HitResult.Type.MISS) fitness += 500.0;

                if (fitness > bestFitness) {
                    bestFitness = fitness;
                    bestWp = candidate;
                }
            }
        }
        // This is null when all six local rays hit a block, and the caller then keeps its wobbled
        // aim point.
        return bestWp;
    }
    
    /**
     * Turns start toward end by at most maxRad and returns a unit vector. Both inputs must be unit
     * length for the dot product to be the cosine.
     */
    private static Vec3 slerp(Vec3 start, Vec3 end, double maxRad) {
        double dot = Mth.m_14008_(start.m_82526_(end), -1.0, 1.0);
        // When the two directions are almost parallel, end is returned at once, because the
        // perpendicular below would be near zero and could not be normalized.
        if (dot > 0.9995) return end;
        double theta = Math.acos(dot);
        if (theta <= maxRad) return end;

        // The part of end square to start, normalized, gives the second axis of the turning plane.
        // cos·start + sin·perp then lies exactly maxRad from start.
        Vec3 perp = end.m_82546_(start.m_82490_(dot)).m_82541_();
        return start.m_82490_(Math.cos(maxRad)).m_82549_(perp.m_82490_(Math.sin(maxRad))).m_82541_();
    }

    /**
     * Prefers the stored x/y/z_power vector when all three keys exist and its squared length
     * exceeds 0.0001. Otherwise it builds a unit vector from yaw and pitch in degrees: yaw 0 and
     * pitch 0 give (0, 0, 1), and pitch 90 gives (0, −1, 0).
     */
    private static Vec3 fetchTrajectoryDirection(PiercingBloodEntity blood, CompoundTag nbt) {
        if (nbt.m_128441_("x_power") && nbt.m_128441_("y_power") && nbt.m_128441_("z_power")) {
            Vec3 stored = new Vec3(nbt.m_128459_("x_power"), nbt.m_128459_("y_power"), nbt.m_128459_("z_power"));
            if (stored.m_82556_() > 0.0001) return stored.m_82541_();
        }
        
        // -9999 marks a synced angle that has not been set, and the entity's own rotation is used
        // in its place.
        int sYaw = (int) blood.m_20088_().m_135370_(PiercingBloodEntity.DATA_yaw);
        int sPitch = (int) blood.m_20088_().m_135370_(PiercingBloodEntity.DATA_pitch);
        float yaw = sYaw != -9999 ? sYaw : blood.m_146908_();
        float pitch = sPitch != -9999 ? sPitch : blood.m_146909_();

        float yRad = yaw * 0.017453292f;
        float pRad = pitch * 0.017453292f;

        double xzScalar = Math.cos(pRad);
        return new Vec3(-Math.sin(yRad) * xzScalar, -Math.sin(pRad), Math.cos(yRad) * xzScalar);
    }

    /**
     * Saves the heading so the next call's fetchTrajectoryDirection starts from it, then turns it
     * back into yaw and pitch with the inverse formula. For example, (0, 0, 1) gives 90° − 90° =
     * yaw 0, and fetchTrajectoryDirection maps yaw 0 back to (0, 0, 1). The synced values are
     * rounded to whole degrees.
     */
    private static void commitTrajectory(PiercingBloodEntity blood, Vec3 resultant, CompoundTag nbt) {
        nbt.m_128347_("x_power", resultant.f_82479_);
        nbt.m_128347_("y_power", resultant.f_82480_);
        nbt.m_128347_("z_power", resultant.f_82481_);

        double xzMag = Math.sqrt(resultant.f_82479_ * resultant.f_82479_ + resultant.f_82481_ * resultant.f_82481_);
        float targetYaw = Mth.m_14177_((float) (Mth.m_14136_(resultant.f_82481_, resultant.f_82479_) * 57.2957763671875) - 90f);
        float targetPitch = Mth.m_14177_((float) -(Mth.m_14136_(resultant.f_82480_, xzMag) * 57.2957763671875));

        blood.m_20088_().m_135381_(PiercingBloodEntity.DATA_yaw, Math.round(targetYaw));
        blood.m_20088_().m_135381_(PiercingBloodEntity.DATA_pitch, Math.round(targetPitch));

        // While f_19797_ is 0 or 1, the second set of rotation fields gets the same angles, so
        // both sets start out equal.
        if (blood.f_19797_ <= 1) {
            blood.f_19859_ = targetYaw; blood.f_19860_ = targetPitch;
            blood.f_20884_ = targetYaw; blood.f_20886_ = targetYaw;
        }

        blood.m_146922_(targetYaw); blood.m_146926_(targetPitch);
        blood.m_5618_(targetYaw); blood.m_5616_(targetYaw);
    }

    /**
     * Digs only in railgun mode or when the position is found inside solid blocks. Otherwise
     * nothing changes.
     */
    private static void performEnvironmentalImpact(ServerLevel srvWorld, PiercingBloodEntity blood, Vec3 resultant, double areaMul, boolean isRailgun) {
        double hx = blood.m_20185_();
        double hy = blood.m_20186_();
        double hz = blood.m_20189_();
        double sizeMult = Math.max(1.0, SizeByNBTProcedure.execute(blood));

        if (isRailgun || InsideSolidCalculateProcedure.execute(srvWorld, hx, hy, hz, 1 * sizeMult, 1 * sizeMult)) {
            
            if (srvWorld.m_46469_().m_46207_(GameRules.f_46132_)) {
                // Because resultant has unit length, this is the block about one step ahead along
                // the flight path.
                BlockPos voxelPos = BlockPos.m_274561_(hx + resultant.f_82479_, hy + resultant.f_82480_, hz + resultant.f_82481_);
                float hardness = srvWorld.m_8055_(voxelPos).m_60800_(srvWorld, voxelPos);
                
                // Negative hardness is never broken. The limit is below 300 for railgun and below
                // 100 otherwise.
                if (hardness >= 0.0f && (isRailgun ? hardness < 300.0f : hardness < 100.0f)) {
                    srvWorld.m_46961_(voxelPos, false);
                }
            }

            // Procedural demolition command
            CompoundTag nbt = blood.getPersistentData();
            // These tags are set on the entity's persistent data right before
            // BlockDestroyAllDirectionProcedure runs. For a railgun with an area multiplier of
            // 2.25 that means 9.0 damage and a range of 2 × size.
            nbt.m_128347_("BlockDamage", isRailgun ? areaMul * 4.0 : areaMul); 
            nbt.m_128347_("BlockRange", isRailgun ? 2.0 * sizeMult : 1);
            nbt.m_128379_("ExtinctionBlock", true);

            BlockDestroyAllDirectionProcedure.execute(srvWorld, hx, hy, hz, blood);

            // Particles feedback
            int pCount = isRailgun ? 8 : 3;
            srvWorld.m_8767_(ParticleInit.BLOOD.get(), hx, hy, hz, pCount, 0.2 * sizeMult, 0.2 * sizeMult, 0.2 * sizeMult, 1);
        }
    }

    /**
     * Finds attackable entities in a box that covers the current box and the one a full velocity
     * step back, grown by 1.2 × size. It resets hurt timers, stacks the effect, then writes the
     * attack tags and runs RangeAttackProcedure once.
     */
    private static LivingEntity performCombatStrikes(ServerLevel srvWorld, PiercingBloodEntity blood, double areaMul, boolean isRailgun) {
        // Hit box swept back along the last movement
        double sizeMult = Math.max(1.0, SizeByNBTProcedure.execute(blood));
        AABB strikeZone = blood.m_20191_().m_82369_(blood.m_20184_().m_82490_(-1.0))
                .m_82400_(1.2 * sizeMult);

        List<Entity> queryList = srvWorld.m_6443_(Entity.class, strikeZone, 
            victim -> victim != blood 
            && LogicAttackProcedure.execute(srvWorld, blood, victim) 
            && !LogicBetrayalProcedure.execute(srvWorld, blood, victim));

        // With nothing in range there is no owner refresh, no effect, no damage and no feedback
        // this call.
        if (queryList.isEmpty()) return null;
        
        // Owner verification
        if (!isRailgun) refreshOwnerLink(srvWorld, blood);

        LivingEntity primaryVector = null;

        // Reset invulnerability and stack the blood effect
        for (Entity victim : queryList) {
            victim.f_19802_ = 0;
            if (victim instanceof LivingEntity living) {
                living.f_20916_ = 0;
                // The first living entity in list order becomes the return value, and execute
                // records it as pierced.
                if (primaryVector == null) primaryVector = living;

                // Amplifier from area alone: non-railgun 1.5 gives (int) 0.5 = 0, and 3.0 gives 2;
                // railgun 2.25 gives (int) 4.5 = 4. An existing effect replaces this with its
                // amplifier + 1, capped at 9, even when that is lower.
                int appStatus = isRailgun ? Math.min(9, (int)(areaMul * 2.0)) : (int)Math.min(3.0, Math.max(0.0, areaMul - 1.0));
                if (living.m_21023_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get())) {
                    MobEffectInstance eff = living.m_21124_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
                    if (eff != null) appStatus = Math.min(eff.m_19564_() + 1, 9);
                }
                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get(), 400, appStatus, false, true));
            }
        }

        // Attack parameters for RangeAttackProcedure
        CompoundTag nbt = blood.getPersistentData();
        
        // For example, an area multiplier of 1.5 gives 30 damage, and a railgun with 2.25 gives
        // 213.75.
        double dmg = isRailgun ? 95.0 * areaMul : 20.0 * areaMul;
        double aoe = isRailgun ? 3.5 * sizeMult : 2.0;
        double kb = isRailgun ? 2.2 * areaMul : 0.1;

        nbt.m_128347_("Damage", dmg);
        nbt.m_128347_("Range", aoe);
        nbt.m_128347_("knockback", kb);
        nbt.m_128347_("effect", 11);
        nbt.m_128347_("projectile_type", 1);

        // Only railgun mode sets these extra tags, and nothing here clears them.
        if (isRailgun) {
            nbt.m_128379_("ignore", true);
            nbt.m_128347_("effectConfirm", 3);
            nbt.m_128379_("ExtinctionBlock", true);
        }

        // RangeAttack run
        RangeAttackProcedure.execute(srvWorld, blood.m_20185_(), blood.m_20186_(), blood.m_20189_(), blood);

        // Hit particles
        int pSurge = isRailgun ? 15 : 5;
        srvWorld.m_8767_(ParticleInit.BLOOD.get(), blood.m_20185_(), blood.m_20186_(), blood.m_20189_(), pSurge, 0.2 * sizeMult, 0.2 * sizeMult, 0.2 * sizeMult, 1.2);

        // Screen shake goes to clients within 48 blocks in this dimension, and the impact sound
        // plays only in railgun mode.
        if (isRailgun) {
            PositionedScreenshakePacket packet = 
                new PositionedScreenshakePacket(12, blood.m_20182_(), 15.0f, 40.0f, Easing.EXPO_OUT);
            packet.setIntensity(0.7f, 0.0f);
            LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() ->
                    new PacketDistributor.TargetPoint(blood.m_20185_(), blood.m_20186_(), blood.m_20189_(), 48.0, srvWorld.m_46472_())), packet);
            
            // Play impact sound
            srvWorld.m_5594_(null, blood.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0f, 1.2f);
        }

        // This can be null when only non-living entities were in range, even though the attack
        // still ran.
        return primaryVector;
    }
}
