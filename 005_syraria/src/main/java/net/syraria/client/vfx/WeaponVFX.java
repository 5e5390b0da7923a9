/*
 * Client-side particle effects for a golden weapon and a gate, built with Lodestone's
 * WorldParticleBuilder and spawned straight into the given Level. Every method is a static entry
 * point that returns at once when Minecraft.m_91087_().m_91104_() is true, then draws all its
 * randomness from the level's own RandomSource, so calls share and advance that one source. The
 * trail, despawn, dagger and impact spawners emit from a single point, the preparation spawner
 * places three particles on a circle around a direction, and the gate pair takes a charge value
 * that scales how many particles appear. All particles use the LUMI_ADDITIVE render type with
 * full-bright lighting, and each builder fades scale and transparency to zero.
 */
package net.syraria.client.vfx;

import java.awt.Color;

import net.syraria.init.ParticleRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;

public class WeaponVFX {

    /**
     * Each trail particle's motion is a small random jitter minus a fifth of the passed motion, so
     * with motion (1, 0, 0) the first component is -0.2 plus noise and the particle drifts against
     * the given motion instead of with it.
     */
    public static void spawnWeaponTrail(Level level, Vec3 pos, Vec3 motion) {
        // The guard sits before any random draw, so while it holds neither a builder nor the
        // level's random source is touched.
        if (Minecraft.m_91087_().m_91104_()) return;

        // The RandomSource is the level's own field, not a fresh instance, so every draw here
        // advances the same source the level uses.
        RandomSource random = level.f_46441_;
        
        // Golden variant
        WorldParticleBuilder.create(LodestoneParticleRegistry.TWINKLE_PARTICLE.get())
                .setScaleData(GenericParticleData.create(0.2f, 0.0f).build())
                .setTransparencyData(GenericParticleData.create(0.7f, 0.0f).build())
                .setColorData(ColorParticleData.create(new Color(241, 245, 179), new Color(255, 215, 0)).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                .setLifetime(15 + random.m_188503_(10))
                .setMotion(random.m_188583_() * 0.02 - motion.f_82479_ * 0.2, 
                           random.m_188583_() * 0.02 - motion.f_82480_ * 0.2, 
                           random.m_188583_() * 0.02 - motion.f_82481_ * 0.2)
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * A single wisp with no directional input, only random motion scaled by 0.03, and eased curves
     * (CUBIC_OUT scale, SINE_IN_OUT transparency), whereas the trail sets no easing.
     */
    public static void spawnWeaponDespawn(Level level, Vec3 pos) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;

        WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                .setScaleData(GenericParticleData.create(0.3f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                .setColorData(ColorParticleData.create(new Color(241, 245, 179), new Color(255, 215, 0)).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                .setLifetime(15 + random.m_188503_(10))
                .setMotion(random.m_188583_() * 0.03, random.m_188583_() * 0.03, random.m_188583_() * 0.03)
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * angle rotates the three-particle pattern and radius sets its distance from pos, so a caller
     * that changes angle between calls makes the pattern turn around dir.
     */
    public static void spawnWeaponPreparation(Level level, Vec3 pos, Vec3 dir, double angle, double radius) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;

        // right and up are derived from dir and the (0, 1, 0) vector, and every offset below is a
        // mix of just these two, so the circle lies across dir.
        Vec3 right = dir.m_82537_(new Vec3(0, 1, 0)).m_82541_();
        // When right's m_82556_ is exactly zero, the unit first axis is substituted, so up and the
        // offsets are still built from a nonzero vector.
        if (right.m_82556_() == 0) right = new Vec3(1, 0, 0);
        Vec3 up = right.m_82537_(dir).m_82541_();

        // With i = 0, 1, 2 the angles are angle, angle plus one step and angle plus two steps;
        // each offset is cos times radius along right plus sin times radius along up, so with
        // angle 0 and radius 1 the first particle sits at pos plus right.
        for (int i = 0; i < 3; i++) {
            // Roughly a third of a turn between the three particles
            double offsetAngle = angle + (i * 2.092300707290802);
            Vec3 offset = right.m_82490_(Math.cos(offsetAngle) * radius)
                    .m_82549_(up.m_82490_(Math.sin(offsetAngle) * radius));
            Vec3 spawnPos = pos.m_82549_(offset);
            // The offset term is scaled by -0.15, which reverses it so the particle moves back
            // toward pos, while the dir term at 0.05 adds a smaller push along dir.
            Vec3 pMotion = offset.m_82541_().m_82490_(-0.15).m_82549_(dir.m_82490_(0.05));

            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE.get())
                    .setScaleData(GenericParticleData.create(0.2f, 0.0f).build())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).build())
                    .setColorData(ColorParticleData.create(new Color(241, 245, 179), new Color(255, 215, 0)).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.3f).build())
                    .setLifetime(10 + random.m_188503_(5))
                    .setMotion(pMotion.f_82479_, pMotion.f_82480_, pMotion.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .spawn(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        }
    }

    /**
     * Grey smoke with purely random motion and smaller lifetime constants than the golden trail;
     * unlike the trail it takes no motion argument.
     */
    public static void spawnDaggerTrail(Level level, Vec3 pos) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE.get())
                .setScaleData(GenericParticleData.create(0.2f, 0.0f).build())
                .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).build())
                .setColorData(ColorParticleData.create(new Color(200, 200, 200), new Color(100, 100, 100)).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                .setLifetime(10 + random.m_188503_(5))
                .setMotion(random.m_188583_() * 0.02, random.m_188583_() * 0.02, random.m_188583_() * 0.02)
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * Wisps appear on a loose ring around pos and move inward, and more of them spawn as charge
     * rises.
     */
    public static void spawnGateCharge(Level level, Vec3 pos, float charge) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        
        // Both colors are made once per call and reused by every wisp, paleGold as the start color
        // and gold as the end.
        Color gold = new Color(255, 215, 0);
        Color paleGold = new Color(255, 255, 180);
        
        // The int cast truncates toward zero, so charge 0 gives 2 wisps, charge 3 gives 2 + 1 = 3,
        // charge 10 gives 7, and charge -10 gives 2 - 5 = -3, which skips the loop entirely.
        int count = 2 + (int)(charge * 0.5);
        for (int i = 0; i < count; i++) {
            // Each wisp is placed radius 1.5 plus a draw scaled by 2.5 from pos in the first and
            // third components, while the second component is shifted by (draw - 0.5) * 3.0.
            double angle = random.m_188500_() * Math.PI * 2;
            double radius = 1.5 + random.m_188500_() * 2.5;
            double px = pos.f_82479_ + Math.cos(angle) * radius;
            double py = pos.f_82480_ + (random.m_188500_() - 0.5) * 3.0;
            double pz = pos.f_82481_ + Math.sin(angle) * radius;
            
            // Slow drift towards pos (absorption)
            Vec3 motion = pos.m_82492_(px, py, pz).m_82541_().m_82490_(0.15 + random.m_188500_() * 0.10);
            
            // enableNoClip lets the wisps keep moving toward pos even when blocks lie between
            // their spawn point on the ring and the centre.
            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.25f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(paleGold, gold).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                    .setLifetime(15 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, px, py, pz);
        }
    }

    /**
     * Every burst particle starts at pos and flies outward: first a wave of wisps whose count
     * grows with charge, then extruding sparks, both with enableNoClip.
     */
    public static void spawnGateBurst(Level level, Vec3 pos, float charge) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        
        Color gold = new Color(255, 215, 0);
        Color paleGold = new Color(255, 255, 180);
        
        // Explosion particles
        int particles = 40 + (int)(charge * 5);
        // particles = 40 + (int)(charge * 5), so charge 0 gives 40 wisps and charge 2.5 gives 40 +
        // 12 = 52.
        for (int i = 0; i < particles; i++) {
            double speed = 0.5 + random.m_188500_() * 1.5;
            // The three draws offset by -0.5 pick a direction, and speed is the factor handed to
            // m_82490_, so each wisp leaves pos along its own direction at its own speed.
            Vec3 motion = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5).m_82541_().m_82490_(speed);
            
            // Each wisp starts white and ends gold or paleGold, picked per particle by
            // random.m_188499_(), so the burst mixes two end tints.
            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.4f + random.m_188501_() * 0.2f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, random.m_188499_() ? gold : paleGold).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.7f).build())
                    .setLifetime(20 + random.m_188503_(20))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
        
        // Sparks
        for (int i = 0; i < 15.0f + charge; i++) {
            // The loop bound 15.0f + charge is compared as a float, so charge 0 gives 15 sparks
            // and charge 2.5 runs i from 0 to 17 for 18, rounding a fractional charge up where the
            // wisp count above truncates it.
            double speed = 0.8 + random.m_188500_() * 1.2;
            Vec3 motion = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5).m_82541_().m_82490_(speed);
            
            // Sparks set no spin data; ExtrudingSparkBehaviorComponent gets its own curve from 1.0
            // to 0 with QUAD_OUT easing, separate from the particle's scale and transparency
            // curves.
            WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.3f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(paleGold, gold).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(1.0f, 0f).setEasing(Easing.QUAD_OUT).build()))
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * A fixed-size impact with no charge input: 15 extruding sparks and then 10 sparkles, all from
     * pos and none with enableNoClip.
     */
    public static void spawnWeaponImpact(Level level, Vec3 pos) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        
        Color gold = new Color(255, 215, 0);
        
        // Add sparks on impact
        for (int i = 0; i < 15; i++) {
            // Sparks use speed 0.3 plus a draw scaled by 0.6, while the sparkles below use 0.2
            // plus a draw scaled by 0.4, so both the base and the spread of spark speed are
            // larger.
            double speed = 0.3 + random.m_188500_() * 0.6;
            Vec3 motion = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5).m_82541_().m_82490_(speed);
            
            // Unlike the gate sparks, these start the behavior curve at 0.8 and set no easing on
            // scale or transparency.
            WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).build())
                    .setScaleData(GenericParticleData.create(0.3f, 0.0f).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, gold).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(0.8f, 0f).setEasing(Easing.QUAD_OUT).build()))
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
        
        // extra sparkles
        for (int i = 0; i < 10; i++) {
            double speed = 0.2 + random.m_188500_() * 0.4;
            Vec3 motion = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5).m_82541_().m_82490_(speed);
            
            // Sparkles carry spin data between 0.2 and 0.5 and share the white-to-gold colors and
            // lifetime constants of the sparks above.
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).build())
                    .setScaleData(GenericParticleData.create(0.2f, 0.0f).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, gold).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }
}
