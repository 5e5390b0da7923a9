/*
 * Spawns client-side particle layers for a psychic ability in three independent calls: a launch
 * burst along a look direction, a charging swirl around a point, and an impact spray off a surface
 * normal. The methods share no state. Each one reads the level's f_46441_ random source, and
 * launch and charge also use its m_46467_() value to vary rotation between calls. Launch and
 * charge build a right/up frame perpendicular to their direction in the same way and use it to lay
 * rings out around pos. Every particle uses LUMI_ADDITIVE rendering, full brightness and no
 * clipping.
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
import team.lodestar.lodestone.systems.particle.world.behaviors.components.SparkBehaviorComponent;

public class PsychicVFX {

    /**
     * Stacks two star sprites and one circle sprite at pos, each growing from small to large
     * scale, then adds inward wisps, forward sparks and slow drifting specks around the same
     * point.
     */
    public static void spawnPsychicLaunch(final Level level, final Vec3 pos, final Vec3 lookDir) {
        Color beamRed    = new Color(0xFF, 0x14, 0x14);
        Color beamOrange = new Color(0xFF, 0x78, 0x14);
        Color foilPink   = new Color(0xE6, 0xB4, 0xFF);
        Vec3 normDir = lookDir.m_82541_();

        WorldParticleBuilder.create(AnomaliesModParticles.STAR_PARTICLE.get())
            .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
            .setScaleData(GenericParticleData.create(0.1f, 1.1f).setEasing(Easing.CUBIC_OUT).build())
            .setColorData(ColorParticleData.create(beamRed, beamOrange).build())
            .setSpinData(SpinParticleData.create(0.2f, 0.6f)
                .setSpinOffset((level.m_46467_() * 0.2f) % 6.28f)
                .setEasing(Easing.LINEAR).build())
            .setLifetime(14)
            .setBehavior(new DirectionalBehaviorComponent(normDir))
            .setMotion(normDir.m_82490_(0.01))
            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
            .setFullBrightLighting().enableNoClip()
            .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        WorldParticleBuilder.create(AnomaliesModParticles.STAR_PARTICLE.get())
            .setTransparencyData(GenericParticleData.create(0.7f, 0f).build())
            .setScaleData(GenericParticleData.create(0.05f, 0.9f).setEasing(Easing.CUBIC_OUT).build())
            .setColorData(ColorParticleData.create(foilPink, Color.WHITE).build())
            .setSpinData(SpinParticleData.create(-0.2f, -0.5f)
                .setSpinOffset((level.m_46467_() + 1) * -0.2f % 6.28f)
                .setEasing(Easing.LINEAR).build())
            .setLifetime(12)
            .setBehavior(new DirectionalBehaviorComponent(normDir))
            .setMotion(normDir.m_82490_(0.01))
            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
            .setFullBrightLighting().enableNoClip()
            .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
            .setTransparencyData(GenericParticleData.create(0.8f, 0f).build())
            .setScaleData(GenericParticleData.create(0.1f, 1.8f).setEasing(Easing.CUBIC_OUT).build())
            .setColorData(ColorParticleData.create(beamOrange, beamRed).build())
            .setSpinData(SpinParticleData.create(0.15f, 0.4f)
                .setSpinOffset((level.m_46467_() * 0.15f) % 6.28f)
                .setEasing(Easing.LINEAR).build())
            .setLifetime(16).setLifeDelay(2)
            .setBehavior(new DirectionalBehaviorComponent(normDir))
            .setMotion(normDir.m_82490_(0.01))
            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
            .setFullBrightLighting().enableNoClip()
            .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // Ten wisps start on a ring of radius 1 to 2 around pos, set back by up to 0.3 against
        // normDir, and each tick they move 0.18 of their offset back toward pos.
        for (int i = 0; i < 10; i++) {
            double r     = 1.0 + level.f_46441_.m_188500_() * 1.0;
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            // The helper axis becomes (1,0,0) when normDir is near vertical, so right does not
            // collapse before normalising.
            Vec3 right = normDir.m_82537_(Math.abs(normDir.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
            Vec3 up    = right.m_82537_(normDir).m_82541_();
            Vec3 offset = right.m_82490_(Math.cos(angle) * r).m_82549_(up.m_82490_(Math.sin(angle) * r));
            Vec3 spawnPos = pos.m_82549_(offset).m_82546_(normDir.m_82490_(level.f_46441_.m_188500_() * 0.3));
            Vec3 motion   = pos.m_82546_(spawnPos).m_82490_(0.18);
            Color wispColor = level.f_46441_.m_188499_() ? beamOrange : foilPink;
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0f, 0.8f, 0f).setEasing(Easing.SINE_IN, Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.15f, 0.04f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(wispColor, beamRed).build())
                .setLifetime(8 + level.f_46441_.m_188503_(6))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        }

        // Fourteen sparks leave along normDir, with each component jittered by up to 0.3 before
        // normalising, at a speed of 0.2 to 0.45, forming a forward cone.
        for (int i = 0; i < 14; i++) {
            double speed  = 0.2 + level.f_46441_.m_188500_() * 0.25;
            Vec3 spreadDir = normDir.m_82520_(
                (level.f_46441_.m_188500_() - 0.5) * 0.6,
                (level.f_46441_.m_188500_() - 0.5) * 0.6,
                (level.f_46441_.m_188500_() - 0.5) * 0.6
            ).m_82541_();
            Color sparkColor = level.f_46441_.m_188499_() ? beamOrange : foilPink;
            // The SparkBehaviorComponent gets its own value data for each spark, starting between
            // 0.18 and 0.40 and easing out to 0.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                    new SparkBehaviorComponent(
                        GenericParticleData.create(0.18f + level.f_46441_.m_188501_() * 0.22f, 0f)
                            .setEasing(Easing.EXPO_OUT).build()))
                .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.CUBIC_IN).build())
                .setScaleData(GenericParticleData.create(0.04f, 0f).build())
                .setColorData(ColorParticleData.create(Color.WHITE, sparkColor).build())
                .setLifetime(8 + level.f_46441_.m_188503_(6))
                .setMotion(spreadDir.m_82490_(speed))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // Twelve slow specks scatter in random directions at 0.04 to 0.16 and fade from their
        // colour to its darker shade over 12 to 23 ticks.
        for (int i = 0; i < 12; i++) {
            double speed = 0.04 + level.f_46441_.m_188500_() * 0.12;
            Vec3 randDir = new Vec3(
                level.f_46441_.m_188500_() - 0.5,
                level.f_46441_.m_188500_() - 0.5,
                level.f_46441_.m_188500_() - 0.5
            ).m_82541_();
            Color driftColor = level.f_46441_.m_188499_() ? beamRed : foilPink;
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.SINE_OUT).build())
                .setScaleData(GenericParticleData.create(0.08f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                .setColorData(ColorParticleData.create(driftColor, driftColor.darker()).build())
                .setSpinData(SpinParticleData.createRandomDirection(level.f_46441_, 0.1f, 0.4f).build())
                .setLifetime(12 + level.f_46441_.m_188503_(12))
                .setMotion(randDir.m_82490_(speed))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * Each call spawns only three particles, so the swirl builds up only over repeated calls.
     */
    public static void spawnPsychicCharge(final Level level, final Vec3 pos, final Vec3 lookDir) {
        final RandomSource random = level.f_46441_;
        // A lookDir whose m_82556_() is not positive falls back to (0,1,0), so the frame below
        // always has a direction.
        final Vec3 normDir = lookDir.m_82556_() > 0 ? lookDir.m_82541_() : new Vec3(0, 1, 0);
        final Vec3 right = normDir.m_82537_(Math.abs(normDir.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
        final Vec3 up = right.m_82537_(normDir).m_82541_();

        // The angle moves 0.4 radians per unit of m_46467_(), so repeated calls rotate the three
        // spawn points around pos.
        final double gameTime = level.m_46467_() * 0.4;
        final Color coreColor = new Color(255, 60, 120);
        final Color auraColor = new Color(180, 80, 255);

        // Anillo de aura girando alrededor de la posición y atraído hacia ella
        for (int i = 0; i < 3; i++) {
            // The three points sit 2π/3 apart; at gameTime 0 their angles are 0, about 2.09 and
            // about 4.19.
            double angle = gameTime + (i * Math.PI * 2 / 3);
            // r falls between 0.75 and 1.5, and each tick motion covers 0.12 of the offset back
            // toward pos, so particles drift inward while they fade in and out.
            double r = 1.5 * (1.0 - level.f_46441_.m_188500_() * 0.5);
            Vec3 offset = right.m_82490_(Math.cos(angle) * r).m_82549_(up.m_82490_(Math.sin(angle) * r));
            Vec3 spawnPos = pos.m_82549_(offset);
            Vec3 motion = pos.m_82546_(spawnPos).m_82490_(0.12);

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0f, 0.8f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                .setScaleData(GenericParticleData.create(0.14f, 0.02f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(coreColor, auraColor).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                .setLifetime(12 + random.m_188503_(6))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        }
    }

    /**
     * Sprays 25 sparks from pos around normal. Each direction is normal plus a jitter of up to
     * 0.75 per component, normalised, at a speed of 0.2 to 1.0.
     */
    public static void spawnPsychicImpact(final Level level, final Vec3 pos, final Vec3 normal) {
        final RandomSource random = level.f_46441_;
        final Color pink = new Color(255, 80, 180);
        final Color purple = new Color(140, 50, 255);
        final Color gold = new Color(255, 200, 50);

        for (int i = 0; i < 25; i++) {
            double speed = 0.2 + random.m_188500_() * 0.8;
            Vec3 dir = normal.m_82520_((random.m_188500_() - 0.5) * 1.5, (random.m_188500_() - 0.5) * 1.5, (random.m_188500_() - 0.5) * 1.5).m_82541_();
            // The nested coin flips pick pink half the time and purple or gold a quarter of the
            // time each.
            Color color = random.m_188499_() ? pink : (random.m_188499_() ? purple : gold);

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                    new SparkBehaviorComponent(GenericParticleData.create(0.3f, 0f).build()))
                .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
                .setScaleData(GenericParticleData.create(0.06f + random.m_188501_() * 0.06f, 0f).build())
                .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                .setLifetime(12 + random.m_188503_(12))
                .setMotion(dir.m_82490_(speed))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }
}
