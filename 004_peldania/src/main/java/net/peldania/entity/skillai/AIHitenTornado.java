/*
 * Runs one tick of a travelling tornado that grows over its first 40 ticks and is removed after
 * tick 100. The client plays a start sound and start effects on tick 1 and tick effects on every
 * tick. The server resolves the owner from OWNER_UUID and turns the tornado's velocity a little
 * each tick so it follows a curve. It swirls and lifts living entities inside a growing cylinder.
 * Every 5 ticks it deals area damage and, when game rule f_46132_ is on, destroys blocks. The
 * height and radius computed for the pull are reused for the damage centre and radius.
 */
package net.peldania.entity.skillai;

import java.util.List;

import net.peldania.client.vfx.HitenVFX;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.peldania.init.SoundInit;
import net.api.JJCAttackAPI;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;

public class AIHitenTornado {

    public static void execute(HitenTornadoEntity entity) {
        if (entity.f_19797_ == 1 && entity.m_9236_().m_5776_()) {
            entity.m_9236_().m_7785_(
                    entity.m_20185_(),
                    entity.m_20186_(),
                    entity.m_20189_(),
                    SoundInit.HITEN_TORNADO.get(),
                    SoundSource.WEATHER,
                    15.0f,
                    0.8f,
                    false);

            HitenVFX.spawnTornadoStartVFX(entity.m_9236_(), entity.m_20182_());
        }

        if (entity.m_9236_().m_5776_()) {
            HitenVFX.spawnTornadoTickVFX(entity);
        }

    if (!entity.m_9236_().m_5776_()) {

            // -----------------------------
            // Resolve owner
            // -----------------------------
            Entity owner = null;
            if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                owner = GetEntityFromUUIDProcedure.execute(
                        entity.m_9236_(),
                        entity.getPersistentData().m_128461_("OWNER_UUID"));
            }

            // -----------------------------
            // Give the tornado momentum (circular)
            // -----------------------------
            // 1. Rotate the velocity and move along it
            Vec3 currentMove = entity.m_20184_();
            // Rotates the velocity by 0.15 radians about the vertical axis, so a constant speed
            // closes a circle in about 42 ticks. A zero velocity stays zero, and the tornado then
            // stays in place.
            Vec3 circularMove = currentMove.m_82524_(0.15f);
            entity.m_20256_(circularMove);
            entity.m_6034_(
                    entity.m_20185_() + circularMove.f_82479_,
                    entity.m_20186_() + circularMove.f_82480_,
                    entity.m_20189_() + circularMove.f_82481_);

            // 2. Grow over 2 seconds (40 ticks)
            float scale = Math.min(1.0f, (float) entity.f_19797_ / 40.0f) * 1.5f;
            double currentHeight = 12 * scale;
            double scanRadius = 15 * Math.min(1.0f, (float) entity.f_19797_ / 40.0f);

            // -----------------------------
            // Pull + spin + lift entities
            // -----------------------------
            List<LivingEntity> targets = entity.m_9236_().m_45976_(
                    LivingEntity.class,
                    entity.m_20191_().m_82377_(scanRadius, currentHeight, scanRadius));

            for (LivingEntity le : targets) {
                // Skip invalid / protected targets
                if (le.m_6095_().m_204039_(HitenTornadoEntity.RANGED_AMMO))
                    continue;
                if (le.m_6095_().m_204039_(HitenTornadoEntity.RANGED_AMMO_NO_MOVE))
                    continue;
                if (le.m_6095_().m_204039_(HitenTornadoEntity.NOT_LIVING))
                    continue;
                if (owner != null && le == owner)
                    continue;
                if (le instanceof Player player &&
                        (player.m_7500_() || player.m_5833_()))
                    continue;

                // Cylindrical influence check
                double vecx = entity.m_20185_() - le.m_20185_();
                double vecz = entity.m_20189_() - le.m_20189_();
                double distXZ = Math.sqrt(vecx * vecx + vecz * vecz);
                double distY = le.m_20186_() - entity.m_20186_();

                // Keeps targets within scanRadius horizontally, and from 2 blocks below the
                // tornado's base to 2 blocks above its current height.
                if (distXZ <= scanRadius && distY >= -2.0 && distY <= currentHeight + 2.0) {
                    // Centripetal + Tangential force
                    double safeDistXZ = Math.max(0.1, distXZ);
                    // The tangent is the inward direction turned 90 degrees, so each target gets a
                    // sideways spin of 1.2 plus a pull toward the axis of 0.45.
                    double tangentX = -vecz / safeDistXZ;
                    double tangentZ = vecx / safeDistXZ;

                    double inwardX = vecx / safeDistXZ;
                    double inwardZ = vecz / safeDistXZ;

                    double pullStrength = 0.45;
                    double spinStrength = 1.2;

                    double xx = (tangentX * spinStrength) + (inwardX * pullStrength);
                    double zz = (tangentZ * spinStrength) + (inwardZ * pullStrength);

                    // Vertical lift depends on current height of tornado
                    double safeHeight = Math.max(0.1, currentHeight);
                    // Lift shrinks with height: at full height 18, a target at the base gets 0.7
                    // and one at the top gets 0.2. A target 2 blocks below the base gets about
                    // 0.76, and one 2 blocks above the top gets about 0.14.
                    double yy = 0.2 + ((safeHeight - distY) / safeHeight) * 0.5;

                    // Moves the velocity halfway toward the swirl vector on each tick rather than
                    // replacing it, so targets settle into the swirl over a few ticks.
                    le.m_20256_(le.m_20184_().m_165921_(new Vec3(xx, yy, zz), 0.5));
                    le.f_19789_ = 0.0f;
                    le.f_19864_ = true;
                }
            }

            // -----------------------------
            // Damage every 5 ticks
            // -----------------------------
            if (entity.f_19797_ % 5 == 0 && owner != null) {
                // Vacuum AoE hit
                double damage = 5;
                if (owner instanceof LivingEntity livingOwner
                        && livingOwner.m_21023_(MobEffects.f_19600_)) {
                    damage += livingOwner.m_21124_(MobEffects.f_19600_).m_19564_() * 1.0;
                }

                JJCAttackAPI.setAttackOptions(owner, 5.0, 6.0);
                // The attack is centred halfway up the current height, with 0.8 of the scan
                // radius, which is 12 once the tornado is fully grown.
                JJCAttackAPI.executeRangeAttack(
                        entity.m_9236_(),
                        entity.m_20185_(), entity.m_20186_() + currentHeight / 2.0, entity.m_20189_(),
                        owner, damage, scanRadius * 0.8, 0.0, false, false);

                // Block destruction
                if (entity.m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
                    JJCAttackAPI.setBlockDestructionOptions(owner, false, false, false);
                    JJCAttackAPI.executeBlockDestruction(
                            entity.m_9236_(),
                            entity.m_20185_(), entity.m_20186_() + (entity.f_19797_ % 30), entity.m_20189_(),
                            owner,
                            15,
                            damage * 0.8,
                            1.0,
                            false);
                }
            }
        }

        // -----------------------------
        // Lifetime end
        // -----------------------------
        if (entity.f_19797_ > 100) {
            if (!entity.m_9236_().m_5776_()) {
                entity.m_146870_();
            }
        }
    }
}
