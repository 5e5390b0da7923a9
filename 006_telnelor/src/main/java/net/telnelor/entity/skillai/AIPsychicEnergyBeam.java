/*
 * Runs one tick of a beam projectile from its persistent NBT. It advances the cnt1 and cnt5
 * counters, scales power by cnt6 and looks up the owner from OWNER_UUID. It then checks for blocks
 * ahead and for entities at its current spot, and steps the beam by the stored x/y/z_power vector
 * times SPEED. Both collision helpers pass their inputs to outside procedures by first writing
 * keys such as BlockDamage or Damage into the beam's own NBT. An entity hit removes the beam, and
 * so does cnt1 reaching MAX_LIFETIME.
 */
package net.telnelor.entity.skillai;

import java.util.List;

import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.SkillVFXPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.DamageFixProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.LogicBetrayalProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class AIPsychicEnergyBeam {
    
    /**
     * Number of power-vector lengths the beam moves per tick; handleBlockCollision also uses it as
     * the number of look-ahead steps, so the probe covers the same distance as one tick's move.
     */
    private static final double SPEED = 3.0;
    /**
     * Compared with cnt1 before its increment, so on fresh NBT the stored value reads 40 on the
     * 41st call, and that call removes the beam.
     */
    private static final double MAX_LIFETIME = 40.0;
    /**
     * Base for entity damage only; block damage uses its own base of 15.0.
     */
    private static final double BASE_DAMAGE = 20.0;
    private static final double COLLISION_RANGE = 2.0;
    
    public static void execute(LevelAccessor world, Entity entity) {
        // Returns before any NBT is touched when entity is null or world.m_5776_() is true.
        if (entity == null || world.m_5776_()) {
            return;
        }
        
        CompoundTag nbt = entity.getPersistentData();
        double cnt1 = nbt.m_128459_("cnt1");
        
        // When cnt1 reads 0, cnt5 is reset so it starts counting on the same tick as cnt1; the
        // cnt1 reset is overwritten right below.
        if (cnt1 == 0.0) {
            nbt.m_128347_("cnt1", 0.0);
            nbt.m_128347_("cnt5", 0.0);
        }
        
        nbt.m_128347_("cnt1", cnt1 + 1.0);
        nbt.m_128347_("cnt5", nbt.m_128459_("cnt5") + 1.0);
        
        // Power multiplier from cnt6: each point adds 10 %, so cnt6 = 3 gives 1.3 and cnt6 = 0
        // gives 1.0.
        double CNT6 = 1.0 + 0.10 * nbt.m_128459_("cnt6");
        
        Entity owner = null;
        if (LogicOwnerExistProcedure.execute(world, entity)) {
            owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
            if (owner != null) {
                SetRangedAmmoProcedure.execute(owner, entity);
            }
        }
        
        // The beam's path comes from these stored components, not from its current motion, so
        // whatever wrote x/y/z_power fixes its direction.
        double x_power = nbt.m_128459_("x_power");
        double y_power = nbt.m_128459_("y_power");
        double z_power = nbt.m_128459_("z_power");
        
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();
        
        // Both collisions are tested at the position before this tick's move, block check first. A
        // block hit leaves the beam alive, while an entity hit removes it.
        handleBlockCollision(world, x, y, z, x_power, y_power, z_power, CNT6, entity);
        handleEntityCollision(world, x, y, z, CNT6, entity);
        
        // Velocity and position get the same step of power × SPEED; power (0.5, 0, 0) moves the
        // beam 1.5 on x each tick.
        entity.m_20256_(new Vec3(x_power * SPEED, y_power * SPEED, z_power * SPEED));
        entity.m_6034_(entity.m_20185_() + x_power * SPEED, 
                      entity.m_20186_() + y_power * SPEED, 
                      entity.m_20189_() + z_power * SPEED);
        
        BulletDomainHit2Procedure.execute(world, entity);
        
        if (cnt1 >= MAX_LIFETIME && !entity.m_9236_().m_5776_()) {
            entity.m_146870_();
        }
    }
    
    /**
     * Looks up to SPEED power vectors ahead of the beam. If those spots are all air, nothing happens.
     * Otherwise blocks around the step just before the first solid spot are broken.
     */
    private static void handleBlockCollision(LevelAccessor world, double x, double y, double z, 
                                             double x_power, double y_power, double z_power, 
                                             double CNT6, Entity entity) {
        // Probes power, 2·power and 3·power ahead. The loop stops at the first spot m_46859_
        // rejects, or at step 4 when all three pass.
        int step = 1;
        while (step <= SPEED && world.m_46859_(BlockPos.m_274561_(x + x_power * step, y + y_power * step, z + z_power * step))) {
            step++;
        }
        if (step > SPEED) {
            return;
        }
        // The impact point is one step before the blocking spot, which is the beam itself when
        // step is 1. With power (0,-1,0) and a block 2 below, hy = y - 1.
        final double hx = x + x_power * (step - 1);
        final double hy = y + y_power * (step - 1);
        final double hz = z + z_power * (step - 1);
        
        Entity owner = null;
        if (LogicOwnerExistProcedure.execute(world, entity)) {
            owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
        }
        
        double strengthLevel = 0.0;
        // Only the owner's f_19600_ amplifier + 1 raises block damage; the attribute and f_19613_
        // terms used for entity hits are not applied here.
        if (owner instanceof LivingEntity livingOwner && livingOwner.m_21023_(MobEffects.f_19600_)) {
            strengthLevel += (livingOwner.m_21124_(MobEffects.f_19600_).m_19564_() + 1.0);
        }
        
        // Example: cnt6 = 0 and amplifier 1 give strengthLevel 2, so damage is 15 × 1.0 × 1.666 =
        // 24.99.
        double finalBlockDamage = 15.0 * CNT6 * (1.0 + strengthLevel * 0.333);
        
        CompoundTag nbt = entity.getPersistentData();
        // BlockDestroyAllDirectionProcedure reads these keys from the beam's NBT, so they must be
        // written before the call. An entity hit on the same tick later rewrites knockback to 0.1.
        nbt.m_128347_("BlockDamage", finalBlockDamage);
        nbt.m_128347_("BlockRange", 2.0);
        nbt.m_128347_("knockback", 0.5);
        nbt.m_128379_("noParticle", false);
        nbt.m_128379_("noEffect", false);
        
        BlockDestroyAllDirectionProcedure.execute(world, hx, hy, hz, entity);
        
        // Impact effect for nearby clients
        if (world instanceof ServerLevel serverLevel) {
            // The normal points against the travel direction.
            Vec3 hitNormal = new Vec3(-x_power, -y_power, -z_power).m_82541_();
            // Sends effect id 29 to players within 64 blocks of the impact in the same dimension,
            // tagged with the beam's entity id. Entity hits send the same id with an upward
            // normal.
            AnomaliesModNetwork.PACKET_HANDLER.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                    hx, hy, hz, 64, serverLevel.m_46472_())),
                new SkillVFXPacket(
                    29,
                    new Vec3(hx, hy, hz),
                    hitNormal,
                    1.0f,
                    false,
                    entity.m_19879_()
                )
            );
        }
    }
    
    /**
     * Hits every entity near the beam's current position that LogicAttackProcedure allows and
     * LogicBetrayalProcedure does not flag, then removes the beam.
     */
    private static void handleEntityCollision(LevelAccessor world, double x, double y, double z, 
                                              double CNT6, Entity entity) {
        Vec3 center = new Vec3(x, y, z);
        // Targets are picked from a 2-block cube centred on the beam, which is the point grown by
        // 1 in every direction.
        List<Entity> validTargets = world.m_6443_(Entity.class, 
            new AABB(center, center).m_82400_(1.0), e -> true)
            .stream()
            .filter(target -> LogicAttackProcedure.execute(world, entity, target) &&
                            !LogicBetrayalProcedure.execute(world, entity, target))
            .toList();
        
        if (validTargets.isEmpty()) {
            return;
        }
        
        CompoundTag nbt = entity.getPersistentData();
        Entity owner = null;
        
        if (LogicOwnerExistProcedure.execute(world, entity)) {
            owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
            if (owner != null) {
                SetRangedAmmoProcedure.execute(owner, entity);
            }
        }
        
        for (Entity target : validTargets) {
            // Both fields are zeroed for every valid target before the attack procedures run.
            target.f_19802_ = 0;
            if (target instanceof LivingEntity living) {
                living.f_20916_ = 0;
            }
        }
        
        // Sums the f_22281_ attribute's m_22115_ value × 0.333, plus f_19600_ amplifier + 1, minus
        // f_19613_ amplifier + 1. The sum can go negative and is scaled by 0.333 again below.
        double strengthLevel = 0.0;
        if (owner instanceof LivingEntity livingOwner) {
            AttributeInstance attr = livingOwner.m_21051_(Attributes.f_22281_);
            if (attr != null) {
                strengthLevel += attr.m_22115_() * 0.333;
            }
            
            if (livingOwner.m_21023_(MobEffects.f_19600_)) {
                strengthLevel += (livingOwner.m_21124_(MobEffects.f_19600_).m_19564_() + 1.0);
            }
            
            if (livingOwner.m_21023_(MobEffects.f_19613_)) {
                strengthLevel -= (1 + livingOwner.m_21124_(MobEffects.f_19613_).m_19564_());
            }
        }
        
        // Example: attribute value 3, f_19600_ amplifier 0, no f_19613_ and cnt6 = 0 give
        // strengthLevel 1.999, so damage is 20 × 1.6657 ≈ 33.31.
        double finalDamage = BASE_DAMAGE * CNT6 * (1.0 + strengthLevel * 0.333);
        
        if (owner instanceof LivingEntity livingOwner) {
            // ZONE adds 20 % plus 10 % per amplifier level; amplifier 2 multiplies by 1.4, so
            // 33.31 becomes about 46.6.
            if (livingOwner.m_21023_(JujutsucraftModMobEffects.ZONE.get())) {
                int zoneAmp = livingOwner.m_21124_(JujutsucraftModMobEffects.ZONE.get()).m_19564_();
                finalDamage *= (1.2 + 0.1 * zoneAmp);
            }
        }
        
        if (owner != null) {
            // PASSIVE_POWERFIX is a fractional bonus, so 0.25 multiplies damage by 1.25. Unlike
            // the terms above, it applies to any owner, living or not.
            finalDamage *= (1.0 + owner.getPersistentData().m_128459_("PASSIVE_POWERFIX"));
        }
        
        // DamageFixProcedure and RangeAttackProcedure read these values from the beam's NBT, so
        // they are written first. Range 2.0 is separate from the 1-block search used to choose
        // targets.
        nbt.m_128347_("Damage", finalDamage);
        nbt.m_128347_("Range", 2.0);
        nbt.m_128347_("knockback", 0.1);
        nbt.m_128347_("effect", 11.0);
        nbt.m_128347_("projectile_type", 1.0);
        nbt.m_128379_("attack", true);
        
        DamageFixProcedure.execute(entity);
        RangeAttackProcedure.execute(world, x, y, z, entity);
        
        if (world instanceof ServerLevel serverLevel) {
            // A server-side puff of 5 particles at the hit point, in addition to the client
            // packet.
            serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 5, 0.1, 0.1, 0.1, 0.05);
            
            AnomaliesModNetwork.PACKET_HANDLER.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                    x, y, z, 64, serverLevel.m_46472_())),
                new SkillVFXPacket(
                    29,
                    new Vec3(x, y, z),
                    new Vec3(0, 1, 0),
                    1.0f,
                    false,
                    entity.m_19879_()
                )
            );
        }
        
        // Remove entity after hit
        entity.m_146870_();
    }
}
