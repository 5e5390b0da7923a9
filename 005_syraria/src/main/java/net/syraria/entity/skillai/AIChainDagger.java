/*
 * Holds the behaviour of ChainDaggerEntity: execute advances one update, and onHitEntity and
 * onHitBlock react to collisions. On the server, an outgoing dagger with nothing hooked moves
 * itself by sweeping its velocity against blocks and entities, hooks the first entity it meets,
 * then rides that entity's centre. A retracting dagger flies back to the owner found from its
 * OWNER_UUID tag and is discarded on arrival or when the owner is gone. Hook state is shared
 * through hookedEntityCache and the synced HOOKED_ENTITY id, and retractPrev carries the
 * retracting flag between calls so a change can be detected.
 */
package net.syraria.entity.skillai;

import net.syraria.client.vfx.WeaponVFX;
import net.syraria.entity.skill.ChainDaggerEntity;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AIChainDagger {
    public static void execute(LevelAccessor world, ChainDaggerEntity entity) {
        // 1) Init Domain Attack
        if (!entity.m_9236_().m_5776_() && !entity.getPersistentData().m_128471_("init_domain_hit")) {
            // The flag is saved in persistent data before the procedure runs, so the domain hit is
            // set up only once per dagger.
            entity.getPersistentData().m_128379_("init_domain_hit", true);
            // The value of 15 is staged in persistent data for BulletDomainHit2Procedure to read.
            entity.getPersistentData().m_128347_("cnt_bullet_hit", 15.0);
            BulletDomainHit2Procedure.execute(entity.m_9236_(), entity);
        }

        // 2) Fly / Hooked logic
        if (entity.hookedEntityCache != null) {
            // Stick tightly to the hooked target!
            if (entity.hookedEntityCache.m_6084_() && !entity.hookedEntityCache.m_213877_()) {
                // Velocity is zeroed and the position snapped to the target's mid-height on every
                // call, so the dagger follows the target instead of drifting.
                entity.m_20256_(Vec3.f_82478_);
                entity.m_6034_(entity.hookedEntityCache.m_20185_(), entity.hookedEntityCache.m_20186_() + (entity.hookedEntityCache.m_20206_() * 0.5), entity.hookedEntityCache.m_20189_());
                if (entity.hookedEntityCache instanceof LivingEntity livingTarget) {
                    if (!entity.m_9236_().m_5776_()) {
                        // A 10-tick effect at amplifier 4 is reapplied on each call on the server,
                        // so it lasts only while the hook holds.
                        livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 4, false, false));
                    }
                }
            } else {
                // The cache is cleared on both sides, but the retraction itself is started only on
                // the server.
                entity.hookedEntityCache = null;
                // Immediately retract if target is dead or gone
                if (!entity.m_9236_().m_5776_()) {
                    entity.retractHook();
                }
            }
        } else if (!entity.m_9236_().m_5776_() && !entity.isRetracting()) {
            Vec3 motionV = entity.m_20184_();
            Vec3 currentPos = entity.m_20182_();
            // nextPos is where the current velocity would carry the dagger in this step.
            Vec3 nextPos = currentPos.m_82549_(motionV);

            HitResult blockHit = entity.m_9236_().m_45547_(
                    new ClipContext(currentPos, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)
            );
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                // A block in the way shortens the step to the impact point, so entities behind the
                // block are never tested.
                nextPos = blockHit.m_82450_();
            }

            // The current box is stretched along the motion and grown by 1 on every side. Entities
            // inside it on the path from the current to the next position are tested, filtered by
            // the dagger's m_5603_ check.
            AABB sweptBox = entity.m_20191_().m_82369_(motionV).m_82400_(1.0);
            EntityHitResult entityHit = ProjectileUtil.m_37304_(entity.m_9236_(), entity, currentPos, nextPos, sweptBox, entity::m_5603_);

            // 3) Process Hit
            if (entityHit != null) {
                // An entity hit wins over a block hit, and in either hit case the dagger is not
                // moved in this call; only a clear path moves it to nextPos.
                entity.m_5790_(entityHit);
            } else if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                entity.m_8060_((BlockHitResult) blockHit); // Trigger the block-hit handling
            } else {
                entity.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
            }
        }

        // 4) Sync Yaw / Pitch if state changed
        if (entity.retractPrev != entity.isRetracting()) {
            // Rotation is recomputed only on the call where the retracting flag differs from the
            // previous call, using the current velocity; for example, velocity (1,0,0) gives yaw
            // 90 and pitch 0.
            Vec3 motionV = entity.m_20184_();
            entity.m_146922_((float) (Math.atan2(motionV.f_82479_, motionV.f_82481_) * 180.0 / Math.PI));
            entity.m_146926_((float) (Math.atan2(motionV.f_82480_, motionV.m_165924_()) * 180.0 / Math.PI));
            // Copying into the previous-rotation fields stops the renderer interpolating across
            // the sudden turn.
            entity.f_19859_ = entity.m_146908_();
            entity.f_19860_ = entity.m_146909_();
        }

        // 5) Return Logic Check
        if (!entity.m_9236_().m_5776_()) {
            Entity owner = null;
            // The owner stays null unless the owner-exists procedure reports one.
            if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
            }

            if (entity.isRetracting()) {
                if (owner != null && owner.m_6084_()) {
                    // Position is set by hand each call, so the dagger closes 1.5 blocks per call
                    // toward a point 0.5 below the owner's eyes.
                    double returnSpeed = 1.5d; 
                    Vec3 dirToOwner = new Vec3(
                        owner.m_20185_() - entity.m_20185_(),
                        (owner.m_20188_() - 0.5) - entity.m_20186_(),
                        owner.m_20189_() - entity.m_20189_()
                    ).m_82541_().m_82490_(returnSpeed);
                    
                    entity.m_20256_(dirToOwner);

                    // Move toward the owner manually
                    entity.m_6034_(
                        entity.m_20185_() + dirToOwner.f_82479_,
                        entity.m_20186_() + dirToOwner.f_82480_,
                        entity.m_20189_() + dirToOwner.f_82481_
                    );

                    // Discard if caught
                    if (entity.m_20280_(owner) < 4.0) {
                        // The check compares a squared distance, so 4.0 means within 2 blocks.
                        entity.forceDiscard();
                    }
                } else {
                    // Fallback if owner is dead or missing
                    entity.forceDiscard();
                }
            } else {
                if (owner != null && owner.m_6084_()) {
                    // A squared distance of 1600 is 40 blocks; beyond that the outgoing dagger
                    // turns back.
                    if (entity.m_20280_(owner) > 1600.0) {
                        entity.retractHook();
                    }
                } else {
                    // An outgoing dagger whose owner is missing or dead is removed at once, not
                    // retracted.
                    entity.forceDiscard();
                }
            }
        }

        // 6) Client Side Particles
        if (entity.m_9236_().m_5776_() && !entity.isRetracting()) {
            // The trail is drawn only client side, and only while the dagger is not retracting.
            WeaponVFX.spawnDaggerTrail(entity.m_9236_(), entity.m_20182_());
        }
        // Update Retraction Cache
        entity.retractPrev = entity.isRetracting();
    }

    /**
     * Outgoing, the dagger damages and hooks what it hits; retracting, only contact with the owner
     * matters.
     */
    public static void onHitEntity(ChainDaggerEntity entity, EntityHitResult result) {
        if (!entity.isRetracting()) {
            Entity target = result.m_82443_();
            
            Entity owner = null;
            if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
            }
            // Prevent accidental hooking of the owner on the outward flight
            if (target == owner) return;

            // Deal Damage
            if (target instanceof LivingEntity livingTarget) {
                // Base damage before the owner's Strength bonus.
                double damage = 12.0d;
                
                // Scale damage with the owner's Strength effect
                if (owner instanceof LivingEntity livingOwner) {
                    int strength = 0;
                    if (livingOwner.m_21023_(MobEffects.f_19600_)) {
                        // Each amplifier step adds 4: Strength I (amplifier 0) keeps 12, and
                        // Strength II (amplifier 1) gives 16.
                        strength = livingOwner.m_21124_(MobEffects.f_19600_).m_19564_();
                    }
                    damage = 12.0d + (strength * 4.0d);
                }

                if (owner != null && !entity.m_9236_().m_5776_()) {
                    // With a known owner on the server, the damage, a range of 4 and a knockback
                    // of 0.5 are staged in persistent data for RangeAttackProcedure, centred on
                    // the target's mid-height.
                    entity.getPersistentData().m_128347_("Damage", damage);
                    entity.getPersistentData().m_128347_("Range", 4.0);
                    entity.getPersistentData().m_128347_("knockback", 0.5);
                    entity.getPersistentData().m_128347_("effect", 0.0);
                    entity.getPersistentData().m_128379_("attack", true);
                    RangeAttackProcedure.execute(
                        entity.m_9236_(),
                        livingTarget.m_20185_(),
                        livingTarget.m_20186_() + (livingTarget.m_20206_() * 0.5),
                        livingTarget.m_20189_(),
                        entity
                    );
                } else {
                    // Without an owner, or on the client, the damage is applied directly from a
                    // source built on the dagger.
                    livingTarget.m_6469_(entity.m_269291_().m_269299_(entity, null), (float)damage);
                }
            }

            // Stick to the target and stop
            entity.hookedEntityCache = target;
            // The cache is set on both sides, but only the server writes the target's network id
            // to synced data, so clients learn of the hook from it; entities that are not living
            // are hooked without taking damage.
            if (!entity.m_9236_().m_5776_()) {
                entity.m_20088_().m_135381_(ChainDaggerEntity.HOOKED_ENTITY, target.m_19879_());
            }
            entity.m_20256_(Vec3.f_82478_);
        } else {
            // Catch on return
            Entity owner = null;
            // While retracting, hits on anything other than the owner are ignored.
            if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
            }
            if (result.m_82443_() == owner) {
                entity.forceDiscard();
            }
        }
    }

    public static void onHitBlock(ChainDaggerEntity entity, BlockHitResult result) {
        // Only stick if we aren't currently holding an entity
        if (entity.hookedEntityCache == null && !entity.m_9236_().m_5776_()) {
            // The dagger is moved to the impact point and its velocity zeroed. The movement sweep
            // then computes nextPos equal to the current position, so the dagger stays put until
            // it is retracted.
            entity.m_146884_(result.m_82450_());
            entity.m_20256_(Vec3.f_82478_); // Halt all movement and lock in place
        }
    }
}
