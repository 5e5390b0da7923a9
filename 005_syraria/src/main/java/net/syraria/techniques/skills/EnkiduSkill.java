/*
 * Runs one tick of the Enkidu skill for an entity, driven by a SkillContext tick counter that each
 * call advances. While the key is held the counter is pushed back to 0, which keeps the cast in a
 * charge phase: every 16 held ticks adds one charge, up to 5, and each step costs 30 curse energy
 * and plays a sound and effect. For mobs, the PRESS_Z flag is decided during those early ticks.
 * Once the key is released the ticks run on. At tick 5 the chant plays and either a single pull
 * chain or weapons around targets are released, chosen by a flag stored at tick 1. After tick 25
 * the skill is cleared.
 */
package net.syraria.techniques.skills;

import net.syraria.entity.skill.EnkiduChainsEntity;
import net.syraria.init.Entities;
import net.syraria.init.Sounds;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.MobsVFXPacket;
import net.api.SkillContext;
import net.api.ai.AIUtils;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.tslat.smartbrainlib.util.BrainUtils;

public class EnkiduSkill {
    /**
     * Expects one call per tick; apart from building the context, x, y and z only place the
     * sounds.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SkillContext ctx = new SkillContext(world, x, y, z, entity);
        // The counter is advanced before any check, so every test below sees the value after the
        // increment.
        ctx.addTick(1);

        // While the key is held the tick is reset to 0 each call and comes back to 1 on the next,
        // so this flag is rewritten every held tick. Its final value is the one read on the first
        // call after release.
        if (ctx.getTick() == 1) {
            AIUtils.setBoolean(entity, "UsedShiftEnkidu", entity.m_6047_());
        }

        // This charge phase covers only the ticks before release; once tick 2 is reached it never
        // runs again.
        if (ctx.getTick() <= 1) {
            if (entity instanceof Mob mob) {
                // PRESS_Z is cleared first and then rebuilt. It is set only when the nearest enemy
                // is more than 8 away and the target either is null, has a zero "skill", or has a
                // nonzero "skill" but is not attacking and has zero Damage. For example, a target
                // mid-attack at distance 10 leaves it false.
                AIUtils.setBoolean(entity, "PRESS_Z", false);
                if (GetDistanceNearestEnemyProcedure.execute(world, entity) > 8) {
                    Entity target = mob.m_5448_();
                    if (target != null && AIUtils.getDouble(target, "skill") != 0) {
                        if (!AIUtils.getBoolean(target, "attack") && AIUtils.getDouble(target, "Damage") == 0) {
                            AIUtils.setBoolean(entity, "PRESS_Z", true);
                        }
                    } else {
                        AIUtils.setBoolean(entity, "PRESS_Z", true);
                    }
                }
                // These vetoes come after the distance rules so that they override them: a
                // neutralized mob, or one already at 5 charge, never keeps holding.
                if (entity instanceof LivingEntity le
                        && le.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get())) {
                    AIUtils.setBoolean(entity, "PRESS_Z", false);
                }
                if (ctx.getCharge() >= 5) {
                    AIUtils.setBoolean(entity, "PRESS_Z", false);
                }
            }

            if (ctx.isKeyHeld()) {
                // Resetting to 0 is what stalls the cast; without it the tick would reach 5 and
                // fire while the key is still down.
                ctx.setTick(0);
                if (entity instanceof LivingEntity le && !le.m_9236_().m_5776_()) {
                    // The effect lasts 5 ticks and is reapplied on every held tick, so it stays on
                    // only while charging.
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 2, false, false));
                }
                if (ctx.getCharge() < 5) {
                    // cnt5 counts held ticks and passes 15 on the 16th increment. From zero,
                    // reaching charge 5 therefore takes 80 held ticks. cnt5 is not cleared on
                    // release, so a partial count carries over to the next cast.
                    AIUtils.setDouble(entity, "cnt5", AIUtils.getDouble(entity, "cnt5") + 1);
                    if (AIUtils.getDouble(entity, "cnt5") > 15) {
                        AIUtils.setDouble(entity, "cnt5", 0);
                        ctx.addCharge(1);
                        if (!world.m_5776_()) {
                            ChangeCurseEnergyProcedure.execute(entity, -30);
                            // The charge was already raised above, so the pitch uses the new
                            // value: 1.3 at charge 1, rising to 1.7 at charge 5.
                            world.m_5594_(null, BlockPos.m_274561_(x, y, z), Sounds.GATE_OPEN.get(), SoundSource.HOSTILE, 0.4f,
                                    1.2f + (float) ctx.getCharge() * 0.1f);
                            if (world instanceof ServerLevel sl) {
                                // Sends effect 13 to clients within 64 blocks in the same
                                // dimension, placed at the caster's mid-height and carrying the
                                // current charge.
                                AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 64, sl.m_46472_())),
                                        new MobsVFXPacket(13, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5,
                                                entity.m_20189_(), (float) ctx.getCharge(), 0, 0, 0));
                            }
                        }
                    }
                }
            }
        }

        // Release phase. tick == 5 fires once, four calls after the first call made without the
        // key held.
        if (ctx.getTick() >= 1) {
            if (ctx.getTick() == 5 && !world.m_5776_() && entity instanceof LivingEntity shooter) {
                ChantHelper.broadcastChant(shooter, "anomalies_fate.chant.enkidu", 0xFFD700, 1.0F);

                // A louder, fixed-pitch gate sound plus effect 14 mark the release itself, as
                // opposed to the charge steps.
                world.m_5594_(null, BlockPos.m_274561_(x, y, z), Sounds.GATE_OPEN.get(), SoundSource.HOSTILE, 0.8f, 1.1f);
                if (world instanceof ServerLevel sl) {
                    AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                            shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(),
                            64, sl.m_46472_())),
                            new MobsVFXPacket(14, shooter.m_20185_(), shooter.m_20186_() + shooter.m_20206_() * 0.5,
                                    shooter.m_20189_(), (float) ctx.getCharge(), 0, 0, 0));
                }

                // ═══ SHIFT VARIANT: SINGLE PULL CHAIN ═══
                if (AIUtils.getBoolean(entity, "UsedShiftEnkidu")) {
                    // The aim ray runs 100 blocks from the eyes along the look direction.
                    Vec3 eye = shooter.m_146892_();
                    Vec3 look = shooter.m_20154_();
                    Vec3 end = eye.m_82549_(look.m_82490_(100.0));

                    // Raycast to find the target point
                    HitResult blockHit = shooter.m_9236_().m_45547_(
                            new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                                    ClipContext.Fluid.NONE, shooter));
                    // When the ray hits no block, this is the far end of the ray.
                    Vec3 hitPos = blockHit.m_82450_();

                    // Also check for entity hits
                    net.minecraft.world.phys.AABB scanBox = shooter.m_20191_()
                            .m_82369_(look.m_82490_(100.0)).m_82400_(1.0);
                    // The entity search runs only from the eyes to hitPos, so a living entity
                    // behind the first block hit is not chosen. The caster and dead entities are
                    // excluded.
                    net.minecraft.world.phys.EntityHitResult entityHit =
                            net.minecraft.world.entity.projectile.ProjectileUtil.m_37304_(
                                    shooter.m_9236_(), shooter, eye, hitPos, scanBox,
                                    e -> e instanceof LivingEntity && e != shooter && e.m_6084_());
                    Vec3 targetPos = (entityHit != null) ? entityHit.m_82450_() : hitPos;

                    // Spawn position: to the right of, above and slightly behind the caster's eyes
                    Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                    // Looking straight up or down makes the cross product nearly zero, and
                    // normalizing it would give no usable direction, so a fixed x axis is used
                    // instead.
                    if (right.m_82556_() < 0.001) right = new Vec3(1, 0, 0);
                    Vec3 up = new Vec3(0, 1, 0);
                    Vec3 spawnPos = eye.m_82549_(right.m_82490_(1.5))
                            .m_82549_(up.m_82490_(0.5))
                            .m_82546_(look.m_82490_(1.0));

                    EnkiduChainsEntity chain = new EnkiduChainsEntity(
                            Entities.ENKIDU_CHAINS.get(), shooter.m_9236_());
                    // The owner is also stored as a UUID string in persistent data, which the
                    // chain can read back later.
                    chain.m_5602_(shooter);
                    chain.getPersistentData().m_128359_("OWNER_UUID", shooter.m_20149_());

                    // The caster gets random NameRanged and friend_num ids only once, while they
                    // are still zero. Later casts reuse them, so all chains from one caster carry
                    // the same values.
                    if (shooter.getPersistentData().m_128459_("NameRanged") == 0) {
                        shooter.getPersistentData().m_128347_("NameRanged", Math.random());
                    }
                    if (shooter.getPersistentData().m_128459_("friend_num") == 0) {
                        shooter.getPersistentData().m_128347_("friend_num", Math.random());
                    }
                    chain.getPersistentData().m_128347_("NameRanged_ranged", shooter.getPersistentData().m_128459_("NameRanged"));
                    chain.getPersistentData().m_128347_("friend_num", shooter.getPersistentData().m_128459_("friend_num"));
                    chain.getPersistentData().m_128379_("jjkChara", true);
                    // A shooter flagged "Player" in its persistent data is treated like a real
                    // player here.
                    if (shooter instanceof Player || shooter.getPersistentData().m_128471_("Player")) {
                        chain.getPersistentData().m_128379_("Player", true);
                        chain.getPersistentData().m_128359_("PlayerName", shooter.m_5446_().getString());
                    }
                    chain.getPersistentData().m_128347_("skill", shooter.getPersistentData().m_128459_("skill"));
                    // The chain copies the caster's current skill and cooldown values at the
                    // moment it fires.
                    chain.getPersistentData().m_128347_("COOLDOWN_TICKS", shooter.getPersistentData().m_128459_("COOLDOWN_TICKS"));

                    // Set pull variant flag
                    chain.getPersistentData().m_128379_("PullVariant", true);

                    chain.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                    chain.setStartPos(spawnPos);

                    // Direct travel to target point
                    Vec3 toTarget = targetPos.m_82546_(spawnPos).m_82541_();
                    // The unit direction is turned into yaw and pitch in degrees; the pitch uses
                    // the horizontal length, so it does not depend on compass heading.
                    float targetYaw = (float) (net.minecraft.util.Mth.m_14136_(toTarget.f_82479_, toTarget.f_82481_) * (180F / (float) Math.PI));
                    float targetPitch = (float) (net.minecraft.util.Mth.m_14136_(toTarget.f_82480_, toTarget.m_165924_()) * (180F / (float) Math.PI));
                    chain.setStartYRot(targetYaw);
                    chain.setStartXRot(targetPitch);
                    chain.setShootTime(5);

                    // The chain gets the same unit direction used for its rotation, with 4.0 and 0
                    // as the last two arguments.
                    chain.m_6686_(toTarget.f_82479_, toTarget.f_82480_, toTarget.f_82481_, 4.0f, 0);
                    shooter.m_9236_().m_7967_(chain);
                } else {
                    // ═══ NORMAL VARIANT: WEAPONS AROUND TARGETS ═══
                    LivingEntity target = null;
                    // A brain target memory takes priority; the plain mob target is the fallback
                    // for entities without one.
                    if (shooter.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
                        target = BrainUtils.getTargetOfEntity(shooter);
                    }
                    if (target == null && shooter instanceof Mob mob) {
                        target = mob.m_5448_();
                    }

                    // Counts grow with charge: at charge 0 it is 12 main and 6 per-target weapons,
                    // and at charge 5 it is 32 and 16.
                    int mainChains = 12 + (int) (ctx.getCharge() * 4);
                    int aoeChains = 6 + (int) (ctx.getCharge() * 2);

                    // With a live, attackable target everything goes to that one target. Otherwise
                    // every attackable entity nearby is hit, with fewer weapons each.
                    if (target != null && target.m_6084_() && LogicAttackProcedure.execute(world, shooter, target)) {
                        EnkiduChainsEntity.spawnWeaponsAround(shooter, target, mainChains, 10);
                    } else {
                        // The search radius grows with charge: 12 blocks at charge 0 and 22 at
                        // charge 5.
                        net.minecraft.world.phys.AABB searchBox = shooter.m_20191_().m_82400_(12.0 + ctx.getCharge() * 2);
                        java.util.List<LivingEntity> targets = world.m_6443_(LivingEntity.class, searchBox,
                                e -> e != shooter && LogicAttackProcedure.execute(world, shooter, e));
                        // If no entity qualifies the list is empty and the release spawns nothing,
                        // though the chant and sound have already played.
                        for (LivingEntity t : targets) {
                            EnkiduChainsEntity.spawnWeaponsAround(shooter, t, aoeChains, 8);
                        }
                    }
                }
            }

            // ═══ End cast ═══
            if (ctx.getTick() > 25) {
                // Ending at tick 26 leaves 21 calls after the release. Here the skill id is
                // cleared, the CURSED_TECHNIQUE effect is removed, and the context is closed.
                AIUtils.setSkill(entity, 0);
                if (entity instanceof LivingEntity living) {
                    living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                }
                ctx.finishSkill();
            }
        }
    }
}
