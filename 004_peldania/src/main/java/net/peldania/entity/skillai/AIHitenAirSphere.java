/*
 * Drives one tick of a short-lived vacuum sphere. On the client it replays a sound once a second.
 * On the server it raises the sphere off the ground on its first tick, then pulls nearby living
 * entities toward its centre and deals area damage credited to its owner every 4 ticks. It removes
 * itself after tick 60. The owner is looked up each tick from the OWNER_UUID string in persistent
 * data, so both the owner's exemption from the pull and all damage depend on that lookup
 * succeeding.
 */
package net.peldania.entity.skillai;

import java.util.List;

import net.peldania.entity.skill.HitenAirSphereEntity;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.peldania.init.SoundInit;
import net.api.JJCAttackAPI;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class AIHitenAirSphere {

    public static void execute(HitenAirSphereEntity entity) {
        if (entity.m_9236_().m_5776_()) {
            // Fires on ticks 1, 21, 41 and so on, which gives one playback per 20 ticks starting
            // on the first tick rather than tick 0.
            if (entity.f_19797_ % 20 == 1) {
                entity.m_9236_().m_7785_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundInit.HITEN_VACUUM_SPHERE.get(), SoundSource.WEATHER, 1.5f, 1.0f, false);
            }
        }

        if (!entity.m_9236_().m_5776_()) {
            // On the first tick, lift the sphere to at least 2.2 blocks above the ground below it
            if (entity.f_19797_ == 1) {
                BlockPos pos = entity.m_20183_();
                double groundY = entity.m_20186_();
                // Checks the sphere's own block and up to 16 blocks below it, and the first
                // non-air block sets groundY to the top face of that block. If all 17 are air,
                // groundY stays at the sphere's own Y, so the check below still lifts the sphere
                // by 2.2.
                for (int dy = 0; dy <= 16; dy++) {
                    BlockPos check = pos.m_6625_(dy);
                    if (!entity.m_9236_().m_8055_(check).m_60795_()) {
                        groundY = check.m_123342_() + 1.0;
                        break;
                    }
                }
                // Example: a sphere at Y 64.5 over a solid block at Y 63 gets groundY 64 and
                // target 66.2, so it is moved up, while a sphere already higher is left where it
                // is.
                if (entity.m_20186_() < groundY + 2.2) {
                    entity.m_6034_(entity.m_20185_(), groundY + 2.2, entity.m_20189_());
                }
            }

            // Get owner
            Entity owner = null;
            if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
                owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(),
                        entity.getPersistentData().m_128461_("OWNER_UUID"));
            }

            // Gravity Pull everything nearby
            double pullRadius = 8.0;
            List<LivingEntity> targets = entity.m_9236_().m_45976_(LivingEntity.class,
                    entity.m_20191_().m_82400_(pullRadius));

            // Skips the owner, entities whose type is in either tag, and creative or spectator
            // players.
            for (LivingEntity le : targets) {
                if (owner != null && le == owner)
                    continue;
                if (le.m_6095_().m_204039_(HitenTornadoEntity.NOT_LIVING))
                    continue;
                if (le.m_6095_().m_204039_(HitenTornadoEntity.RANGED_AMMO))
                    continue;
                if (le instanceof Player player && (player.m_7500_() || player.m_5833_()))
                    continue;

                Vec3 gravityCenter = entity.m_20182_();
                // Measures from the target's vertical midpoint, so diff points from the middle of
                // its body to the sphere centre.
                Vec3 diff = gravityCenter.m_82546_(le.m_20182_().m_82520_(0, le.m_20206_() / 2.0, 0));
                double dist = diff.m_82553_();

                // Targets within 0.1 of the centre are left unchanged, which also keeps the
                // normalize call below away from a near-zero vector.
                if (dist > 0.1) {
                    // Within 4 blocks, the target's old velocity is replaced by a quarter of the
                    // offset, so a target 2 blocks away moves at 0.5 and slows as it nears the
                    // centre. Farther out, a fixed 0.40 pull is added to the current velocity and
                    // the sum is damped by 0.85.
                    if (dist < 4.0) {
                        // Trap them inside the sphere: cancel momentum and pull toward center
                        Vec3 trapVelocity = diff.m_82490_(0.25);
                        le.m_20256_(trapVelocity);
                    } else {
                        // Apply strong gravity pull
                        Vec3 pull = diff.m_82541_().m_82490_(0.40);
                        le.m_20256_(le.m_20184_().m_82549_(pull).m_82490_(0.85));
                    }
                    // Both fields are updated after every pull, together with the velocity change.
                    le.f_19789_ = 0.0f;
                    le.f_19864_ = true;
                }
            }

            // Deal damage every 4 ticks
            if (entity.f_19797_ % 4 == 0) {
                if (owner != null) {
                    // Vacuum AoE hit
                    double damage = 2;
                    if (owner instanceof LivingEntity livingOwner
                            && livingOwner.m_21023_(MobEffects.f_19600_)) {
                        damage += livingOwner.m_21124_(MobEffects.f_19600_).m_19564_() * 0.5;
                    }

                    // The options are set on the owner immediately before the range attack, which
                    // is centred on the sphere with a 3.5 radius.
                    JJCAttackAPI.setAttackOptions(owner, 2.0, 3.0);
                    JJCAttackAPI.executeRangeAttack(
                            entity.m_9236_(),
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            owner, damage, 3.5, 0.0, false, false);
                }
            }
        }

        // Removal happens on the first tick past 60 and only in the server branch.
        if (entity.f_19797_ > 60) {
            if (!entity.m_9236_().m_5776_()) {
                entity.m_146870_();
            }
        }
    }
}
