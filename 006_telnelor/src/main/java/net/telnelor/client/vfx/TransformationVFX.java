/*
 * Spawns three client-side world particle effects in green at a given position, each using the
 * level's shared random source. executeDimpleTransformUp sends out a bright scattered burst plus a
 * flat horizontal ring. executeDimpleTransformDown pulls darker particles inward from a
 * surrounding band and adds a small glow burst at the centre. executeDimpleHeal lets a few faint
 * motes drift upward. Each method returns without spawning when m_91104_ reports true, and none
 * keeps state between calls.
 */
package net.telnelor.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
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
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class TransformationVFX {

    /**
     * DIMPLE UPRIGHT/TOP: Energy Explosion and High Tech Ring upward.
     */
    public static void executeDimpleTransformUp(Level level, Vec3 pos, float scale) {
        if (Minecraft.m_91087_().m_91104_()) return;
        // Particles draw from the level's own random source, so every call advances that shared
        // sequence.
        RandomSource random = level.f_46441_;
        Color c1 = new Color(0x55FF55);
        Color c2 = new Color(0x22AA22);

        // 1. Cuerpo principal (Explosión de energía)
        int count = 45;
        // Each velocity component is (draw - 0.5) times speed, and speed runs from 0.5 to 1.4 for
        // draws between 0 and 1. For example, speed 1.0 with draws 0.9, 0.5 and 0.1 gives (0.4, 0,
        // -0.4), a roughly spherical scatter.
        for (int i = 0; i < count; i++) {
            double speed = 0.5 + random.m_188500_() * 0.9;
            double dx = (random.m_188500_() - 0.5) * speed;
            double dy = (random.m_188500_() - 0.5) * speed;
            double dz = (random.m_188500_() - 0.5) * speed;

            // Colour fades from white to c1 while alpha drops quickly under EXPO_OUT. Full-bright
            // lighting keeps the burst lit, and noclip lets particles pass through blocks.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.35f, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, c1).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
                    .setLifetime(15 + random.m_188503_(20))
                    .setMotion(dx, dy, dz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // 2. Anillo de tecnología (Subida de poder)
        int ringCount = 35;
        for (int i = 0; i < ringCount; i++) {
            // Angles are evenly spaced at 2π/35, about 10.3 degrees apart, so the ring's shape is
            // fixed. Only its outward speed, 0.8 to 1.3, is randomized.
            double angle = ((double) i / ringCount) * Math.PI * 2.0;
            Vec3 dir = new Vec3(Math.cos(angle), 0, Math.sin(angle));
            Vec3 motion = dir.m_82490_(0.8 + random.m_188500_() * 0.5);

            // Motion keeps the ring's horizontal direction and adds a vertical jitter within ±0.1,
            // so the ring stays nearly flat as it expands.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.25f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(c1, c2).build())
                    .setLifetime(20 + random.m_188503_(15))
                    .setMotion(motion.f_82479_, (random.m_188500_() - 0.5) * 0.2, motion.f_82481_)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * DIMPLE UPRIGHT/FLOOR: Collapse and Shadows downward.
     */
    public static void executeDimpleTransformDown(Level level, Vec3 pos, float scale) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        // c1 reuses the Up effect's secondary green, and c2 is darker still.
        Color c1 = new Color(0x22AA22);
        Color c2 = new Color(0x0A500A);

        int count = 40;
        // Each particle starts 1 to 3 blocks from pos horizontally, at a height within ±1.25, with
        // motion equal to a quarter of its offset back to pos. Starting 2 blocks east and 1 above
        // gives motion (-0.5, -0.25, 0).
        for (int i = 0; i < count; i++) {
            double dist = 1.0 + random.m_188500_() * 2.0;
            double angle = random.m_188500_() * Math.PI * 2.0;
            double hOff = (random.m_188500_() - 0.5) * 2.5;

            double startX = pos.f_82479_ + Math.cos(angle) * dist;
            double startY = pos.f_82480_ + hOff;
            double startZ = pos.f_82481_ + Math.sin(angle) * dist;

            double velocity = 0.25;
            double vx = (pos.f_82479_ - startX) * velocity;
            double vy = (pos.f_82480_ - startY) * velocity;
            double vz = (pos.f_82481_ - startZ) * velocity;

            // Unlike the other bursts, this one uses the MULTIPLY render type without full-bright
            // lighting, and its scale ends at 0.05 rather than 0.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.25f, 0.05f).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(c1, c2).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.3f).build())
                    .setLifetime(10 + random.m_188503_(15))
                    .setMotion(vx, vy, vz)
                    .setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
                    .enableNoClip()
                    .spawn(level, startX, startY, startZ);
        }

        // Twenty centre particles at speeds from 0.1 to 0.4 stay close to pos and fade from a
        // brightened c1 to c1, giving a glow at the collapse point.
        for (int i = 0; i < 20; i++) {
            double speed = 0.1 + random.m_188500_() * 0.3;
            double vx = (random.m_188500_() - 0.5) * speed;
            double vy = (random.m_188500_() - 0.5) * speed;
            double vz = (random.m_188500_() - 0.5) * speed;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(c1.brighter(), c1).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(15 + random.m_188503_(10))
                    .setMotion(vx, vy, vz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * DIMPLE BOOST: Subtle green glow, lighter and more translucent.
     */
    public static void executeDimpleHeal(Level level, Vec3 pos, float scale) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        Color c1 = new Color(0x55FF55);
        Color c2 = new Color(0xC8FFC8);

        int count = 12;
        // Motes start inside a 1.5 by 2.5 by 1.5 box centred on pos. They drift horizontally
        // within ±0.01 and rise at 0.05 to 0.17, so they go up almost straight.
        for (int i = 0; i < count; i++) {
            double ox = pos.f_82479_ + (random.m_188500_() - 0.5) * 1.5;
            double oy = pos.f_82480_ + (random.m_188500_() - 0.5) * 2.5;
            double oz = pos.f_82481_ + (random.m_188500_() - 0.5) * 1.5;

            double dx = (random.m_188500_() - 0.5) * 0.02;
            double dy = (0.05 + random.m_188500_() * 0.12);
            double dz = (random.m_188500_() - 0.5) * 0.02;

            // EXPO_IN keeps transparency near 0.8 for most of the lifetime before it drops. The
            // count of 12 and the 0.12 starting scale keep this effect lighter than the
            // transformation bursts.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(GenericParticleData.create(0.12f, 0.0f).setEasing(Easing.SINE_OUT).build())
                    .setColorData(ColorParticleData.create(c1, c2).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                    .setLifetime(15 + random.m_188503_(20))
                    .setMotion(dx, dy, dz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, ox, oy, oz);
        }
    }
}
