/*
 * Spawns particle bursts, rings, trails and a dome-shaped field effect through Lodestone's
 * WorldParticleBuilder, all built from AnomaliesModParticles.PIXEL_PARTICLE. The blue, red and
 * purple entry points mostly just pick colors and pass them to shared helpers such as
 * executeImplosiveCharge, executeBurst and executeCloudTrail. The larger effects compute their own
 * geometry from random angles and radii. The class keeps no state: each call draws from the
 * level's random source and spawns its particles at once. Every spawning path first checks
 * Minecraft.m_91087_().m_91104_() and returns if it is true, either in the method itself or in the
 * helper it calls. The two spawnHexaBlue methods also require a Level whose m_5776_ is true.
 */
package net.telnelor.client.vfx;

import java.awt.Color;
import java.util.List;

import net.telnelor.entity.skill.VengefulRedEntity;
import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

/**
 * Holds only static methods and no fields, so callers never create or share an instance; each
 * method is independent and can be called in any order.
 */
public class LimitlessVFX {

    /**
     * Spawns two layers at pos. The first is 20 particles flying out in random directions at
     * random speeds. The second is a flat ring of 15 particles moving outward in the horizontal
     * plane.
     */
    public static void spawnHexaBlueSpawnVFX(LevelAccessor world, Vec3 pos) {
        // The pattern variable binds level, which both the random source and spawn need. A
        // LevelAccessor that is not a Level, or one whose m_5776_ is false, gets nothing.
        if (!world.m_5776_() || !(world instanceof Level level))
            return;

        if (Minecraft.m_91087_().m_91104_())
            return;

        RandomSource random = level.m_213780_();

        Color color1 = new Color(200, 230, 255);
        Color color2 = new Color(20, 60, 255);

        // Each direction is drawn from a cube centred on zero and then scaled to unit length, so
        // speed alone sets how fast a particle moves.
        for (int i = 0; i < 20; i++) {
            // Example: a draw of 0.25 gives speed 0.2 + 0.1 = 0.3.
            double speed = 0.2 + random.m_188500_() * 0.4;
            double dx = random.m_188500_() - 0.5;
            double dy = random.m_188500_() - 0.5;
            double dz = random.m_188500_() - 0.5;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Dist is zero only when all three components are zero. Skipping the division then
            // keeps the motion at zero instead of NaN from 0/0.
            if (dist != 0) {
                dx /= dist;
                dy /= dist;
                dz /= dist;
            }

            // Opacity fades from 1 to 0 with EXPO_OUT, size shrinks from 0.15 to 0, and color
            // moves from the pale color1 to the deep blue color2. The particle starts exactly at
            // pos, so all of the spread comes from motion.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(color1, color2).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(10 + random.m_188503_(15))
                    .setMotion(dx * speed, dy * speed, dz * speed)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        for (int i = 0; i < 15; i++) {
            // The angles are evenly spaced 24 degrees apart. For example, i = 0 moves along (0.3,
            // 0, 0) and i = 5 at 120 degrees moves along (-0.15, 0, 0.26). Because i stops at 14,
            // no angle repeats.
            double angle = (i / 15.0) * Math.PI * 2;
            double mx = Math.cos(angle) * 0.3;
            double mz = Math.sin(angle) * 0.3;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.1F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(color1, color2).build())
                    .setLifetime(8 + random.m_188503_(5))
                    .setMotion(mx, 0, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * Spawns a small cluster of slow, rising particles around pos. The count grows with size, so
     * it can be called repeatedly as a light-weight trail.
     */
    public static void spawnHexaBlueMinimalVFX(LevelAccessor world, Vec3 pos, double size) {
        if (!world.m_5776_() || !(world instanceof Level level))
            return;

        if (Minecraft.m_91087_().m_91104_())
            return;

        RandomSource random = level.m_213780_();

        Color coreColor = new Color(200, 230, 255);
        Color flameColor = new Color(20, 60, 255);

        // Example: size 2 gives 3 + (int) 3.0 = 6 particles, and size 0 gives 3. A size below -2
        // makes the sum negative, and then the loop spawns nothing.
        int particles = 3 + (int) (size * 1.5);

        for (int i = 0; i < particles; i++) {
            // Each coordinate is offset by (draw - 0.5) × 0.15. For example, a draw of 0.9 shifts
            // it by 0.06, so the cluster stays within a small cube around pos.
            double px = pos.f_82479_ + (random.m_188500_() - 0.5) * 0.15;
            double py = pos.f_82480_ + (random.m_188500_() - 0.5) * 0.15;
            double pz = pos.f_82481_ + (random.m_188500_() - 0.5) * 0.15;

            double mx = (random.m_188500_() - 0.5) * 0.015;
            // Vertical motion is 0.02 plus a share of 0.04. A draw of 0.5 gives 0.04, while the
            // horizontal drift is scaled by 0.015 and stays much smaller.
            double my = 0.02 + random.m_188500_() * 0.04;
            double mz = (random.m_188500_() - 0.5) * 0.015;

            // The starting scale is 0.04 plus a float draw times 0.02, and EXPO_IN_OUT fades the
            // particle out over a lifetime of 6 plus m_188503_(6).
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.04F + random.m_188501_() * 0.02F, 0.0F).setEasing(Easing.SINE_IN).build())
                    .setColorData(ColorParticleData.create(coreColor, flameColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.3f).build())
                    .setLifetime(6 + random.m_188503_(6))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, px, py, pz);
        }
    }

    /**
     * Each of the three charge methods picks one color and delegates to executeImplosiveCharge
     * with the level's own random source. highCharge only swaps in a lighter tint.
     */
    public static void executeBlueChargeParticles(Level level, Vec3 targetPos, boolean highCharge) {
        if (Minecraft.m_91087_().m_91104_()) return;
        Color color = highCharge ? new Color(200, 220, 255) : new Color(50, 130, 255);
        executeImplosiveCharge(level, level.m_213780_(), targetPos, color);
    }

    public static void executeRedChargeParticles(Level level, Vec3 targetPos, boolean highCharge) {
        if (Minecraft.m_91087_().m_91104_()) return;
        Color color = highCharge ? new Color(255, 100, 100) : new Color(200, 20, 20);
        executeImplosiveCharge(level, level.m_213780_(), targetPos, color);
    }

    public static void executePurpleChargeParticles(Level level, Vec3 targetPos, boolean highCharge) {
        if (Minecraft.m_91087_().m_91104_()) return;
        Color color = highCharge ? new Color(210, 100, 255) : new Color(138, 43, 226);
        executeImplosiveCharge(level, level.m_213780_(), targetPos, color);
    }

    /**
     * Spawns two particles per call inside a 2-block cube around targetPos and sends each one
     * toward targetPos, so repeated calls make particles converge on the point.
     */
    private static void executeImplosiveCharge(Level level, RandomSource random, Vec3 targetPos, Color color) {
        for (int i = 0; i < 2; i++) {
            // The offset on each axis is (draw - 0.5) × 2.0. A draw of 0.75 places the particle
            // 0.5 blocks past the target on that axis.
            double spawnX = targetPos.f_82479_ + (random.m_188500_() - 0.5) * 2.0;
            double spawnY = targetPos.f_82480_ + (random.m_188500_() - 0.5) * 2.0;
            double spawnZ = targetPos.f_82481_ + (random.m_188500_() - 0.5) * 2.0;

            // The difference points from the spawn point to targetPos, and the normalising below
            // turns it into a unit direction. If the spawn lands exactly on the target, the guard
            // leaves a zero direction.
            double dx = targetPos.f_82479_ - spawnX;
            double dy = targetPos.f_82480_ - spawnY;
            double dz = targetPos.f_82481_ - spawnZ;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (dist != 0) {
                dx /= dist;
                dy /= dist;
                dz /= dist;
            }

            // The speed falls between 0.5 and 1.0 for draws between 0 and 1. For example, 0.4
            // gives 0.7. Because the spawn point can be as close as zero blocks, fast particles
            // may overshoot the target.
            double speed = 0.5 + random.m_188500_() * 0.5;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(color, color.darker()).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.3f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(dx * speed, dy * speed, dz * speed)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, spawnX, spawnY, spawnZ);
        }
    }

    /**
     * Each burst wrapper only fixes the end color. The pause check and all the counting happen in
     * executeBurst.
     */
    public static void executeBlueBurstParticles(Level level, Vec3 pos, double charge, boolean isExplosion) {
        executeBurst(level, pos, charge, isExplosion, new Color(50, 130, 255));
    }

    public static void executeRedBurstParticles(Level level, Vec3 pos, double charge, boolean isExplosion) {
        executeBurst(level, pos, charge, isExplosion, new Color(255, 50, 50));
    }

    public static void executePurpleBurstParticles(Level level, Vec3 pos, double charge, boolean isExplosion) {
        executeBurst(level, pos, charge, isExplosion, new Color(138, 43, 226));
    }

    /**
     * Public so callers can pass any color. Every particle starts at pos, white, and fades toward
     * color as it flies outward in a random unit direction.
     */
    public static void executeBurst(Level level, Vec3 pos, double charge, boolean isExplosion, Color color) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        // An explosion always spawns 40 particles. Otherwise the count is charge × 5 truncated:
        // charge 1.9 gives 9, and any charge below 0.2 gives none.
        int count = isExplosion ? 40 : (int)(charge * 5);

        for (int i = 0; i < count; i++) {
            // Explosion particles move at 1.0 plus up to 1.5, and charge bursts at 0.2 plus up to
            // 0.5. For example, a draw of 0.2 gives 1.3 or 0.3.
            double speed = isExplosion ? 1.0 + random.m_188500_() * 1.5 : 0.2 + random.m_188500_() * 0.5;
            double dx = random.m_188500_() - 0.5;
            double dy = random.m_188500_() - 0.5;
            double dz = random.m_188500_() - 0.5;
            double dist = Math.sqrt(dx*dx + dy*dy + dz*dz);
            if (dist != 0) { dx /= dist; dy /= dist; dz /= dist; }

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.2F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(15 + random.m_188503_(20))
                    .setMotion(dx * speed, dy * speed, dz * speed)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * Spawns several rings around pos, each in its own randomly tilted plane. Bright additive
     * particles fly outward, and darker MULTIPLY cloud particles are mixed in.
     */
    public static void executePurpleShockwaveRings(Level level, Vec3 pos, double radius) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        Color color1 = new Color(210, 100, 255);
        Color color2 = new Color(138, 43, 226);
        Color cloudColor = new Color(75, 0, 130);

        // The ring count is at least 1. Example: radius 1.3 gives (int) 2.6 = 2 rings.
        int rings = (int)Math.max(1, radius * 2);

        for (int r = 0; r < rings; r++) {
            // Yaw covers a full turn and pitch covers half a turn centred on zero. Together they
            // give each ring its own normal, so the rings cross at different tilts.
            double yaw = random.m_188500_() * Math.PI * 2;
            double pitch = (random.m_188500_() - 0.5) * Math.PI;

            Vec3 normal = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch)).m_82541_();

            // The helper axis switches to (1, 0, 0) when normal is nearly vertical, above 0.9 in
            // magnitude on f_82480_. Otherwise it uses (0, 1, 0).
            Vec3 up = Math.abs(normal.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            // right and the rebuilt up are the two axes the ring offsets below are built from. up
            // is recomputed from right and normal, so it is replaced rather than kept as the
            // helper axis.
            Vec3 right = normal.m_82537_(up).m_82541_();
            up = right.m_82537_(normal).m_82541_();

            // At least 5 particles go on each ring. For example, radius 1.3 gives 13. The value
            // depends only on radius, so it is the same for every ring.
            int particlesPerRing = (int)Math.max(5, radius * 10);

            for (int i = 0; i < particlesPerRing; i++) {
                double angle = ((double) i / particlesPerRing) * Math.PI * 2;
                // Each particle gets its own distance from the centre: radius × (0.5 + draw ×
                // 1.5). Radius 1.3 with a draw of 0.2 gives 1.04, so rings are scattered bands
                // rather than sharp circles.
                double ringRadius = radius * (0.5 + random.m_188500_() * 1.5);

                Vec3 offset = right.m_82490_(Math.cos(angle) * ringRadius).m_82549_(up.m_82490_(Math.sin(angle) * ringRadius));
                Vec3 particlePos = pos.m_82549_(offset);
                // Motion points along the particle's own offset from pos, with magnitude 0.5 plus
                // up to 1.5, so each ring expands outward.
                Vec3 motion = offset.m_82541_().m_82490_(0.5 + random.m_188500_() * 1.5);

                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(0.3F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, random.m_188499_() ? color1 : color2).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.8f).build())
                        .setLifetime(10 + random.m_188503_(15))
                        .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_);

                // Every even index also adds a dark cloud that moves at 0.4 of the bright
                // particle's motion and grows rather than vanishing, since its scale goes from 0.8
                // to 0.2 with no fade to zero. With 13 per ring, indices 0 to 12 give 7 clouds.
                if (i % 2 == 0) {
                    WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.6F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                            .setScaleData(GenericParticleData.create(0.8F, 0.2F).setEasing(Easing.QUARTIC_OUT).build())
                            .setColorData(ColorParticleData.create(cloudColor, Color.BLACK).build())
                            .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.1f).build())
                            .setLifetime(15 + random.m_188503_(15))
                            .setMotion(motion.f_82479_ * 0.4, motion.f_82480_ * 0.4, motion.f_82481_ * 0.4)
                            .setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
                            .enableNoClip()
                            .spawn(level, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_);
                }
            }
        }
    }

    /**
     * Spawns a swirl around pos in the plane across motionDir. Bright inner particles stream
     * backward against the direction of travel, dark outer clouds drift behind, and on high charge
     * a random flicker of sparks is added.
     */
    public static void executePurpleFlightSwirl(Level level, Vec3 pos, Vec3 motionDir, double radius, boolean highCharge) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        Color brightPurple = new Color(210, 100, 255);
        Color darkPurple = new Color(138, 43, 226);

        // A motionDir whose m_82556_ is not positive falls back to (0, 1, 0), so a stationary
        // projectile still gets a usable plane.
        Vec3 normal = motionDir.m_82556_() > 0 ? motionDir.m_82541_() : new Vec3(0, 1, 0);
        Vec3 up = Math.abs(normal.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = normal.m_82537_(up).m_82541_();
        up = right.m_82537_(normal).m_82541_();

        // At least 2 inner and 2 outer particles spawn. For example, radius 0.5 gives max(2, 3.0)
        // = 3 inner and max(2, 2.5) = 2 outer.
        int innerParticles = (int)Math.max(2, radius * 6);

        for (int i = 0; i < innerParticles; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Inner particles sit at 0.25 to 1.1 times radius from pos. For example, radius 0.5
            // with a draw of 0.5 gives 0.5 × 0.675 = 0.3375.
            double r = radius * (0.25 + random.m_188500_() * 0.85);

            Vec3 offset = right.m_82490_(Math.cos(angle) * r).m_82549_(up.m_82490_(Math.sin(angle) * r));

            // Motion is normal scaled by -0.8 minus up to 2.0 extra, so the particles trail
            // backward, plus 0.5 outward along the offset. A draw of 0.5 gives -1.8 along normal.
            Vec3 motion = normal.m_82490_(-0.8 - random.m_188500_() * 2.0).m_82549_(offset.m_82541_().m_82490_(0.5));

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.2F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, brightPurple).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.9f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_ + offset.f_82479_, pos.f_82480_ + offset.f_82480_, pos.f_82481_ + offset.f_82481_);
        }

        int outerParticles = (int)Math.max(2, radius * 5);

        for (int i = 0; i < outerParticles; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Outer clouds sit 1 to 3.5 times radius out and move only -0.3 along normal plus 0.2
            // outward, so they lag behind the inner stream.
            double r = radius * (1.0 + random.m_188500_() * 2.5);

            Vec3 offset = right.m_82490_(Math.cos(angle) * r).m_82549_(up.m_82490_(Math.sin(angle) * r));

            Vec3 motion = normal.m_82490_(-0.3).m_82549_(offset.m_82541_().m_82490_(0.2));

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.5F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.6F, 0.2F).build())
                    .setColorData(ColorParticleData.create(darkPurple, Color.BLACK).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.15f).build())
                    .setLifetime(15 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
                    .enableNoClip()
                    .spawn(level, pos.f_82479_ + offset.f_82479_, pos.f_82480_ + offset.f_82480_, pos.f_82481_ + offset.f_82481_);
        }

        // Sparks need highCharge and a further random boolean to pass, so even a high charge only
        // adds them on some calls.
        if (highCharge && random.m_188499_()) {
            // The spark count is at least 1. For example, radius 0.5 gives max(1, 1.5) = 1, and
            // radius 2 gives 6.
            int thunder = (int)Math.max(1, radius * 3);
            for (int i = 0; i < thunder; i++) {
                double angle = random.m_188500_() * Math.PI * 2;
                double r = radius * random.m_188500_() * 2.0;
                Vec3 offset = right.m_82490_(Math.cos(angle) * r).m_82549_(up.m_82490_(Math.sin(angle) * r));
                // Spark motion ignores normal and is a random vector of up to ±0.75 per axis,
                // which scatters the sparks in all directions.
                Vec3 motion = new Vec3((random.m_188500_()-0.5)*1.5, (random.m_188500_()-0.5)*1.5, (random.m_188500_()-0.5)*1.5);

                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).setEasing(Easing.EXPO_IN).build())
                        .setScaleData(GenericParticleData.create(0.15F, 0.0F).setEasing(Easing.EXPO_IN).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, brightPurple).build())
                        .setLifetime(5 + random.m_188503_(5))
                        .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, pos.f_82479_ + offset.f_82479_, pos.f_82480_ + offset.f_82480_, pos.f_82481_ + offset.f_82481_);
            }
        }
    }

    /**
     * Spawns 3 sparks per call within a 2.5-block cube around pos, each drifting upward with a
     * little horizontal spread.
     */
    public static void executeRedFlightSparks(Level level, Vec3 pos, boolean highCharge) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        // High charge shifts both the start color and the end color toward lighter reds.
        Color primary = highCharge ? new Color(255, 100, 100) : new Color(200, 20, 20);
        Color secondary = highCharge ? new Color(255, 200, 200) : new Color(255, 100, 100);

        for (int i = 0; i < 3; i++) {
            double spawnX = pos.f_82479_ + (random.m_188500_() - 0.5) * 2.5;
            double spawnY = pos.f_82480_ + (random.m_188500_() - 0.5) * 2.5;
            double spawnZ = pos.f_82481_ + (random.m_188500_() - 0.5) * 2.5;

            double mx = (random.m_188500_() - 0.5) * 0.3;
            // The rise is 0.1 plus up to 0.4. A draw of 0.25 gives 0.2, well above the horizontal
            // drift scaled by 0.3.
            double my = 0.1 + random.m_188500_() * 0.4;
            double mz = (random.m_188500_() - 0.5) * 0.3;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.12F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(primary, secondary).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
                    .setLifetime(10 + random.m_188503_(15))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, spawnX, spawnY, spawnZ);
        }
    }

    /**
     * Spawns five orbiting particles around the projectile's mid-height, then a short cloud trail
     * pointing along its m_20184_, using red or blue mixed with purple.
     */
    public static void executePurpleIntertwineParticles(Level level, Entity projectile) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        // A VengefulRedEntity uses red as primary, and any other projectile uses blue. The
        // secondary purple is shared by both.
        boolean isRed = projectile instanceof VengefulRedEntity;
        Color primary = isRed ? new Color(255, 50, 50) : new Color(50, 130, 255);
        Color secondary = new Color(175, 75, 255);

        Vec3 pos = projectile.m_20182_();
        // age is f_19797_ halved, so the orbit phase advances 0.5 radians each time f_19797_
        // increases by one.
        double age = projectile.f_19797_ * 0.5;

        for (int i = 0; i < 5; i++) {
            double offsetR = 0.5 + random.m_188500_() * 0.5;
            // The five particles are phased 1 radian apart. At age 0 and i = 0, the offset is (r,
            // 0, cos(π/2) × r), which is about (r, 0, 0). X and Z use cosines a quarter turn
            // apart, which tilts the orbit out of the horizontal plane.
            double offsetX = Math.cos(age + i) * offsetR;
            double offsetY = Math.sin(age + i) * offsetR;
            double offsetZ = Math.cos(age + i + Math.PI/2) * offsetR;
            Color color = random.m_188499_() ? primary : secondary;

            // Motion is zero, so each particle stays where it spawned while the projectile moves
            // on. That leaves a spiral of fading points behind it.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(color, secondary).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(0, 0, 0)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_ + offsetX, pos.f_82480_ + projectile.m_20206_()/2.0f + offsetY, pos.f_82481_ + offsetZ);
        }

        // The trail runs from the mid-height point toward that point plus m_20184_, with size 0.3.
        // In executeCloudTrail this gives (int)(10 × 0.3) particles scaled 0.09.
        executeCloudTrail(level, pos.m_82520_(0, projectile.m_20206_()/2.0f, 0), 
                pos.m_82520_(0, projectile.m_20206_()/2.0f, 0).m_82549_(projectile.m_20184_()), 
                0.3, primary, secondary);
    }

    /**
     * Spawns one particle at from, moving 0.5 per tick toward to. Callers must call it once per
     * point they want in the stream.
     */
    public static void executePurpleStreamParticles(Level level, Vec3 from, Vec3 to, double size) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        Color color1 = new Color(138, 43, 226);
        Color color2 = new Color(210, 100, 255);
        Vec3 motion = to.m_82546_(from).m_82541_().m_82490_(0.5);

        WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create((float)size, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                .setColorData(ColorParticleData.create(color2, color1).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                .setLifetime(8 + random.m_188503_(10))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, from.f_82479_, from.f_82480_, from.f_82481_);
    }

    /**
     * The two cloud wrappers only differ in their two colors. Counting and spawning happen in
     * executeCloudTrail.
     */
    public static void executeRedCloudParticles(Level level, Vec3 from, Vec3 to, double size) {
        executeCloudTrail(level, from, to, size, new Color(255, 50, 50), new Color(139, 0, 0));
    }

    public static void executePurpleCloudParticles(Level level, Vec3 from, Vec3 to, double size) {
        executeCloudTrail(level, from, to, size, new Color(175, 75, 255), new Color(75, 0, 130));
    }

    /**
     * Spawns a puff at from that heads toward to. Each particle gets its own speed and random
     * sideways jitter, so the puff spreads as it travels.
     */
    public static void executeCloudTrail(Level level, Vec3 from, Vec3 to, double size, Color primary, Color secondary) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        Vec3 motion = to.m_82546_(from).m_82541_();

        // The count and the scale both grow with size. For example, size 2 gives 20 particles at
        // scale 0.6, and any size below 0.1 gives none.
        int count = (int)(10 * size);
        for (int i = 0; i < count; i++) {
            double speed = 0.5 + random.m_188500_();

            // The motion per axis is the unit direction times a speed from 0.5 to 1.5, plus (draw
            // - 0.5) × 0.5 jitter. With direction (1, 0, 0), speed 1.0 and middle draws, that
            // gives roughly (1.0, 0, 0).
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create((float)(0.3 * size), 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(primary, secondary).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(15 + random.m_188503_(15))
                    .setMotion(motion.f_82479_ * speed + (random.m_188500_()-0.5)*0.5, motion.f_82480_ * speed + (random.m_188500_()-0.5)*0.5, motion.f_82481_ * speed + (random.m_188500_()-0.5)*0.5)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, from.f_82479_, from.f_82480_, from.f_82481_);
        }
    }

    /**
     * Same single-particle stream as executePurpleStreamParticles, with the pale blue as the start
     * color and the deeper blue as the end color.
     */
    public static void executeBlueStreamParticles(Level level, Vec3 from, Vec3 to, double size) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.m_213780_();
        Color color1 = new Color(50, 130, 255);
        Color color2 = new Color(200, 220, 255);
        Vec3 motion = to.m_82546_(from).m_82541_().m_82490_(0.5);

        WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create((float)size, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                .setColorData(ColorParticleData.create(color2, color1).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                .setLifetime(8 + random.m_188503_(10))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, from.f_82479_, from.f_82480_, from.f_82481_);
    }

    /**
     * Spawns one frame of a domain-sized effect around a centre point. It draws a dome shell of
     * dark clouds and stars, outward streaks near the floor, slow ambient motes, an occasional
     * bright cluster, a twinkling arc at radius 13, and expanding rings whose radius follows a
     * tick count.
     */
    public static void spawnVengefulVoidVFX(Level level, Entity entity) {
        // An entity whose persistent data has "Failed" set gets no effect at all.
        if (Minecraft.m_91087_().m_91104_() || entity.getPersistentData().m_128471_("Failed")) return;
        double cx = entity.getPersistentData().m_128459_("x_pos_doma");
        double cy = entity.getPersistentData().m_128459_("y_pos_doma");
        double cz = entity.getPersistentData().m_128459_("z_pos_doma");
        // A stored centre of exactly (0, 0, 0) is treated as absent. Then the code looks for a
        // DomainExpansionEntityEntity within 64 blocks of the entity's box, and failing that uses
        // the entity's own position.
        if (cx == 0 && cy == 0 && cz == 0) {
            AABB box = entity.m_20191_().m_82400_(64);
            // A domain matches only when its persistent "RealOwnerUUID" string equals the entity's
            // m_20149_. When several match, the first in the returned list is used.
            List<DomainExpansionEntityEntity> domains = level.m_6443_(DomainExpansionEntityEntity.class, box, e -> e.getPersistentData().m_128461_("RealOwnerUUID").equals(entity.m_20149_()));
            if (!domains.isEmpty()) {
                cx = domains.get(0).m_20185_();
                // The domain's Y is lowered by 3 before it becomes the centre.
                cy = domains.get(0).m_20186_() - 3 ;
                cz = domains.get(0).m_20189_();
            } else {
                cx = entity.m_20185_();
                cy = entity.m_20186_();
                cz = entity.m_20189_();
            }
        }
        RandomSource random = level.f_46441_;
        // Every later radius is derived from 21: the shell, the 20-block streak spread, range 42,
        // the cluster at 15, the arc at 13 and the ring cap of 16.
        double shellRadius = 21.0; 
        int boundarySpawns = 12;
        for (int i = 0; i < boundarySpawns; i++) {
            double theta = random.m_188500_() * Math.PI * 2;
            // Taking acos of a draw mapped to -1..1 spreads points evenly over the sphere instead
            // of bunching them at the poles. A draw of 0.5 gives phi = π/2, on the equator.
            double phi = Math.acos(2 * random.m_188500_() - 1);
            double pX = cx + (shellRadius * Math.sin(phi) * Math.cos(theta));
            double pY = cy + (shellRadius * Math.sin(phi) * Math.sin(theta));
            // Any point below the centre is mirrored above it, so the shell only shows as a dome
            // over cy.
            if (pY < cy) pY = cy + Math.abs((shellRadius * Math.sin(phi) * Math.sin(theta)));
            double pZ = cz + (shellRadius * Math.cos(phi));
            // The horizontal drift is perpendicular to (cos θ, sin θ) with magnitude 0.08.
            // Together with the 0.02 rise, the clouds creep around the dome.
            double mx = -Math.sin(theta) * 0.08;
            double mz = Math.cos(theta) * 0.08;
            // The three-point transparency 0 → 0.7 → 0 makes each cloud fade in and back out
            // instead of popping. MULTIPLY with near-black colors darkens whatever is behind it.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.0F, 0.7F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.4F, 0.9F, 0.1F).setEasing(Easing.CUBIC_IN_OUT).build())
                    
                    .setColorData(ColorParticleData.create(new Color(20, 0, 30), Color.BLACK).build()) 
                    .setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.2f).build())
                    .setLifetime(40 + random.m_188503_(30))
                    .setMotion(mx, 0.02, mz)
                    .spawn(level, pX, pY, pZ);
            // Half the shell points also get a star, which is itself red or purple with equal odds
            // and sinks at -0.05.
            if (random.m_188499_()) {
                Color starColor = random.m_188499_() ? new Color(255, 30, 30) : new Color(138, 43, 226);
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.0F, 0.9F, 0.0F).setEasing(Easing.EXPO_OUT, Easing.SINE_IN).build())
                        .setScaleData(GenericParticleData.create(0.05F, 0.15F, 0F).setEasing(Easing.SINE_IN_OUT).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, starColor).build())
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setLifetime(20 + random.m_188503_(20))
                        .setMotion(mx * 1.5, -0.05, mz * 1.5) 
                        .spawn(level, pX, pY, pZ);
            }
        }
        int streakSpawns = 8;
        for (int i = 0; i < streakSpawns; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Streaks start anywhere from the centre out to 20 blocks, just 0.1 to 0.6 above cy,
            // and move outward along their own angle at 0.4 to 0.8.
            double dist = random.m_188500_() * (shellRadius - 1.0);
            double pX = cx + Math.cos(angle) * dist;
            double pY = cy + 0.1 + (random.m_188500_() * 0.5); 
            double pZ = cz + Math.sin(angle) * dist;
            double speed = 0.4 + random.m_188500_() * 0.4;
            double mx = Math.cos(angle) * speed;
            double mz = Math.sin(angle) * speed;
            // A draw below 0.4 makes the streak red, and anything else makes it violet.
            Color streakColor = random.m_188500_() < 0.4 ? new Color(255, 10, 10) : new Color(148, 0, 211);
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.12F, 0.02F).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, streakColor).build())
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setLifetime(10 + random.m_188503_(15)) 
                    .setMotion(mx, 0, mz)
                    .spawn(level, pX, pY, pZ);
        }
        int ambientSpawns = 6;
        for (int i = 0; i < ambientSpawns; i++) {
            double r = random.m_188500_() * shellRadius;
            double theta = random.m_188500_() * Math.PI * 2;
            // Ambient motes fill a cylinder of radius 21 up to 16.8 blocks high and barely move,
            // with long lifetimes of 60 plus m_188503_(40).
            double h = random.m_188500_() * (shellRadius * 0.8); 
            double pX = cx + r * Math.cos(theta);
            double pY = cy + h;
            double pZ = cz + r * Math.sin(theta);
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.0F, 0.6F, 0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.03F, 0.08F, 0F).build())
                    .setColorData(ColorParticleData.create(new Color(110, 20, 230), new Color(40, 0, 80)).build())
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.01f, 0.05f).build())
                    .setLifetime(60 + random.m_188503_(40))
                    .setMotion((random.m_188500_() - 0.5) * 0.01, random.m_188500_() * 0.015, (random.m_188500_() - 0.5) * 0.01)
                    .spawn(level, pX, pY, pZ);
        }
        double range = shellRadius * 2.0;
        double ticks = 0;
        // ticks comes from the DOMAIN_EXPANSION effect's m_19557_ when a living entity has that
        // effect, and from f_19797_ otherwise. It drives the twinkle timing and the ring phase
        // below.
        if (entity instanceof LivingEntity le && le.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
            ticks = le.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
        } else {
            ticks = entity.f_19797_;
        }

        // Roughly one call in ten adds a cluster of 10 pale particles at a random angle, 15 blocks
        // out (42 × 0.5 - 6) and 2 blocks up, each jittered by up to ±1 on every axis.
        if (random.m_188500_() < 0.1) {
            double angle = Math.toRadians(random.m_188500_() * 360.0);
            double radius = range * 0.5 - 6;
            double px = cx + Math.sin(angle) * radius;
            double py = cy + 2;
            double pz = cz + Math.cos(angle) * radius;
            for(int i = 0; i < 10; i++) {
                 WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.0F, 0.8F, 0F).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15F, 0.2F, 0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, new Color(200, 200, 255)).build())
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.1f).build())
                    .setLifetime(30 + random.m_188503_(20))
                    .setMotion(0, -0.02, 0)
                    .spawn(level, px + (random.m_188500_()-0.5)*2, py + (random.m_188500_()-0.5)*2, pz + (random.m_188500_()-0.5)*2);
            }
        }

        // The arc sits 13 blocks out (21 - 8). rad_now tilts it by up to ±90 degrees, and logic_a
        // picks one of two shapes for the whole call.
        double dis = range * 0.5 - 8.0;
        double yaw = Math.toRadians(random.m_188500_() * 360.0);
        double rad_now = Math.toRadians((random.m_188500_() - 0.5) * 180.0);
        boolean logic_a = random.m_188499_();
        double rad = 0;

        // Walks 72 steps of rad, and at each step spawns with 0.25 probability, so each call
        // lights only scattered points along the arc.
        for (int index1 = 0; index1 < 72; index1++) {
            if (random.m_188500_() < 0.25) {
                double px, py, pz;
                if (logic_a) {
                    // With rad = 0 and rad_now = 0, this gives px = cx + 13, py = cy and pz = cz.
                    // Taking the absolute value of the vertical term keeps every point at or above
                    // cy.
                    px = cx + Math.cos(rad) * (Math.cos(rad_now) + Math.abs(Math.sin(yaw) * Math.sin(rad_now))) * dis;
                    py = cy + Math.abs(Math.sin(rad) * Math.sin(rad_now) * -1.0 * dis);
                    pz = cz + Math.sin(rad) * (Math.cos(rad_now) + Math.abs(Math.cos(yaw) * Math.sin(rad_now))) * dis;
                } else {
                    // In this shape X and Z both follow cos(rad), and rad_now splits that between
                    // the two axes. The height comes only from |sin(rad)| × 13.
                    px = cx + Math.cos(rad) * Math.cos(rad_now) * dis;
                    py = cy + Math.abs(Math.sin(rad) * dis);
                    pz = cz + Math.cos(rad) * Math.sin(rad_now) * dis;
                }
                
                if (!entity.getPersistentData().m_128471_("Failed")) {
                    // The coloured twinkle spawns only when ticks is a multiple of 40, so it
                    // pulses instead of appearing every frame.
                    if (ticks % 40 == 0) {
                         WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.0F, 0.7F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                            .setScaleData(GenericParticleData.create(0.05f, 0.1f, 0f).build())
                            .setColorData(ColorParticleData.create(Color.WHITE, new Color(138, 43, 226)).build())
                            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setLifetime(20 + random.m_188503_(20))
                            .setMotion(0,0,0)
                            .spawn(level, px, py, pz);
                    }
                }
                // Independently of the pulse, half of the chosen points also get a short white
                // flash.
                if (random.m_188500_() < 0.5) {
                     WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.6F, 0.0f).build())
                        .setScaleData(GenericParticleData.create(0.05f, 0.0f).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, Color.WHITE).build())
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setLifetime(10 + random.m_188503_(10))
                        .setMotion(0,0,0)
                        .spawn(level, px, py, pz);
                }
            }
            // rad advances by a random 0 to 10 degrees per step, so 72 steps cover at most 720
            // degrees and usually less than a full sweep beyond the first turn.
            rad += Math.toRadians(10.0 * random.m_188500_());
        }

        // The ring phase jumps a quarter turn per tick: ticks 6 gives 6 % 4 = 2, so it starts at
        // 180 degrees.
        double rad1 = Math.toRadians(90.0 * (ticks % 4.0));
        // The ring radius grows 4 per tick and wraps at 16 (21 - 5). Ticks 6 gives 24 % 16 = 8, so
        // the five rings below start at radius 8 and go out to 12.
        double distance = (4.0 * ticks) % (range * 0.5 - 5.0);
        
        for(int index1 = 0; index1 < 5; index1++) {
             for(int index2 = 0; index2 < 72; index2++) {
                 rad1 += Math.toRadians(10.0 * random.m_188500_());
                 // Each of the 5 × 72 steps spawns with a 0.025 chance, so a ring shows as a few
                 // sparks rather than a full circle.
                 if (random.m_188500_() < 0.025) {
                     double px = cx + Math.cos(rad1) * distance;
                     double py = cy + 0.25;
                     double pz = cz + Math.sin(rad1) * distance;
                     // The target lies one block further out along the same angle and is raised by
                     // up to 0.25 × distance / 16. The direction therefore points outward and
                     // slightly up, more steeply on outer rings.
                     double tX = cx + Math.cos(rad1) * (distance + 1.0);
                     double tY = cy + 0.25 + (random.m_188500_() * 0.25 * 1.0 * (distance / (range * 0.5 - 5.0)));
                     double tZ = cz + Math.sin(rad1) * (distance + 1.0);
                     double dx = tX - px;
                     double dy = tY - py;
                     double dz = tZ - pz;
                     double baseDist = Math.sqrt(dx*dx + dy*dy + dz*dz);
                     if (baseDist != 0) { dx /= baseDist; dy /= baseDist; dz /= baseDist; }
                     // Speed falls linearly with radius: distance 8 gives 1 - 8/16 = 0.5. Since
                     // distance gains 1 per ring after the wrap, a start of 15 reaches 19 on the
                     // last ring, which gives -0.1875 and sends those sparks inward.
                     double speed = 1.0 * (1.0 - (distance / (range * 0.5 - 5.0)));
                     // This rotates the unit direction by 0.5 degrees about a random unit axis
                     // using Rodrigues' formula, v cos θ + (k × v) sin θ + k (k · v)(1 - cos θ).
                     // Each spark therefore deviates very slightly from the pure outward path.
                     double rad_inacc = Math.toRadians(0.5);
                     double cosTheta = Math.cos(rad_inacc);
                     double sinTheta = Math.sin(rad_inacc);
                     double rnd1 = random.m_188500_() - 0.5;
                     double rnd2 = random.m_188500_() - 0.5;
                     double rnd3 = random.m_188500_() - 0.5;
                     double rDist = Math.sqrt(rnd1*rnd1 + rnd2*rnd2 + rnd3*rnd3);
                     if (rDist != 0) { rnd1 /= rDist; rnd2 /= rDist; rnd3 /= rDist; }
                     double cross1 = rnd2 * dz - rnd3 * dy;
                     double cross2 = rnd3 * dx - rnd1 * dz;
                     double cross3 = rnd1 * dy - rnd2 * dx;
                     double dot = rnd1 * dx + rnd2 * dy + rnd3 * dz;
                     double dirX = dx * cosTheta + cross1 * sinTheta + rnd1 * dot * (1.0 - cosTheta);
                     double dirY = dy * cosTheta + cross2 * sinTheta + rnd2 * dot * (1.0 - cosTheta);
                     double dirZ = dz * cosTheta + cross3 * sinTheta + rnd3 * dot * (1.0 - cosTheta);
                     double vx = dirX * speed;
                     double vy = dirY * speed;
                     double vz = dirZ * speed;
                     // The spawn point is scattered by up to ±0.25 on each axis around the ring
                     // point.
                     double caliber = 0.5;
                     double spawnX = px + caliber * (random.m_188500_() - 0.5);
                     double spawnY = py + caliber * (random.m_188500_() - 0.5);
                     double spawnZ = pz + caliber * (random.m_188500_() - 0.5);
                     WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(0.15f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, new Color(200, 200, 255)).build())
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setLifetime(10 + random.m_188503_(10))
                        .setMotion(vx, vy, vz)
                        .spawn(level, spawnX, spawnY, spawnZ);
                 }
             }
             // Each of the five rings sits one block further out than the last, so one call draws
             // concentric rings 1 block apart.
             distance += 1.0;
        }
    }
}
