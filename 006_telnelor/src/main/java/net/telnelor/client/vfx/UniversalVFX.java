/*
 * Spawns client-side particle effects for a dash ability: a trail along a movement vector
 * (spawnBlitzDash, and the denser spawnBlitzRushDash), a spark burst at a hit point, and a
 * ring-plus-streaks flash where a dash ends. The methods are independent and keep no state between
 * calls. Each returns at once when the client reports paused, takes its randomness from r read off
 * the given level, and builds its particles with Lodestone's WorldParticleBuilder. The size
 * argument scales spatial spread and particle scale, and also the counts of the loops bounded by a
 * float times size, so zero or negative size suppresses those loops entirely.
 */
package net.telnelor.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.SparkBehaviorComponent;

/**
 * ═══════════════════════════════════════════════════════════════════════
 * UNIVERSAL VFX SYSTEM
 * ═══════════════════════════════════════════════════════════════════════
 *
 * Generic client-side particle effect spawners.
 * All effects use the additive LUMI_ADDITIVE render type and are skipped
 * while the game is paused.
 */
public class UniversalVFX {

    // ───────────────────────────────────────────────────────────────────
    // Effect Spawners
    // ───────────────────────────────────────────────────────────────────

    /**
     * Spawns a gray blitz dash trail along a velocity vector.
     * 
     * @param level   Client level
     * @param start   Start position
     * @param motion  Direction + speed (length = distance traveled)
     * @param size    Effect size multiplier (1.0 = default, 2.0 = double scale)
     */
    public static void spawnBlitzDash(Level level, Vec3 start, Vec3 motion, float size) {
        // The pause check comes before any random draw or allocation, so a paused call has no
        // effect at all.
        if (Minecraft.m_91087_().m_91104_()) return;
        // r is the level's own RandomSource object, not a fresh one, so the effect draws from the
        // level's sequence.
        RandomSource r = level.f_46441_;

        Color white  = new Color(0xFFFFFF);
        // Every particle in this method fades from gray to darkGray; the Color objects are rebuilt
        // on each call.
        Color gray   = new Color(0xB4B4B4);
        Color darkGray  = new Color(0x3C3C3C);

        // distance sets how many core segments and afterimage divisions are spawned and how far
        // along the path the outer sparks may land.
        double distance = motion.m_82553_();
        // A non-positive distance takes the fixed (0,1,0) instead of deriving dir from motion, so
        // a zero motion still gives the spark ring below a direction to build around.
        Vec3 dir = distance > 0 ? motion.m_82541_() : new Vec3(0, 1, 0);
        // Eight core particles per unit of distance, truncated: distance 3.0 gives 24 segments,
        // 0.1 gives 0, so a very short dash spawns no core streak at all.
        int segments = (int)(distance * 8); // scale with distance
        // The cap is reached from distance 18.75 on, so a 30-long dash also gets 150 segments and
        // its streaks sit further apart.
        if (segments > 150) segments = 150;

        for (int i = 0; i < segments; i++) {
            // t runs from 0 up to (segments-1)/segments, so the first streak sits on start and the
            // last stops one step short of start plus motion; with segments 0 the loop never runs,
            // which also keeps this division from dividing by zero.
            double t = (double)i / segments;
            Vec3 pos = start.m_82549_(motion.m_82490_(t));

            // Core streak
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(), new SparkBehaviorComponent(GenericParticleData.create(0.8f, 0f).build()))
                .setTransparencyData(GenericParticleData.create(0.4f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.15f * size, 0.0f).setEasing(Easing.SINE_OUT).build())
                .setColorData(ColorParticleData.create(gray, darkGray).build())
                .setLifetime(8 + r.m_188503_(5))
                .setMotion(dir.m_82490_(0.05))
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // Afterimages: particle clusters along the trail
        int afterimages = Math.max(2, (int)(distance / 5));
        // afterimages counts divisions of the path, not clusters: a runs from 1 to afterimages-1,
        // so the floor of 2 gives one cluster at the midpoint, and distance 25 gives 5 divisions
        // with clusters at t = 0.2, 0.4, 0.6 and 0.8.
        for (int a = 1; a < afterimages; a++) {
            Vec3 afterImagePos = start.m_82549_(motion.m_82490_((double)a / afterimages));
            // The bound compares an int with a float, so size 1.0 spawns 40 particles per cluster,
            // 0.5 spawns 20 and 1.5 spawns 60.
            for (int j = 0; j < 40f * size; j++) {
                double ox = (r.m_188500_() - 0.5) * 1.0 * size;
                // The oy spread uses twice the multiplier of ox and oz, stretching each cluster
                // along that axis.
                double oy = (r.m_188500_() - 0.5) * 2.0 * size;
                double oz = (r.m_188500_() - 0.5) * 1.0 * size;
                // Afterimage particles carry no SparkBehaviorComponent, unlike the core streaks
                // and outer sparks, and drift slowly along dir; their lifetime of 10 + 2a gives 16
                // for the cluster at a = 3 against 12 for a = 1.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.15f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.06f * size, 0.0f).build())
                    .setColorData(ColorParticleData.create(gray, darkGray).build())
                    .setLifetime(10 + a * 2) // farther afterimages last longer
                    .setMotion(dir.m_82490_(0.02))
                    .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, afterImagePos.f_82479_ + ox, afterImagePos.f_82480_ + oy, afterImagePos.f_82481_ + oz);
            }
        }

        // Scattered outer sparks on main trail (wide cone)
        for (int j = 0; j < 20f * size; j++) {
            // offsetR is 0.8 plus a random term times 2.0, all multiplied by size, and becomes the
            // radius of the ring built below.
            double offsetR = size * (0.8 + r.m_188500_() * 2.0);
            double angle = r.m_188500_() * Math.PI * 2;
            // perp1 starts as a fixed reference, switched from (0,1,0) to (1,0,0) when the checked
            // component of dir exceeds 0.9 in magnitude, so the reference does not lie almost
            // along a dir that points close to (0,1,0).
            Vec3 perp1 = Math.abs(dir.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            // perp2 comes from dir and the reference, then perp1 is recomputed from perp2 and dir,
            // giving two directions around the trail line; both are rebuilt for every spark
            // although dir does not change inside the loop.
            Vec3 perp2 = dir.m_82537_(perp1).m_82541_();
            perp1 = perp2.m_82537_(dir).m_82541_();
            // Pairing perp2 with the cosine and perp1 with the sine of the random angle places the
            // spark on a circle of radius offsetR around the trail line.
            Vec3 offset = perp2.m_82490_(Math.cos(angle) * offsetR)
                    .m_82549_(perp1.m_82490_(Math.sin(angle) * offsetR));
            // Adding a random fraction of distance along dir slides that circle down the trail, so
            // sparks spread over the whole path rather than clustering at start.
            Vec3 sparkPos = start.m_82549_(offset).m_82549_(dir.m_82490_(r.m_188500_() * distance));

            // Outer sparks get a SparkBehaviorComponent value of 3 plus a random part, against 0.8
            // for the core, and a motion along dir of 2.0 plus a random part, far faster than the
            // core's 0.05, so they shoot ahead in the dash direction.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(), new SparkBehaviorComponent(GenericParticleData.create(3f + r.m_188501_() * 2f, 0f).setEasing(Easing.EXPO_OUT).build()))
                .setTransparencyData(GenericParticleData.create(0.25f, 0.0f).setEasing(Easing.CUBIC_IN).build())
                .setScaleData(GenericParticleData.create(0.04f * size, 0.0f).build())
                .setColorData(ColorParticleData.create(gray, darkGray).build())
                .setLifetime(6 + r.m_188503_(4))
                .setMotion(dir.m_82490_(2.0 + r.m_188500_() * 2.0))
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, sparkPos.f_82479_, sparkPos.f_82480_, sparkPos.f_82481_);
        }
    }

    /**
     * Larger, denser variant of the blitz dash.
     * Uses more particles, particle-based afterimages, and bigger outer sparks.
     */
    public static void spawnBlitzRushDash(Level level, Vec3 start, Vec3 motion, float size) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource r = level.f_46441_;

        Color white  = new Color(0xFFFFFF);
        Color gray   = new Color(0xB4B4B4);
        Color darkGray  = new Color(0x3C3C3C);

        // Runs the same three passes as spawnBlitzDash with larger constants; the two methods
        // share no code, so a change to one does not reach the other.
        double distance = motion.m_82553_();
        Vec3 dir = distance > 0 ? motion.m_82541_() : new Vec3(0, 1, 0);
        // ── Core trail with dense segments ──
        int segments = (int)(distance * 10); // denser than normal
        // Ten segments per unit of distance, capped at 200: the cap is reached at distance 20, and
        // below 0.1 no core is spawned.
        if (segments > 200) segments = 200;

        for (int i = 0; i < segments; i++) {
            // As in spawnBlitzDash, a segments value of 0 skips the loop, so this division is
            // never reached with a zero divisor.
            double t = (double)i / segments;
            Vec3 pos = start.m_82549_(motion.m_82490_(t));

            // Thicker core streaks — larger than normal
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(), new SparkBehaviorComponent(GenericParticleData.create(1.0f, 0f).build()))
                .setTransparencyData(GenericParticleData.create(0.4f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.2f * size, 0.0f).setEasing(Easing.SINE_OUT).build())
                .setColorData(ColorParticleData.create(gray, darkGray).build())
                .setLifetime(6 + r.m_188503_(4))
                .setMotion(dir.m_82490_(0.1))
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // ── PARTICLE-BASED AFTERIMAGES ──
        int afterimages = Math.max(3, (int)(distance / 4));
        // With the floor of 3, even a short rush gets clusters at t = 1/3 and 2/3; distance 20
        // gives 5 divisions and four clusters from 0.2 to 0.8.
        for (int a = 1; a < afterimages; a++) {
            double aT = (double) a / afterimages;
            Vec3 imagePos = start.m_82549_(motion.m_82490_(aT));
            // Cluster of particles at each afterimage position — creates a fading ghost
            for (int p = 0; p < 50f * size; p++) {
                // Spread multipliers 1.2 and 2.2 are wider than the plain dash's 1.0 and 2.0, and
                // each cluster holds 50 times size particles.
                double ox = (r.m_188500_() - 0.5) * 1.2 * size;
                double oy = (r.m_188500_() - 0.5) * 2.2 * size;
                double oz = (r.m_188500_() - 0.5) * 1.2 * size;
                // Keeps the plain dash's lifetime rule of 10 + 2a but starts more opaque, at 0.2,
                // and larger, at 0.08 times size.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.2f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.08f * size, 0.0f).build())
                    .setColorData(ColorParticleData.create(gray, darkGray).build())
                    .setLifetime(10 + a * 2)
                    .setMotion(dir.m_82490_(0.05))
                    .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, imagePos.f_82479_ + ox, imagePos.f_82480_ + oy, imagePos.f_82481_ + oz);
            }
        }

        // ── Outer spark cone — sparks flying along the dash ──
        for (int j = 0; j < 25.0f * size; j++) {
            // The constants 0.6 and 2.5 replace the plain dash's 0.8 and 2.0, so the rush spark
            // ring can start closer to the trail and reach wider.
            double offsetR = size * (0.6 + r.m_188500_() * 2.5);
            double angle = r.m_188500_() * Math.PI * 2;
            // Same reference-axis construction as in spawnBlitzDash.
            Vec3 perp1 = Math.abs(dir.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            Vec3 perp2 = dir.m_82537_(perp1).m_82541_();
            perp1 = perp2.m_82537_(dir).m_82541_();
            Vec3 offset = perp2.m_82490_(Math.cos(angle) * offsetR)
                    .m_82549_(perp1.m_82490_(Math.sin(angle) * offsetR));
            Vec3 sparkPos = start.m_82549_(offset).m_82549_(dir.m_82490_(r.m_188500_() * distance));

            // These sparks fade from white to gray rather than gray to darkGray, move along dir at
            // 2.5 plus a random part, and number 25 times size.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(), new SparkBehaviorComponent(GenericParticleData.create(4.0f + r.m_188501_() * 2f, 0f).setEasing(Easing.EXPO_OUT).build()))
                .setTransparencyData(GenericParticleData.create(0.3f, 0.0f).setEasing(Easing.CUBIC_IN).build())
                .setScaleData(GenericParticleData.create(0.05f * size, 0.0f).build())
                .setColorData(ColorParticleData.create(white, gray).build())
                .setLifetime(5 + r.m_188503_(3))
                .setMotion(dir.m_82490_(2.5 + r.m_188500_() * 2.5))
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, sparkPos.f_82479_, sparkPos.f_82480_, sparkPos.f_82481_);
        }
    }

    /**
     * Spawns a white-gray spark burst at an impact point.
     */
    public static void spawnBlitzImpact(Level level, Vec3 pos, float size) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource r = level.f_46441_;
        Color white = new Color(0xFFFFFF);
        Color gray = new Color(0xB4B4B4);

        // The count is 30 times size, so 30 at size 1 and 15 at size 0.5; all start at pos and
        // differ only in direction, speed, spin and lifetime.
        for (int i = 0; i < 30f * size; i++) {
            double speed = 0.5 + r.m_188500_() * 1.5;
            // Three random components give each particle its own heading, scaled to speed, so the
            // burst spreads out around pos.
            Vec3 burstMotion = new Vec3(
                    r.m_188500_() - 0.5,
                    r.m_188500_() - 0.5,
                    r.m_188500_() - 0.5
            ).m_82541_().m_82490_(speed);

            // The spin data draws a random spin direction from r between 0.3 and 0.8.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(), new SparkBehaviorComponent(GenericParticleData.create(1.5f, 0f).build()))
                .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.05f * size, 0.0f).build())
                .setColorData(ColorParticleData.create(white, gray).build())
                .setSpinData(SpinParticleData.createRandomDirection(r, 0.3f, 0.8f).build())
                .setLifetime(10 + r.m_188503_(10))
                .setMotion(burstMotion.f_82479_, burstMotion.f_82480_, burstMotion.f_82481_)
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * Marks where a dash ends: one ring that grows from 0.1 to 3.2 times size over a fixed
     * lifetime of 10, a handful of outward streaks and a three-particle puff; the streak and puff
     * counts do not depend on size.
     */
    public static void spawnBlitzStop(Level level, Vec3 pos, float size) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource r = level.f_46441_;
        Color white = new Color(0xFFFFFF);
        Color lightGray = new Color(0xD2D2D2);
        Color darkGray = new Color(0x4B4B4B);

        // — Expanding ring flash at the stop point —
        WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
            .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).build())
            .setScaleData(GenericParticleData.create(0.1f, 3.2f * size).setEasing(Easing.CUBIC_OUT).build())
            .setColorData(ColorParticleData.create(white, lightGray).build())
            .setLifetime(10)
            .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
            .setFullBrightLighting()
            .enableNoClip()
            .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // — Spawn several streaks —
        // Streaks start around the impact point and move outward
        int streaks = 6 + r.m_188503_(4);
        // The streak count is 6 plus a random part drawn from r.
        for (int i = 0; i < streaks; i++) {
            // Random offset for start position, pushed out to a minimum distance
            Vec3 startOffset = new Vec3(
                (r.m_188500_() - 0.5) * 1.6 * size,
                (r.m_188500_() - 0.5) * 1.6 * size,
                (r.m_188500_() - 0.5) * 1.6 * size
            );
            double dist = startOffset.m_82553_();
            // If the offset's length dist is under 0.6 times size it is rescaled to exactly that
            // length; at size 1 an offset of length 0.3 is pushed to 0.6, so no streak starts
            // closer than 0.6 times size to pos, while longer offsets keep their length.
            if (dist < 0.6 * size) {
                startOffset = startOffset.m_82541_().m_82490_(0.6 * size);
            }
            Vec3 startPos = pos.m_82549_(startOffset);
            
            // Apply a random perturbation to the outward direction
            Vec3 erratic = new Vec3(
                (r.m_188500_() - 0.5) * 0.4,
                (r.m_188500_() - 0.5) * 0.4,
                (r.m_188500_() - 0.5) * 0.4
            );
            // Building the heading from startOffset makes each streak fly away from pos along its
            // own start offset, bent only slightly, since erratic's 0.4 multiplier is small beside
            // the offset's minimum length of 0.6 at size 1.
            Vec3 finalDir = startOffset.m_82549_(erratic).m_82541_();
            double speed = 0.5 + r.m_188500_() * 0.7;
            Vec3 velocity = finalDir.m_82490_(speed);

            // setLifeDelay with a random value staggers when the streaks appear, and the spark
            // value of 0.5 times size ties their streak length to size.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(), new SparkBehaviorComponent(GenericParticleData.create(0.5f * size, 0f).setEasing(Easing.EXPO_OUT).build()))
                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                .setScaleData(GenericParticleData.create(0.035f * size, 0.0f).build())
                .setColorData(ColorParticleData.create(white, darkGray).build())
                .setLifetime(6 + r.m_188503_(5))
                .setLifeDelay(r.m_188503_(3))
                .setMotion(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_)
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
        }

        // — Dim cloud puff —
        for(int i = 0; i < 3; i++) {
            // The 0.1 multiplier keeps the puff's motion far below the streaks' speeds, so the
            // three particles barely drift from pos.
            double mx = (r.m_188500_() - 0.5) * 0.1;
            double my = (r.m_188500_() - 0.5) * 0.1;
            double mz = (r.m_188500_() - 0.5) * 0.1;
            
            // Unlike every other particle in this class, the puff never calls
            // setFullBrightLighting, and its lifetime is fixed at 8.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get()) // small pixel particles for smoke
                .setTransparencyData(GenericParticleData.create(0.5f, 0.0f).setEasing(Easing.SINE_OUT).build())
                .setScaleData(GenericParticleData.create(0.05f * size, 0.0f).build())
                .setColorData(ColorParticleData.create(lightGray, darkGray).build())
                .setLifetime(8)
                .setMotion(mx, my, mz)
                .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }
}
