/*
 * Kamutoke skill lightning impacts on the client, in a normal and a grand strength that follow the
 * same order at one position. Each adds a positioned screenshake, then one large THUNDER flash,
 * then shockwave rings, a burst of THUNDER particles and a spray of extruding sparks. The airborne
 * flag chooses between several randomly oriented ring pairs for a hit in the air and a single
 * upward-facing pair, lifted just above the point, for a ground hit. Both methods return
 * immediately when Minecraft.m_91087_().m_91104_() is true and keep no state between calls.
 */
package net.peldania.client.vfx;

import java.awt.Color;

import net.peldania.init.ParticleInit;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.SimpleParticleOptions;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

/**
 * Kamutoke specific VFX.
 * Centralizes screenshake, ring impacts, and lightning sparks.
 */
public class KamutokeVFX {

    /**
     * Normal-strength impact. The three local colors below are repeated in
     * spawnGrandLightningImpact, so a palette change has to be made in both methods.
     */
    public static void spawnLightningImpact(Level level, Vec3 pos, boolean airborne) {
        if (Minecraft.m_91087_().m_91104_()) return;
        
        RandomSource random = level.f_46441_;
        Color deepPurple = new Color(110, 10, 255);
        Color brightPurple = new Color(210, 100, 255);
        Color white = new Color(255, 255, 255);
        
        // Shake intensity starts at 1.6 and eases to 0, with 16 as the first argument; the grand
        // impact uses 32, intensity 3.0 and wider distance values of 25 and 60 in place of 15 and
        // 45.
        ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(16, pos, 15, 45)
                .setIntensity(1.6f, 0f)
                .setEasing(Easing.EXPO_OUT));

        // The central flash sits exactly at pos, with its scale shrinking from 5 to 1 over 10
        // ticks as it fades from white to bright purple.
        WorldParticleBuilder.create(ParticleInit.THUNDER.get())
                .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(5.0f, 1.0f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(white, brightPurple).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.2f).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.WITH_AGE)
                .setLifetime(10)
                .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // Airborne hits get three ring pairs facing random directions; a ground hit gets one pair
        // facing straight up through (0, 1, 0). Each pass spawns two rings, so an airborne hit
        // gives 6 rings and a ground hit 2.
        int shockwaveCount = airborne ? 3 : 1;
        for (int i = 0; i < shockwaveCount; i++) {
            // The three random components are normalized, so dir is a unit direction however large
            // they are.
            Vec3 dir = airborne ? new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_()).m_82541_() : new Vec3(0, 1, 0);
            // The inner ring grows from 1 to 12 with QUARTIC_OUT easing over 16 ticks and is drawn
            // LUMITRANSPARENT; on the ground it sits 0.1 above pos.
            WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(1.0f, 12).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(white, brightPurple).build())
                    .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                    .setLifetime(16)
                    .setBehavior(new DirectionalBehaviorComponent(dir))
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + (airborne ? 0 : 0.1), pos.f_82481_);

            // The outer ring uses the same dir but grows from 2 to 16 over 25 ticks with ADDITIVE
            // rendering and fades to deep purple; its 0.15 ground lift keeps it off the inner
            // ring's plane.
            WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                    .setTransparencyData(GenericParticleData.create(0.7f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setScaleData(GenericParticleData.create(2.0f, 16).setEasing(Easing.EXPO_OUT).build())
                    .setColorData(ColorParticleData.create(white, deepPurple).build())
                    .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                    .setLifetime(25)
                    .setBehavior(new DirectionalBehaviorComponent(dir))
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + (airborne ? 0 : 0.15), pos.f_82481_);
        }

        // Twenty THUNDER particles thrown mostly sideways: x and z are centered by subtracting 0.5
        // while y is only scaled by 0.5, then the direction is normalized and scaled to 0.5 plus
        // 2.5 times a random value. They start 0.2 above pos, as the sparks below do.
        for (int i = 0; i < 20; i++) {
            double speed = 0.5 + random.m_188500_() * 2.5;
            Vec3 motion = new Vec3((random.m_188500_() - 0.5), random.m_188500_() * 0.5, (random.m_188500_() - 0.5)).m_82541_().m_82490_(speed);
            WorldParticleBuilder.create(ParticleInit.THUNDER.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(2.0f + random.m_188501_() * 1.5f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(white, deepPurple).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                    .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.WITH_AGE)
                    .setLifetime(8 + random.m_188503_(8))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);
        }

        // Forty sparks biased upward, with the vertical part scaled by 1.5 and raised by 0.2
        // before normalizing, at speed 1.5 plus 3.5 times a random value. They alone get gravity
        // 1.1 and friction 0.92 and call disableNoClip, so they fall and meet blocks; the
        // ExtrudingSparkBehaviorComponent data, 3.5 easing to 0, shapes their streak.
        for (int i = 0; i < 40; i++) {
            double speed = 1.5 + random.m_188500_() * 3.5;
            Vec3 motion = new Vec3(random.m_188583_(), random.m_188500_() * 1.5 + 0.2, random.m_188583_()).m_82541_().m_82490_(speed);
            WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.7f + random.m_188501_() * 0.5f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(white, brightPurple).build())
                    .setLifetime(20 + random.m_188503_(15))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setGravityStrength(1.1f).setFrictionStrength(0.92f).disableNoClip()
                    .setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(3.5f, 0.0f).setEasing(Easing.EXPO_OUT).build()))
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT).setFullBrightLighting()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);
        }
    }

    /**
     * Grand impact: the same steps as spawnLightningImpact with larger numbers, so a change to the
     * order of steps should be made in both methods.
     */
    public static void spawnGrandLightningImpact(Level level, Vec3 pos, boolean airborne) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;
        Color deepPurple = new Color(110, 10, 255);
        Color brightPurple = new Color(210, 100, 255);
        Color white = new Color(255, 255, 255);

        // Shake twice the normal duration argument (32 against 16), at nearly double intensity,
        // felt over a wider distance range.
        ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(32, pos, 25, 60)
                .setIntensity(3.0f, 0f).setEasing(Easing.EXPO_OUT));

        // Flash scale shrinks from 12 to 2 over 15 ticks, against 5 to 1 over 10 in the normal
        // impact.
        WorldParticleBuilder.create(ParticleInit.THUNDER.get())
                .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(12.0f, 2.0f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(white, brightPurple).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.4f).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.WITH_AGE)
                .setLifetime(15)
                .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // Airborne gives four random ring pairs, 8 rings in all; a ground hit still gets one
        // upward pair.
        int shockwaveCount = airborne ? 4 : 1;
        for (int i = 0; i < shockwaveCount; i++) {
            Vec3 dir = airborne ? new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_()).m_82541_() : new Vec3(0, 1, 0);
            
            // The inner ring grows from 2 to 30 over 20 ticks; the outer ring below grows from 5
            // to 40 over 35 ticks, both far larger than in the normal impact.
            WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(2.0f, 30).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(white, brightPurple).build())
                    .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                    .setLifetime(20)
                    .setBehavior(new DirectionalBehaviorComponent(dir))
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + (airborne ? 0 : 0.1), pos.f_82481_);

            WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setScaleData(GenericParticleData.create(5.0f, 40).setEasing(Easing.EXPO_OUT).build())
                    .setColorData(ColorParticleData.create(white, deepPurple).build())
                    .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                    .setLifetime(35)
                    .setBehavior(new DirectionalBehaviorComponent(dir))
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + (airborne ? 0 : 0.15), pos.f_82481_);
        }

        // Sixty THUNDER particles. The vertical part is scaled by 0.8 and raised by 0.2 before
        // normalizing, so the burst leans upward more than the normal impact's burst, and speed is
        // 1.0 plus 4.0 times a random value.
        for (int i = 0; i < 60; i++) {
            double speed = 1.0 + random.m_188500_() * 4.0;
            Vec3 motion = new Vec3((random.m_188500_() - 0.5), random.m_188500_() * 0.8 + 0.2, (random.m_188500_() - 0.5)).m_82541_().m_82490_(speed);
            WorldParticleBuilder.create(ParticleInit.THUNDER.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(3.0f + random.m_188501_() * 2.5f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(white, deepPurple).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.8f).build())
                    .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.WITH_AGE)
                    .setLifetime(10 + random.m_188503_(12))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);
        }

        // One hundred sparks with gravity 1.2 and friction 0.90, against 1.1 and 0.92 in the
        // normal impact, and streak data starting at 5.0 instead of 3.5.
        for (int i = 0; i < 100; i++) {
            double speed = 2.0 + random.m_188500_() * 5.0;
            Vec3 motion = new Vec3(random.m_188583_(), random.m_188500_() * 2.0 + 0.5, random.m_188583_()).m_82541_().m_82490_(speed);
            WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(1.2f + random.m_188501_() * 0.8f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(white, brightPurple).build())
                    .setLifetime(25 + random.m_188503_(20))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setGravityStrength(1.2f).setFrictionStrength(0.90f).disableNoClip()
                    .setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(5.0f, 0.0f).setEasing(Easing.EXPO_OUT).build()))
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT).setFullBrightLighting()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);
        }
    }
}
