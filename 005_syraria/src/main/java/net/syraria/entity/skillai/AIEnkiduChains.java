/*
 * Drives a chain projectile through its phases on each call to execute, and reacts when the chain
 * strikes an entity. execute tests the phases in a fixed order: retracting, preparing, holding a
 * hooked entity, then free flight. The phase lives in the entity's synced fields (RETRACTING,
 * PREPARING, HOOKED_ENTITY) and in its counters preparationTick, hitTimer and lifeTimer.
 * onHitEntity moves a flying chain into the hooked phase by storing the victim's id. For the
 * non-pull variant it also stores the anchor point and a score from calculateDivineThreat, which
 * later scales how hard and how long the hold is. The "PullVariant" persistent flag picks between
 * yanking the victim toward the owner and binding it in place, and each phase ends by setting
 * RETRACTING, after which the chain returns to its start and is discarded.
 */
package net.syraria.entity.skillai;

import net.syraria.client.vfx.ChainVFX;
import net.syraria.entity.skill.EnkiduChainsEntity;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.MobsVFXPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.EntityVectorProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIEnkiduChains {
    /**
     * Because the retracting branch returns early, a chain that is both retracting and still
     * marked hooked is only pulled back. Every branch spawns ambient chain VFX where m_5776_() is
     * true.
     */
    public static void execute(LevelAccessor world, EnkiduChainsEntity entity) {
        // One-time setup keyed on the init_domain_hit persistent flag, which is set before the
        // procedure runs so later calls skip this block. cnt_bullet_hit is written to 15 before
        // BulletDomainHit2Procedure is called.
        if (!entity.m_9236_().m_5776_() && !entity.getPersistentData().m_128471_("init_domain_hit")) {
            entity.getPersistentData().m_128379_("init_domain_hit", true);
            entity.getPersistentData().m_128347_("cnt_bullet_hit", 15.0);
            BulletDomainHit2Procedure.execute(entity.m_9236_(), entity);
        }

        if (entity.isRetracting()) {
            Vec3 startPos = entity.getStartPos();
            Vec3 toStart = startPos.m_82546_(entity.m_20182_());
            double dist = toStart.m_82553_();

            // The f_19797_ limit of 300 discards a chain that never gets within 0.5 of its start,
            // so a blocked return cannot keep it alive.
            if (dist < 0.5 || entity.f_19797_ > 300) {
                if (!entity.m_9236_().m_5776_()) {
                    entity.forceDiscard();
                }
            } else {
                // The step is capped at the remaining distance so the chain never passes its
                // start: at dist 2.0 it moves exactly 2.0 and lands on it, and at dist 10 it moves
                // 3.5. Position is set directly as well as velocity.
                double speed = Math.min(3.5, dist);
                Vec3 pullVec = toStart.m_82541_().m_82490_(speed);
                entity.m_20256_(pullVec);
                entity.m_146884_(entity.m_20182_().m_82549_(pullVec));
            }

            if (entity.m_9236_().m_5776_()) {
                ChainVFX.spawnChainAmbient(entity.m_9236_(), entity.m_20182_(), entity.isRetracting());
            }
            return;
        }

        if (entity.isPreparing()) {
            // The counter advances on both sides, but only the side where m_5776_() is false
            // launches the chain below.
            entity.preparationTick++;
            // Keep the launch rotation aimed at the target while preparing
            if (entity.target != null && entity.target.m_6084_() && !entity.m_9236_().m_5776_()) {
                Vec3 newTargetCenter = entity.target.m_20182_().m_82520_(0.0, entity.target.m_20206_() * 0.5, 0.0);
                Vec3 toTargetPerfect = newTargetCenter.m_82546_(entity.getStartPos()).m_82541_();

                // atan2 results are converted with 57.2957763671875 degrees per radian: yaw comes
                // from x and z, pitch from y against the horizontal length m_165924_.
                float perfYaw = (float) (Mth.m_14136_(toTargetPerfect.f_82479_, toTargetPerfect.f_82481_) * 57.2957763671875);
                float perfPitch = (float) (Mth.m_14136_(toTargetPerfect.f_82480_, toTargetPerfect.m_165924_()) * 57.2957763671875);

                // The stored rotation is only rewritten when it differs by more than 1 degree, so
                // small jitter in the target's position leaves it alone.
                if (Math.abs(perfYaw - entity.getStartYRot()) > 1.0f) entity.setStartYRot(perfYaw);
                if (Math.abs(perfPitch - entity.getStartXRot()) > 1.0f) entity.setStartXRot(perfPitch);
            }
            // Once preparationTick reaches SHOOT_TIME, clearing PREPARING hands the chain to the
            // flight branch on the next call.
            if (!entity.m_9236_().m_5776_() && entity.preparationTick >= entity.m_20088_().m_135370_(EnkiduChainsEntity.SHOOT_TIME)) {
                entity.m_20088_().m_135381_(EnkiduChainsEntity.PREPARING, false);
                Vec3 shootVec;
                if (entity.target != null && entity.target.m_6084_()) {
                    // The launch aims from the chain's current position, while the preparation
                    // tracking above aims from the start position.
                    shootVec = entity.target.m_20182_().m_82520_(0.0, entity.target.m_20206_() * 0.5, 0.0).m_82546_(entity.m_20182_()).m_82541_();
                } else {
                    // No live target: shoot along the stored start rotation
                    float yaw = entity.getStartYRot();
                    float pitch = entity.getStartXRot();
                    // The angles are turned into radians with 0.017453292, and the unit vector is
                    // built from the same yaw and pitch pair that preparation keeps updated.
                    float cosPitch = Mth.m_14089_(pitch * 0.017453292F);
                    float sinPitch = Mth.m_14031_(pitch * 0.017453292F);
                    float cosYaw = Mth.m_14089_(yaw * 0.017453292F);
                    float sinYaw = Mth.m_14031_(yaw * 0.017453292F);
                    shootVec = new Vec3(sinYaw * cosPitch, sinPitch, cosYaw * cosPitch).m_82541_();
                }

                // A launch speed of 3.5 matches the speed that flight steering keeps and the step
                // cap used while retracting.
                entity.m_20256_(shootVec.m_82490_(3.5));
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11745_, SoundSource.HOSTILE, 1.5F, 1.5F);

            }
            if (entity.m_9236_().m_5776_()) {
                ChainVFX.spawnChainAmbient(entity.m_9236_(), entity.m_20182_(), entity.isRetracting());
            }
        } else {
            if (entity.hasHooked()) {
                // HOOKED_ENTITY holds an entity id that is looked up again on every call. A
                // missing or non-living result falls through to the retract branches further down.
                Entity hookedEntity = entity.m_9236_().m_6815_(entity.m_20088_().m_135370_(EnkiduChainsEntity.HOOKED_ENTITY));
                if (hookedEntity instanceof LivingEntity) {
                    LivingEntity living = (LivingEntity)hookedEntity;
                    if (living.m_6084_()) {
                        // The chain re-centres on the victim at half its m_20206_ height on every
                        // call and on both sides, so it follows the victim.
                        entity.m_6034_(living.m_20185_(), living.m_20186_() + (double)(living.m_20206_() * 0.5F), living.m_20189_());
                        if (!entity.m_9236_().m_5776_()) {
                            if (entity.getPersistentData().m_128471_("PullVariant")) {
                                // Pull timeline: for hitTimer 1 to 19 the victim is slowed (5-tick
                                // effect, amplifier 4, renewed each call). At 20 it is yanked
                                // toward the owner, and from 21 the chain releases once a release
                                // condition holds.
                                entity.hitTimer++;
                                if (entity.hitTimer < 20) {
                                    living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));
                                }

                                Entity owner = null;
                                // The owner is resolved again on each call from OWNER_UUID, and
                                // only when LogicOwnerExistProcedure passes; otherwise it stays
                                // null.
                                if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                                    owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
                                }

                                // With no owner at hitTimer 20, no pull happens and the chain
                                // retracts at 21.
                                if (entity.hitTimer == 20 && owner != null) {
                                    // Pull vector is the unit direction to the owner times 2.5,
                                    // plus 0.4 upward; an owner due east gives (2.5, 0.4, 0).
                                    Vec3 pullVec = owner.m_20182_().m_82546_(living.m_20182_()).m_82541_().m_82490_(2.5).m_82520_(0.0, 0.4, 0.0);
                                    EntityVectorProcedure.execute(living, pullVec.f_82479_, pullVec.f_82480_, pullVec.f_82481_);
                                    living.f_19864_ = true;
                                    entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11743_, SoundSource.HOSTILE, 2.0F, 0.5F);
                                }

                                // The chain releases when the owner is gone, when m_20280_ to the
                                // owner is under 16.0, or when hitTimer passes 60, whichever comes
                                // first after 20.
                                if (entity.hitTimer > 20 && (owner == null || living.m_20280_(owner) < 16.0 || entity.hitTimer > 60)) {
                                    // Setting RETRACTING and writing 0 into HOOKED_ENTITY ends the
                                    // hold; on the next call the retract branch at the top takes
                                    // over.
                                    entity.m_20088_().m_135381_(EnkiduChainsEntity.RETRACTING, true);
                                    entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOKED_ENTITY, 0);
                                }
                            } else {
                                // Bind variant: the anchor is the victim position that onHitEntity
                                // saved as three floats.
                                Vec3 hookedPos = new Vec3((double)entity.m_20088_().m_135370_(EnkiduChainsEntity.HOOK_X), (double)entity.m_20088_().m_135370_(EnkiduChainsEntity.HOOK_Y), (double)entity.m_20088_().m_135370_(EnkiduChainsEntity.HOOK_Z));
                                float threatLevel = entity.getThreatLevel();
                                // Each call zeroes the victim's velocity and resets its cnt_x,
                                // cnt_y, skill and attack keys. A Mob also has its navigation
                                // stopped, two brain memories cleared and its target set to null,
                                // so it keeps losing whatever it was doing.
                                living.m_20256_(Vec3.f_82478_);
                                living.getPersistentData().m_128347_("cnt_x", 0.0);
                                living.getPersistentData().m_128347_("cnt_y", 0.0);
                                living.getPersistentData().m_128347_("skill", 0.0);
                                living.getPersistentData().m_128379_("attack", false);
                                if (living instanceof Mob) {
                                    Mob mob = (Mob)living;
                                    mob.m_21573_().m_26573_();
                                    BrainUtils.clearMemory(mob, MemoryModuleType.f_26370_);
                                    BrainUtils.clearMemory(mob, MemoryModuleType.f_26372_);
                                    mob.m_6710_(null);
                                }

                                // These effects last 10 ticks and are renewed on every call, so
                                // they lapse about 10 ticks after release. Amplifiers follow
                                // (int)threatLevel, so a threat of 3.7 gives amplifier 3.
                                living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, (int)threatLevel, false, false));
                                living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 10, (int)threatLevel, false, false));
                                living.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 10, 200, false, false));
                                living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 10, 0, false, false));
                                // Neutralization amplifier is five times the threat, capped at 39:
                                // threat 3 gives 15, and any threat of 7.8 or more gives 39.
                                int neutLevel = (int)Math.min(39.0F, threatLevel * 5.0F);
                                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.NEUTRALIZATION.get(), 10, neutLevel, false, false));
                                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 1, false, false));
                                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 1, false, false));
                                living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get(), 10, 1, false, false));
                                // Pull the bound target back if it drifted more than 2 blocks from the hook point
                                if (living.m_20182_().m_82557_(hookedPos) > 4.0) {
                                    living.m_6021_(hookedPos.f_82479_, hookedPos.f_82480_, hookedPos.f_82481_);
                                }

                                // On every tenth f_19797_ value the victim loses 50 times the
                                // threat through ChangeCurseEnergyProcedure and takes 2 times the
                                // threat as damage; threat 4 means -200 and 8 damage.
                                if (entity.f_19797_ % 10 == 0) {
                                    ChangeCurseEnergyProcedure.execute(living, -50.0 * threatLevel);
                                    living.m_6469_(living.m_269291_().m_269425_(), 2.0F * threatLevel);
                                }

                                entity.hitTimer++;
                                // Hold length grows with threat: threat 1 holds for 120 calls, and
                                // the capped threat of 15 holds for 400.
                                int maxHoldTime = (int)(100.0F + 20.0F * threatLevel);
                                if (entity.hitTimer > maxHoldTime) {
                                    entity.m_20088_().m_135381_(EnkiduChainsEntity.RETRACTING, true);
                                    entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOKED_ENTITY, 0);
                                    entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11743_, SoundSource.HOSTILE, 2.0F, 0.5F);
                                }
                            }
                        }
                    } else if (!entity.m_9236_().m_5776_()) {
                        // A victim that is no longer alive ends the hold.
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.RETRACTING, true);
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOKED_ENTITY, 0);
                    }
                } else if (!entity.m_9236_().m_5776_()) {
                    // An id that no longer resolves to a living entity also ends the hold.
                    entity.m_20088_().m_135381_(EnkiduChainsEntity.RETRACTING, true);
                    entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOKED_ENTITY, 0);
                }
            } else {
                // Steering adds 0.4 times the unit direction to the target's centre onto the
                // current velocity, then renormalises to length 3.5. The chain turns gradually but
                // always flies at 3.5.
                if (!entity.m_9236_().m_5776_() && entity.target != null && entity.target.m_6084_()) {
                    Vec3 targetCenter = entity.target.m_20182_().m_82520_(0.0, entity.target.m_20206_() * 0.5, 0.0);
                    Vec3 cIdealDir = targetCenter.m_82546_(entity.m_20182_()).m_82541_();
                    entity.m_20256_(entity.m_20184_().m_82549_(cIdealDir.m_82490_(0.4)).m_82541_().m_82490_(3.5));
                }
                Vec3 motion = entity.m_20184_();
                Vec3 rayStart = entity.m_20182_();
                // The ray covers one velocity step ahead. A block hit shortens its end, so the
                // entity search below does not reach past the block.
                Vec3 rayEnd = rayStart.m_82549_(motion);
                HitResult blockHitResult = entity.m_9236_().m_45547_(new ClipContext(rayStart, rayEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                if (blockHitResult.m_6662_() != HitResult.Type.MISS) {
                    rayEnd = blockHitResult.m_82450_();
                }
                // Entities are searched in the chain's box stretched along the motion and grown by
                // 1.0, filtered by m_5603_. A hit is passed to m_5790_, and an entity hit takes
                // priority over a block hit.
                EntityHitResult entityHitResult = ProjectileUtil.m_37304_(entity.m_9236_(), entity, rayStart, rayEnd, entity.m_20191_().m_82369_(motion).m_82400_(1.0), entity::m_5603_);
                if (entityHitResult != null) {
                    entity.m_5790_(entityHitResult);
                } else if (blockHitResult.m_6662_() == HitResult.Type.BLOCK) {
                    // On a block the chain stops at the hit point. The pull variant retracts at
                    // once; the other variant adds 20 to lifeTimer, which with the increment below
                    // makes 21 per call, so from 0 it passes 100 after 5 calls stuck.
                    entity.m_20256_(Vec3.f_82478_);
                    entity.m_146884_(rayEnd);
                    if (!entity.m_9236_().m_5776_()) {
                        if (entity.getPersistentData().m_128471_("PullVariant")) {
                            entity.m_20088_().m_135381_(EnkiduChainsEntity.RETRACTING, true);
                        } else {
                            entity.lifeTimer = entity.lifeTimer + 20;
                        }
                    }
                } else {
                    // With nothing hit, the chain moves the full step to the ray end.
                    entity.m_6034_(rayEnd.f_82479_, rayEnd.f_82480_, rayEnd.f_82481_);
                }
                if (!entity.m_9236_().m_5776_()) {
                    entity.lifeTimer++;
                    // Flight ends once lifeTimer exceeds 100 or the m_82557_ value to the start
                    // exceeds 6400.
                    if (entity.lifeTimer > 100 || entity.m_20182_().m_82557_(entity.getStartPos()) > 6400.0) {
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.RETRACTING, true);
                    }
                }
            }

            if (entity.m_9236_().m_5776_()) {
                ChainVFX.spawnChainAmbient(entity.m_9236_(), entity.m_20182_(), entity.isRetracting());
            }
        }
    }

    public static void onHitEntity(EnkiduChainsEntity entity, EntityHitResult result) {
        // Only a chain that is free and not returning can hook, so later contacts during a hold or
        // retract are ignored.
        if (!entity.hasHooked() && !entity.isRetracting()) {
            Entity target = result.m_82443_();
            if (!entity.m_9236_().m_5776_() && LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                Entity owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
                // The owner is never hooked; this check runs only where m_5776_() is false.
                if (target == owner) {
                    return;
                }
            }

            if (target instanceof LivingEntity) {
                LivingEntity living = (LivingEntity)target;
                // The chain snaps to the victim's mid-height and stops. A non-living target passes
                // through this method with nothing changed.
                entity.m_6034_(living.m_20185_(), living.m_20186_() + (double)(living.m_20206_() * 0.5F), living.m_20189_());
                entity.m_20256_(Vec3.f_82478_);
                if (!entity.m_9236_().m_5776_()) {
                    Entity owner = null;
                    if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                        owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
                    }

                    if (entity.getPersistentData().m_128471_("PullVariant")) {
                        if (owner != null) {
                            // With an owner, these keys are written to the chain's persistent data
                            // before RangeAttackProcedure is called with the chain at the victim's
                            // centre. Without an owner, 15 damage is applied directly.
                            entity.getPersistentData().m_128347_("Damage", 15.0);
                            entity.getPersistentData().m_128347_("Range", 4.0);
                            entity.getPersistentData().m_128347_("knockback", 0.0);
                            entity.getPersistentData().m_128347_("effect", 0.0);
                            entity.getPersistentData().m_128379_("attack", true);
                            RangeAttackProcedure.execute(entity.m_9236_(), living.m_20185_(), living.m_20186_() + (double)(living.m_20206_() * 0.5F), living.m_20189_(), entity);
                        } else {
                            living.m_6469_(living.m_269291_().m_269299_(entity, null), 15.0F);
                        }

                        // Storing the id moves execute into the hooked branch. The pull variant
                        // stores no anchor and no threat.
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOKED_ENTITY, living.m_19879_());
                        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11745_, SoundSource.HOSTILE, 2.0F, 0.7F);
                        if (entity.m_9236_() instanceof ServerLevel) {
                            ServerLevel serverLevel = (ServerLevel)entity.m_9236_();
                            // VFX packet type 15 goes to players within 64 of the target in the
                            // same dimension. Its fourth float is 1.0 here and calcThreat in the
                            // bind variant.
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> {
                                return new PacketDistributor.TargetPoint(target.m_20185_(), target.m_20186_(), target.m_20189_(), 64.0, serverLevel.m_46472_());
                            }), new MobsVFXPacket(15, target.m_20185_(), target.m_20186_() + (double)(target.m_20206_() * 0.5F), target.m_20189_(), 1.0F, 0.0F, 0.0F, 0.0F));
                        }
                    } else {
                        // The threat is stored before hooking so every later hold call reads the
                        // same value. Bind damage is 10 plus twice the threat, so threat 3.2 deals
                        // 16.4.
                        float calcThreat = calculateDivineThreat(entity, living);
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.THREAT_LEVEL, calcThreat);
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOKED_ENTITY, living.m_19879_());
                        Vec3 targetPos = living.m_20182_();
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOK_X, (float)targetPos.f_82479_);
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOK_Y, (float)targetPos.f_82480_);
                        entity.m_20088_().m_135381_(EnkiduChainsEntity.HOOK_Z, (float)targetPos.f_82481_);
                        if (owner != null) {
                            entity.getPersistentData().m_128347_("Damage", 10.0 + calcThreat * 2.0);
                            entity.getPersistentData().m_128347_("Range", 4.0);
                            entity.getPersistentData().m_128347_("knockback", 0.0);
                            entity.getPersistentData().m_128347_("effect", 0.0);
                            entity.getPersistentData().m_128379_("attack", true);
                            RangeAttackProcedure.execute(entity.m_9236_(), living.m_20185_(), living.m_20186_() + (double)(living.m_20206_() * 0.5F), living.m_20189_(), entity);
                        } else {
                            living.m_6469_(living.m_269291_().m_269299_(entity, null), 10.0F + calcThreat * 2.0F);
                        }

                        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11745_, SoundSource.HOSTILE, 2.0F, 0.7F);
                        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11743_, SoundSource.HOSTILE, 2.0F, 0.5F);
                        if (entity.m_9236_() instanceof ServerLevel) {
                            ServerLevel serverLevel = (ServerLevel)entity.m_9236_();
                            AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.NEAR.with(() -> {
                                return new PacketDistributor.TargetPoint(target.m_20185_(), target.m_20186_(), target.m_20189_(), 64.0, serverLevel.m_46472_());
                            }), new MobsVFXPacket(15, target.m_20185_(), target.m_20186_() + (double)(target.m_20206_() * 0.5F), target.m_20189_(), calcThreat, 0.0F, 0.0F, 0.0F));
                        }
                    }
                }
            }

        }
    }

    /**
     * Score starts at 1 and adds m_21233_/100, m_21230_/5, fixed bonuses for each listed effect,
     * curse power divided by 1000 and a tag bonus, capped at 15. For example, m_21233_ 20,
     * m_21230_ 10 and SIX_EYES give 1 + 0.2 + 2 + 5 = 8.2.
     */
    public static float calculateDivineThreat(EnkiduChainsEntity entity, LivingEntity target) {
        float threat = 1.0F;
        threat += target.m_21233_() / 100.0F;
        threat += target.m_21230_() / 5.0F;
        if (target.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get())) {
            threat += 5.0F;
        }

        if (target.m_21023_(JujutsucraftModMobEffects.SIX_EYES.get())) {
            threat += 5.0F;
        }

        if (target.m_21023_(JujutsucraftModMobEffects.PHYSICAL_GIFTED_EFFECT.get())) {
            threat += 3.0F;
        }

        if (target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
            threat += 4.0F;
        }

        if (target.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
            threat += 2.0F;
        }

        // Players contribute PlayerCursePowerMAX from the capability, or 0 when it is absent.
        // Other entities contribute MobCursePowerMAX only when that key exists, so 5000 adds 5.
        if (target instanceof Player) {
            float playerThreat = target.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).map((cap) -> {
                return (float)(cap.PlayerCursePowerMAX / 1000.0);
            }).orElse(0.0F);
            threat += playerThreat;
        } else if (target.getPersistentData().m_128441_("MobCursePowerMAX")) {
            threat += (float)(target.getPersistentData().m_128459_("MobCursePowerMAX") / 1000.0);
        }

        // Entity types in the jujutsucraft:ten_shadows_technique tag add 3.
        if (target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft", "ten_shadows_technique")))) {
            threat += 3.0F;
        }

        // The fixed bonuses alone can add 22, so the cap keeps the hold at most 400 calls and the
        // damage per pulse at most 30.
        return Math.min(threat, 15.0F);
    }

}
