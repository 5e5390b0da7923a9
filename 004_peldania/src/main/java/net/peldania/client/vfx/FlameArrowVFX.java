/*
 * Spawns fire particle effects for an arrow: a light trail on each call while it flies and a
 * layered burst with screen shake where it explodes. Both methods return at once unless
 * level.m_5776_() is true, and both use the level's f_46441_ random source and a shared
 * three-color palette. spawnArrowFlightVFX adds at most two particles per call, so trail density
 * depends on how often it is called. spawnArrowExplosionVFX sizes its shake, rings and particle
 * counts from scale and dustFactor.
 */
package net.peldania.client.vfx;

import java.awt.Color;

import net.peldania.init.ParticleInit;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.SimpleParticleOptions;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

public class FlameArrowVFX {

    /**
     * Flames fade from BRIGHT_YELLOW into FIRE_RED. FIRE_ORANGE is the mid tone, used by the outer
     * ring and as the flight embers' end color.
     */
    private static final Color FIRE_ORANGE = new Color(255, 120, 10);
    private static final Color FIRE_RED = new Color(200, 20, 5);
    private static final Color BRIGHT_YELLOW = new Color(255, 230, 50);

    /**
     * motion is treated as the arrow's velocity, and particles are pushed against it so the trail
     * streams behind. Example: motion (2, 0, 0) gives a flame drift of -0.4 on f_82479_, plus an
     * m_188583_ jitter scaled by 0.05 on each axis.
     */
    public static void spawnArrowFlightVFX(Level level, Vec3 pos, Vec3 motion) {
        if (!level.m_5776_()) {
            return;
        }

        RandomSource random = level.f_46441_;

        // Flame trail drifting opposite to the arrow's motion
        WorldParticleBuilder.create(ParticleInit.FLAME.get())
                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.4f + random.m_188501_() * 0.3f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(BRIGHT_YELLOW, FIRE_RED).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                .setLifetime(10 + random.m_188503_(10))
                .setMotion(-motion.f_82479_ * 0.2 + random.m_188583_() * 0.05,
                        -motion.f_82480_ * 0.2 + random.m_188583_() * 0.05,
                        -motion.f_82481_ * 0.2 + random.m_188583_() * 0.05)
                .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // A magma ember is added only when the m_188501_ draw is below 0.3. It trails slightly
        // faster, at 0.25 of motion, and gets no jitter on the f_82480_ component.
        if (random.m_188501_() < 0.3f) {
            WorldParticleBuilder.create(ParticleInit.MAGMA.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).build())
                    .setScaleData(GenericParticleData.create(0.2f + random.m_188501_() * 0.2f, 0.0f).build())
                    .setColorData(ColorParticleData.create(BRIGHT_YELLOW, FIRE_ORANGE).build())
                    .setLifetime(12 + random.m_188503_(8))
                    .setMotion(-motion.f_82479_ * 0.25 + random.m_188583_() * 0.03,
                            -motion.f_82480_ * 0.25,
                            -motion.f_82481_ * 0.25 + random.m_188583_() * 0.03)
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    /**
     * scale grows the radius, the shake intensity and the flame speed; dustFactor grows the radius
     * and both particle counts.
     */
    public static void spawnArrowExplosionVFX(Level level, Vec3 pos, double scale, double dustFactor) {
        if (!level.m_5776_()) {
            return;
        }

        RandomSource random = level.f_46441_;

        // Example: scale 1 and dustFactor 0.75 give a radius of 24, while dustFactor 0 gives 6.
        // The +0.25 keeps the radius positive at dustFactor 0, but at -0.25 or below it is zero or
        // negative.
        float radius = (float) (24.0 * scale * (dustFactor + 0.25));

        // The shake has duration 40 and takes 1.5 and 3 times radius as its distances (36 and 72
        // at radius 24). Its intensity starts at 2.5 * scale and eases to 0.
        ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(40, pos, radius * 1.5f, radius * 3.0f)
                .setIntensity((float)(2.5 * scale), 0f)
                .setEasing(Easing.EXPO_OUT));

        Vec3 dir = new Vec3(0, 1, 0);


        // The inner ring starts at 2 and expands to 1.2 * radius over 24 ticks. The outer ring
        // below starts at 4, reaches 1.6 * radius over 32 ticks and sits 0.1 higher, so it ends
        // outside the first.
        WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(2.0f, radius * 1.2f).setEasing(Easing.QUARTIC_OUT).build())
                .setColorData(ColorParticleData.create(BRIGHT_YELLOW, FIRE_RED).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                .setLifetime(24)
                .setBehavior(new DirectionalBehaviorComponent(dir))
                .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_);

        WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                .setScaleData(GenericParticleData.create(4.0f, radius * 1.6f).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(FIRE_ORANGE, FIRE_RED).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                .setLifetime(32)
                .setBehavior(new DirectionalBehaviorComponent(dir))
                .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);


        // The flame count is 60 * (1 + dustFactor), truncated: dustFactor 0.5 gives 90, and any
        // dustFactor at or below -1 gives none.
        int particlesCount = (int) (60 * (1.0 + dustFactor));
        for (int i = 0; i < particlesCount; i++) {
            // Only the random part of speed is multiplied by scale; the 0.5 term stays fixed
            // whatever scale is.
            double speed = 0.5 + random.m_188500_() * 3.5 * scale;
            // The vertical part of the direction gets +0.5 added before m_82541_, and
            // m_82490_(speed) is applied after, so the burst leans upward.
            Vec3 motion = new Vec3(
                    random.m_188583_(),
                    random.m_188500_() * 2.0 + 0.5,
                    random.m_188583_()
            ).m_82541_().m_82490_(speed);

            WorldParticleBuilder.create(ParticleInit.FLAME.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.8f + random.m_188501_() * 1.2f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(BRIGHT_YELLOW, FIRE_RED).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.6f).build())
                    .setLifetime(15 + random.m_188503_(20))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_);
        }


        // The magma count is 40 * (dustFactor + 0.25), truncated: 10 at dustFactor 0 and 40 at
        // 0.75.
        int customMagmaCount = (int) (40 * (dustFactor + 0.25));
        for (int i = 0; i < customMagmaCount; i++) {
            // Offsets are centred on pos horizontally and spread in proportion to radius. At
            // radius 24 and draws in 0..1, that is up to 4.8 either way and up to 4.8 above. The
            // embers' motion is not scaled, so a larger blast scatters them wider but not faster.
            double offsetX = (random.m_188500_() - 0.5) * radius * 0.4;
            double offsetZ = (random.m_188500_() - 0.5) * radius * 0.4;
            double offsetY = random.m_188500_() * radius * 0.2;

            WorldParticleBuilder.create(ParticleInit.MAGMA.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.8f + random.m_188501_() * 1.0f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(BRIGHT_YELLOW, FIRE_RED).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.8f).build())
                    .setLifetime(20 + random.m_188503_(15))
                    .setMotion((random.m_188500_() - 0.5) * 0.8,
                            (random.m_188500_() * 0.6 + 0.2),
                            (random.m_188500_() - 0.5) * 0.8)
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .enableNoClip()
                    .spawn(level, pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ);
        }
    }
}
