/*
 * Performs one server-side stand punch for a caster. Damage, knockback, reach and animation are
 * chosen from the stand type and attack kind. A StandEntity owned by the caster is then found or
 * spawned and placed in front of the caster, and the living entities in a box ahead of the stand
 * are damaged and pushed. Weak and strong attacks always spawn a new stand, while a barrage reuses
 * a nearby stand of the same type, so repeated calls drive one entity. A static set of technique
 * ids, seeded with the EvilIncarnate technique and extendable at runtime, decides whether a skill
 * id counts as a stand technique.
 */
package net.fensazo.technique.universal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fensazo.entity.StandEntity;
import net.fensazo.registry.ModEntities;
import net.fensazo.technique.dio.EvilIncarnateTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class StandLogic {

    public enum StandType {
        /**
         * These ids are what setStandType stores and what a barrage compares with getStandType to
         * decide whether an existing stand can be reused.
         */
        THE_WORLD(0),
        STAR_PLATINUM(1);

        private final int id;

        StandType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum AttackType {
        WEAK, STRONG, BARRAGE
    }

    /**
     * A mutable HashSet, so registerStandTechnique can add ids later. Adding an id that is already
     * present changes nothing.
     */
    private static final Set<Integer> STAND_TECHNIQUES = new HashSet<>(List.of(
            EvilIncarnateTechnique.TECHNIQUE_ID));

    public static void registerStandTechnique(int skillId) {
        STAND_TECHNIQUES.add(skillId);
    }

    public static boolean isStandTechnique(double skillId) {
        // The double is truncated toward zero before the lookup, so 3.9 matches id 3 and -0.5
        // matches id 0.
        return STAND_TECHNIQUES.contains((int) skillId);
    }

    public static void execute(LevelAccessor world, LivingEntity caster, StandType standType, AttackType attackType) {
        if (world.m_5776_())
            return; // Server-side only

        // Reset the caster's attack counter
        caster.getPersistentData().m_128347_("cnt1", 0.0);

        // Determine Damage
        double baseDamage = 10.0;
        double knockback = 1.0;
        String animName = "idle";
        double range = 3.5;

        // The type sets the base value before the attack multiplier: 12 for The World, 13 for Star
        // Platinum.
        if (standType == StandType.THE_WORLD) {
            baseDamage = 12.0;
        } else if (standType == StandType.STAR_PLATINUM) {
            baseDamage = 13.0;
        }

        // Switch Logic based on Attack Type
        switch (attackType) {
            // Weak: 12 x 0.8 = 9.6 (10.4 for Star Platinum), with a 3.0 reach and a 10-tick
            // COOLDOWN_TIME_COMBAT effect on the caster.
            case WEAK -> {
                animName = "punch_left";
                baseDamage *= 0.8; // 80% power
                range = 3.0;
                caster.m_7292_(new MobEffectInstance(
                        JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0, false, false));
            }
            // Strong: 12 x 1.5 = 18 (19.5 for Star Platinum), double knockback, the default 3.5
            // reach and a 20-tick cooldown effect.
            case STRONG -> {
                animName = "punch_right";
                baseDamage *= 1.5; // 150% power
                knockback = 2.0;
                caster.m_7292_(new MobEffectInstance(
                        JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 20, 0, false, false));
            }
            // Barrage: 4.8 or 5.2 per hit with 0.2 knockback. No cooldown effect is applied.
            case BARRAGE -> {
                animName = "punch_gomu_gatling1";
                baseDamage *= 0.4; // Weak per hit
                knockback = 0.2;
            }
        }

        // Summon or Update Stand Entity

        StandEntity standEntity = null;
        if (attackType == AttackType.BARRAGE) {
            // Searches 5 blocks around the caster's bounding box for stands whose owner UUID
            // equals the caster's, and takes the first match.
            net.minecraft.world.phys.AABB searchBox = caster.m_20191_().m_82400_(5.0);
            List<StandEntity> stands = world.m_6443_(StandEntity.class, searchBox,
                    e -> e.getOwnerUUID() != null && e.getOwnerUUID().equals(caster.m_20148_()));
            if (!stands.isEmpty()) {
                standEntity = stands.get(0);
                // If the type differs (e.g. summoned The World but it has Star Platinum),
                // discard it
                if (standEntity.getStandType() != standType.getId()) {
                    // A stand of the wrong type is discarded and the variable cleared, so the code
                    // falls through to spawning one of the requested type.
                    standEntity.m_146870_();
                    standEntity = null;
                }
            }
        }

        if (standEntity == null) {
            // Reached on every weak or strong call, and on a barrage when no matching stand was
            // found. Owner and type are set before the entity is added to the world.
            standEntity = ModEntities.STAND_ENTITY.get().m_20615_(
                    (net.minecraft.server.level.ServerLevel) world);
            if (standEntity != null) {
                standEntity.setOwnerUUID(caster.m_20148_());
                standEntity.setStandType(standType.getId());
                standEntity.m_6518_((net.minecraft.server.level.ServerLevel) world,
                        world.m_6436_(caster.m_20183_()),
                        net.minecraft.world.entity.MobSpawnType.MOB_SUMMONED, null, null);

                world.m_7967_(standEntity);
            }
        }

        // Creation can yield null, in which case no positioning, damage or effects happen.
        if (standEntity == null)
            return;

        // Position Stand (Forward of Caster)
        Vec3 look = caster.m_20154_();
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
        Vec3 spawnPos;
        // Weak stands 1.5 ahead and 0.5 along right, and strong uses -0.5 on the other side.
        // Facing +Z from the origin, weak lands at X -0.5, Z 1.5 and strong at X 0.5, Z 1.5.
        if (attackType == AttackType.WEAK) {
            spawnPos = caster.m_20182_().m_82549_(look.m_82490_(1.5)).m_82549_(right.m_82490_(0.5));
        } else if (attackType == AttackType.BARRAGE) {
            spawnPos = caster.m_20182_().m_82549_(look.m_82490_(1.2)); // Closer and centered for the barrage
        } else {
            spawnPos = caster.m_20182_().m_82549_(look.m_82490_(1.5)).m_82549_(right.m_82490_(-0.5));
        }

        // The stand takes the caster's yaw and pitch, and its look vector later decides where the
        // hit box sits.
        standEntity.m_7678_(spawnPos.f_82479_, caster.m_20186_(), spawnPos.f_82481_,
                caster.m_146908_(), caster.m_146909_());
        standEntity.m_5616_(caster.m_146908_()); // Body rotation

        // Trigger Animation
        if (!standEntity.getSyncedAnimation().equals(animName)) {
            standEntity.setAnimation(animName);
        }

        // Apply Damage (The "Hit")
        // Check area in front of Stand
        Vec3 hitPos = standEntity.m_20182_().m_82549_(standEntity.m_20154_().m_82490_(1.0)); // 1.0 blocks in front
        // The box spans the reach horizontally and 2 blocks vertically around hitPos: 3.0 x 2 x
        // 3.0 for weak and 3.5 x 2 x 3.5 otherwise.
        net.minecraft.world.phys.AABB hitBox = new net.minecraft.world.phys.AABB(hitPos, hitPos).m_82377_(range / 2, 1.0,
                range / 2);

        // Particle/Sound Effects
        if (world instanceof net.minecraft.server.level.ServerLevel sl) {
            // Strong spawns one particle 1 block above the hit point plus a sound at the caster.
            // Barrage plays its sound only when the caster's tickCount is a multiple of 4, with
            // pitch between 1.5 and 2.0.
            if (attackType == AttackType.STRONG) {
                // Heavy impact particle in front of the stand
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_,
                        hitPos.f_82479_, hitPos.f_82480_ + 1.0, hitPos.f_82481_,
                        1, 0, 0, 0, 0);
                sl.m_5594_(null, caster.m_20183_(), net.minecraft.sounds.SoundEvents.f_11913_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.2f);
            } else if (attackType == AttackType.BARRAGE && caster.f_19797_ % 4 == 0) {
                // Punch sound every 4 ticks
                sl.m_5594_(null, caster.m_20183_(), net.minecraft.sounds.SoundEvents.f_12317_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 0.8f,
                        1.5f + world.m_213780_().m_188501_() * 0.5f);
            }
        }

        StandEntity finalStand = standEntity;
        // Excludes the caster, this stand and anything allied to the caster.
        List<LivingEntity> targets = world.m_6443_(LivingEntity.class, hitBox,
                e -> e != caster && e != finalStand && !e.m_7307_(caster));

        for (LivingEntity target : targets) {
            // Apply mob attack damage from the caster
            target.m_6469_(caster.m_269291_().m_269333_(caster), (float) baseDamage);

            // Knockback & Particles
            Vec3 knockDir = target.m_20182_().m_82546_(caster.m_20182_()).m_82541_().m_82490_(knockback);
            // Uses the X and Z of the normalized caster-to-target vector times knockback, plus a
            // fixed 0.2 upward. A target far above or below gets little sideways push, and one at
            // the caster's exact position gets only the upward part.
            target.m_5997_(knockDir.f_82479_, 0.2, knockDir.f_82481_);

            // Impact Particle on victim
            if (world instanceof net.minecraft.server.level.ServerLevel sl) {
                // Sends five particles at half the target's height, spread 0.2 horizontally and
                // 0.5 vertically.
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20227_(0.5), target.m_20189_(),
                        5, 0.2, 0.5, 0.2, 0.1);
            }
        }

        // Set life for normal attacks
        if (attackType != AttackType.BARRAGE) {
            // Every call overwrites the int life tag, so consecutive barrage calls keep resetting
            // it to 5, while a weak or strong call sets 15.
            standEntity.getPersistentData().m_128405_("life", 15);
        } else {
            // Barrage keeps the stand alive for a shorter time per call
            standEntity.getPersistentData().m_128405_("life", 5);
        }
    }
}
