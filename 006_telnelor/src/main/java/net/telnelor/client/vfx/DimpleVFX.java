/*
 * Spawns the particle effects for a beam, all built with Lodestone's particle builder: a rotating
 * spiral that pulls inward while the beam charges, flat rings aimed along the look direction,
 * sparks where the beam hits, and a trail and a burst for an overrun. Every method is static and
 * keeps no state between calls. Motion and color are keyed to the level's game time, so calls on
 * successive ticks rotate the spiral and shift the hue. With isGodBeam, colors come from a hue
 * that cycles with time; otherwise they are fixed greens. Every particle uses additive,
 * full-bright rendering with no-clip.
 */
package net.telnelor.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * Particle effects for the Dimple beam: charge spiral, rings, impact sparks and overrun bursts.
 */
public class DimpleVFX {

    /**
     * Spawns one tick of charge particles around pos: 4 spiral arms of 6 points each (24
     * particles), plus 5 stray particles drifting toward the center.
     */
    public static void spawnBeamCharge(Level level, Vec3 pos, Vec3 lookDir, boolean isGodBeam) {
        RandomSource random = level.f_46441_;

        // The hue advances 10 degrees per tick and wraps every 36 ticks. For example, at time 40
        // it is 400 % 360 = 40 degrees, giving 40 / 360 ≈ 0.111.
        float baseHue = level.m_46467_() * 10.0f % 360.0f / 360f;

        // Keep the spiral perpendicular to look direction.
        Vec3 normal = lookDir.m_82556_() > 0 ? lookDir.m_82541_() : new Vec3(0, 1, 0);
        // If the look direction is nearly vertical, crossing it with the y axis would give a
        // near-zero vector. In that case the x axis is used as the reference, so that right never
        // degenerates.
        Vec3 upRef = Math.abs(normal.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // right and realUp are unit vectors perpendicular to normal and to each other. They form
        // the plane that the spiral is drawn in.
        Vec3 right = normal.m_82537_(upRef).m_82541_();
        Vec3 realUp = right.m_82537_(normal).m_82541_();

        // The whole spiral rotates 0.25 radians per tick, so one full turn takes about 25 ticks.
        double phase = level.m_46467_() * 0.25;
        int arms = 4;
        int points = 6;

        for (int arm = 0; arm < arms; arm++) {
            // The arms start at quarter turns from each other: 0, π/2, π and 3π/2 added to the
            // phase.
            double armBaseAngle = phase + (arm * Math.PI / 2.0);

            for (int point = 0; point < points; point++) {
                // t runs 0, 0.2, 0.4, 0.6, 0.8 and 1 along each arm. A point count of 1 would
                // divide by zero here.
                double t = point / (double) (points - 1);
                double radius = 0.4 + t * 2.5;
                // Along an arm, the radius grows from 0.4 to 2.9 while the angle twists by 2.2
                // radians, which curls each arm into a spiral.
                double angle = armBaseAngle + t * 2.2;

                Vec3 offset = right.m_82490_(Math.cos(angle) * radius).m_82549_(realUp.m_82490_(Math.sin(angle) * radius));
                // A random offset of up to ±0.2 along the normal gives the flat spiral some
                // thickness.
                double depth = (random.m_188500_() - 0.5) * 0.4;
                offset = offset.m_82549_(normal.m_82490_(depth));

                Vec3 spawnPos = pos.m_82549_(offset);
                double pullSpeed = 0.3 + t * 0.3;
                // Each particle moves back along its own offset, toward pos. Outer points are
                // pulled faster: 0.3 at t = 0 and 0.6 at t = 1. The depth jitter is included in
                // the offset, so the pull is not purely in the plane.
                Vec3 motion = offset.m_82541_().m_82490_(-pullSpeed);

                Color color1;
                Color color2;
                if (isGodBeam) {
                    // Outer points and random jitter shift the hue up to 0.3 past the base hue.
                    // The % 1.0f keeps it in the 0 to 1 hue range.
                    float hue = (baseHue + (float) t * 0.2f + random.m_188501_() * 0.1f) % 1.0f;
                    color1 = Color.getHSBColor(hue, 1.0f, 1.0f);
                    color2 = Color.getHSBColor((hue + 0.1f) % 1.0f, 1.0f, 0.8f);
                } else {
                    color1 = new Color(85, 255, 85);
                    color2 = new Color(34, 170, 34);
                }

                LodestoneWorldParticleType particleType =
                        AnomaliesModParticles.PIXEL_PARTICLE.get();

                // Each particle fades from 0.8 and shrinks from a size of 0.2 at the center to
                // 0.15 at the tip. It lives 8 to 13 ticks, since the random bonus is 0 to 5.
                WorldParticleBuilder.create(particleType)
                        .setTransparencyData(GenericParticleData.create(0.8f, 0.0f)
                                .setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(0.2f - (float) (t * 0.05), 0.0f)
                                .setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(color1, color2).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
                        .setLifetime(8 + random.m_188503_(6))
                        .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            }
        }

        for (int i = 0; i < 5; i++) {
            // Stray particles start anywhere in a 3-block cube centered on pos.
            double rx = pos.f_82479_ + (random.m_188500_() - 0.5) * 3.0;
            double ry = pos.f_82480_ + (random.m_188500_() - 0.5) * 3.0;
            double rz = pos.f_82481_ + (random.m_188500_() - 0.5) * 3.0;

            Vec3 p = new Vec3(rx, ry, rz);
            // Each stray heads toward pos at a random speed between 0.2 and 0.5.
            Vec3 m = pos.m_82546_(p).m_82541_().m_82490_(0.2 + random.m_188500_() * 0.3);

            Color pColor = isGodBeam ? Color.getHSBColor(random.m_188501_(), 1.0f, 1.0f) : new Color(85, 255, 85);

            LodestoneWorldParticleType particleType =
                    AnomaliesModParticles.PIXEL_PARTICLE.get();

            WorldParticleBuilder.create(particleType)
                    .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).build())
                    .setScaleData(GenericParticleData.create(0.1f, 0.0f).build())
                    .setColorData(ColorParticleData.create(pColor, pColor.darker()).build())
                    .setLifetime(10)
                    .setMotion(m.f_82479_, m.f_82480_, m.f_82481_)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, rx, ry, rz);
        }
    }

    /**
     * Spawns one ring at pos, facing lookDir. With expand, the ring grows from 0.1 to 2.5 over 15
     * ticks while it fades in to 0.8. Without expand, it collapses from 2.5 to 0 in 5 ticks while
     * it fades out.
     */
    public static void spawnBeamRing(Level level, Vec3 pos, Vec3 lookDir, boolean isGodBeam, boolean expand) {
        float timeHue = level.m_46467_() * 10.0f % 360.0f / 360f;

        Color c1;
        Color c2;
        if (isGodBeam) {
            c1 = Color.getHSBColor(timeHue, 1.0f, 1.0f);
            c2 = Color.getHSBColor((timeHue + 0.1f) % 1.0f, 1.0f, 0.8f);
        } else {
            c1 = new Color(85, 255, 85);
            c2 = new Color(34, 170, 34);
        }

        int lifetime = expand ? 15 : 5;
        float startScale = expand ? 0.1f : 2.5f;
        float endScale = expand ? 2.5f : 0.0f;
        float startAlpha = expand ? 0.0f : 0.8f;
        float endAlpha = expand ? 0.8f : 0.0f;

        LodestoneWorldParticleType ringType =
                AnomaliesModParticles.RING_PARTICLE.get();

        // The spin offset follows game time, wrapped at about 2π, so rings spawned on different
        // ticks start at different angles. The directional behavior orients the ring along
        // lookDir. The small 0.01 motion along lookDir lets the ring drift forward.
        WorldParticleBuilder.create(ringType)
                .setTransparencyData(GenericParticleData.create(startAlpha, endAlpha).build())
                .setScaleData(GenericParticleData.create(startScale, endScale)
                        .setEasing(expand ? Easing.CUBIC_OUT : Easing.CUBIC_IN).build())
                .setColorData(ColorParticleData.create(c1, c2).build())
                .setSpinData(SpinParticleData.create(0.2f, 0.6f)
                        .setSpinOffset(level.m_46467_() * 0.2f % 6.28f)
                        .setEasing(Easing.LINEAR).build())
                .setLifetime(lifetime)
                .setBehavior(new DirectionalBehaviorComponent(lookDir))
                .setMotion(lookDir.m_82490_(0.01))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * Spawns one impact spark per call at the hit point. On even game ticks it also spawns a
     * brighter white flash.
     */
    public static void spawnBeamImpactParticles(Level level, Vec3 endPosition, Vec3 hitNormal, boolean isGodBeam) {
        float timeHue = level.m_46467_() * 10.0f % 360.0f / 360f;

        Color color1 = isGodBeam ? Color.getHSBColor(timeHue, 1.0f, 1.0f) : new Color(85, 255, 85);
        Color color2 = isGodBeam ? Color.getHSBColor((timeHue + 0.1f) % 1.0f, 1.0f, 0.8f) : new Color(34, 170, 34);

        LodestoneWorldParticleType particleType =
                AnomaliesModParticles.PIXEL_PARTICLE.get();

        // Random motion is added to a push of 0.1 along the hit normal, so sparks tend to leave
        // the surface instead of spreading evenly.
        WorldParticleBuilder.create(particleType)
                .setTransparencyData(GenericParticleData.create(0.5f, 0.0f).build())
                .setScaleData(GenericParticleData.create(0.5f, 0.0f)
                        .setEasing(Easing.SINE_OUT).build())
                .setColorData(ColorParticleData.create(color1, color2).build())
                .setLifetime(20)
                .setRandomMotion(0.05f)
                .addMotion(hitNormal.f_82479_ * 0.1, hitNormal.f_82480_ * 0.1, hitNormal.f_82481_ * 0.1)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, endPosition.f_82479_, endPosition.f_82480_, endPosition.f_82481_);

        // Limiting the flash to even ticks halves its rate. In god mode, its end color is 0.3 hue
        // ahead of the spark color, so the flash contrasts with it.
        if (level.m_46467_() % 2 == 0) {
            Color flashColor1 = isGodBeam ? Color.getHSBColor((timeHue + 0.3f) % 1.0f, 1.0f, 1.0f) : color1;

            WorldParticleBuilder.create(particleType)
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).build())
                    .setScaleData(GenericParticleData.create(0.4f, 0.0f).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, flashColor1).build())
                    .setLifetime(15)
                    .setRandomMotion(0.1f)
                    .addMotion(hitNormal.f_82479_ * 0.15, hitNormal.f_82480_ * 0.15, hitNormal.f_82481_ * 0.15)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, endPosition.f_82479_, endPosition.f_82480_, endPosition.f_82481_);
        }
    }

    /**
     * Spawns 2 small particles per call that stay almost in place, drifting at most ±0.05 per
     * axis. They fade from white to the primary color over 10 to 14 ticks.
     */
    public static void spawnOverrunTrail(Level level, Vec3 pos, boolean isGodBeam) {
        RandomSource random = level.f_46441_;
        float baseHue = level.m_46467_() * 10.0f % 360.0f / 360f;
        Color primary = isGodBeam ? Color.getHSBColor(baseHue, 1.0f, 1.0f) : new Color(85, 255, 85);

        for (int i = 0; i < 2; i++) {
            double mx = (random.m_188500_() - 0.5) * 0.1;
            double my = (random.m_188500_() - 0.5) * 0.1;
            double mz = (random.m_188500_() - 0.5) * 0.1;

            LodestoneWorldParticleType particleType =
                    AnomaliesModParticles.PIXEL_PARTICLE.get();

            WorldParticleBuilder.create(particleType)
                    .setTransparencyData(GenericParticleData.create(0.6f, 0.0f)
                            .setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15f, 0.0f)
                            .setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, primary).build())
                    .setLifetime(10 + random.m_188503_(5))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * Spawns a burst whose particle count, speed and size all scale with radius.
     */
    public static void spawnOverrunExplosion(Level level, Vec3 pos, boolean isGodBeam, float radius) {
        RandomSource random = level.f_46441_;

        float baseHue = level.m_46467_() * 10.0f % 360.0f / 360f;
        Color color1 = isGodBeam ? Color.getHSBColor(baseHue, 1.0f, 1.0f) : new Color(85, 255, 85);
        Color color2 = isGodBeam ? Color.getHSBColor((baseHue + 0.1f) % 1.0f, 1.0f, 0.8f) : new Color(34, 170, 34);

        // The count truncates toward zero. Radius 1.5 gives 45 particles, and any radius below
        // 1/30 gives none, so the loop does not run.
        int particles = (int) (30 * radius);

        for (int i = 0; i < particles; i++) {
            // Speed ranges from 0.3 to 0.3 + 0.6 × radius. Each axis takes a random fraction
            // within ±half that speed. For radius 2, speed is between 0.3 and 1.5, so each axis
            // moves at most ±0.75.
            double speed = 0.3 + random.m_188500_() * 0.6 * radius;
            double mx = (random.m_188500_() - 0.5) * speed;
            double my = (random.m_188500_() - 0.5) * speed;
            double mz = (random.m_188500_() - 0.5) * speed;

            LodestoneWorldParticleType particleType =
                    AnomaliesModParticles.PIXEL_PARTICLE.get();

            // The starting size is 0.3 × radius, so larger bursts also have larger particles.
            // Lifetimes range from 10 to 24 ticks.
            WorldParticleBuilder.create(particleType)
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f)
                            .setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.3f * radius, 0.0f)
                            .setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(color1, color2).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
                    .setLifetime(10 + random.m_188503_(15))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }
}
