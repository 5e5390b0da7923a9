package net.peldania.client.vfx;

import java.awt.Color;

import net.peldania.init.ParticleInit;
import net.minecraft.client.Minecraft;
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
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

/**
 * Lodestone particle helpers for the shrine effects.
 * Each method returns early while the game is paused.
 */
public class ShrineVFX {

    /**
     * Start and end colors of normal flames, shared by the gather and charge effects.
     */
    private static final Color FIRE_ORANGE   = new Color(255, 120, 10);
    private static final Color FIRE_RED      = new Color(200, 20,  5);

    // Soul fire — blue/cyan
    private static final Color SOUL_BLUE     = new Color(10,  180, 255);
    /**
     * Soul colors are used only by spawnOpenChargeVFX, and only once combos reaches 5.
     */
    private static final Color SOUL_CYAN     = new Color(5,   230, 220);

    // ── Clap Shockwave ─────────────────────────────────────────────────────

    /**
     * Spawns two expanding shockwave rings just above {@code spawnPos} and
     * starts a positioned screenshake around it.
     *
     * @param level    the level
     * @param spawnPos world position of the shockwave
     */
    public static void spawnClapShockwave(Level level, Vec3 spawnPos) {
        // Particles and screenshake are only spawned while the game is not paused, so nothing
        // builds up and bursts out on resume.
        if (Minecraft.m_91087_().m_91104_()) return;

        // Fetched from the level but never read here; the shockwave rings use fixed values, not
        // random ones.
        RandomSource rand = level.f_46441_;

        Color coreColor = new Color(139,   0,   0);  // dark red
        Color midColor  = new Color(255, 215,   0);  // gold
        Color edgeColor = new Color(255,  69,   0);  // orange-red

        // Both rings take this as their direction, so they lie flat around the spawn point rather
        // than facing the camera.
        Vec3 up = new Vec3(0, 1, 0);

        // A 12-tick shake starting at intensity 1.2 and easing to 0; per the class, full strength
        // within 10 blocks of spawnPos, fading out by 30.
        ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(12, spawnPos, 10f, 30f)
                .setIntensity(1.2f, 0)
                .setEasing(Easing.EXPO_OUT));

        // Inner ring: fast fade, gold to dark red
        WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(1.0f, 8.0f).setEasing(Easing.QUARTIC_OUT).build())
                .setColorData(ColorParticleData.create(midColor, coreColor).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                .setLifetime(14)
                .setBehavior(new DirectionalBehaviorComponent(up))
                .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, spawnPos.f_82479_, spawnPos.f_82480_ + 0.1, spawnPos.f_82481_);

        // Outer ring: larger and longer-lived, orange-red to dark red
        WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                .setTransparencyData(GenericParticleData.create(0.7f, 0f).setEasing(Easing.CUBIC_OUT).build())
                .setScaleData(GenericParticleData.create(1.5f, 10.0f).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(edgeColor, coreColor).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                .setLifetime(20)
                .setBehavior(new DirectionalBehaviorComponent(up))
                .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, spawnPos.f_82479_, spawnPos.f_82480_ + 0.15, spawnPos.f_82481_);
    }

    // ── Open Gather ────────────────────────────────────────────────────────

    /**
     * Spawns five flame particles at random points around {@code spawnPos},
     * each moving toward {@code spawnPos.y + 1.0} above the center.
     *
     * @param level    the level
     * @param spawnPos center of the gather area
     * @param radius   extra horizontal distance (beyond 1 block) the particles may start at
     * @param count    not used
     */
    public static void spawnOpenGatherVFX(Level level, Vec3 spawnPos, double radius, float count) {
        // Same pause guard as the other helpers.
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource rand = level.f_46441_;

        // The count is fixed at 5; the count parameter has no effect on how many particles spawn.
        for (int i = 0; i < 5; i++) {
            // Random start position in a ring around the center
            double angle = rand.m_188500_() * Math.PI * 2;
            // Start distance runs from 1 to 1 + radius, so particles never start closer than 1
            // block; radius 2 gives 1.0 to 3.0.
            double dist  = 1.0 + rand.m_188500_() * radius;
            double px = spawnPos.f_82479_ + Math.cos(angle) * dist;
            double pz = spawnPos.f_82481_ + Math.sin(angle) * dist;
            // Start height ranges from 0 to 1.5 blocks above spawnPos, so some start above the
            // target at +1.0 and move downward.
            double py = spawnPos.f_82480_ + rand.m_188500_() * 1.5;

            // Target: center at +1.0 above spawn
            Vec3 target = new Vec3(spawnPos.f_82479_, spawnPos.f_82480_ + 1.0, spawnPos.f_82481_);
            // Normalizing keeps the speed set by the next line no matter how far the particle
            // starts from the target.
            Vec3 dir    = target.m_82492_(px, py, pz).m_82541_();
            // Speed is 0.12 to 0.20 blocks per tick; over a 15 to 24 tick life that covers about
            // 1.8 to 4.8 blocks, so particles may pass the center.
            Vec3 motion = dir.m_82490_(0.12 + rand.m_188500_() * 0.08);

            WorldParticleBuilder.create(ParticleInit.FLAME.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.CUBIC_OUT).build())
                    .setScaleData(GenericParticleData.create(0.4f + rand.m_188501_() * 0.4f, 0f)
                            .setEasing(Easing.EXPO_OUT).build())
                    .setColorData(ColorParticleData.create(FIRE_ORANGE, FIRE_RED).build())
                    .setSpinData(SpinParticleData.createRandomDirection(rand, 0.1f, 0.3f).build())
                    .setLifetime(15 + rand.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .enableNoClip()
                    .spawn(level, px, py, pz);
        }
    }

    // ── Open Charge ────────────────────────────────────────────────────────

    /**
     * Spawns rising, slightly swirling flame particles at random points within
     * {@code radius} of {@code spawnPos}. Higher {@code combos} means more and
     * larger particles; from 5 upward some of them turn into blue soul fire.
     *
     * @param level    the level
     * @param spawnPos center of the shrine column
     * @param radius   max spawn distance from center in blocks
     * @param combos   charge value that drives particle count, size and color
     */
    public static void spawnOpenChargeVFX(Level level, Vec3 spawnPos, double radius, float combos) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource rand = level.f_46441_;

        // More combos = more and larger particles
        double comboFactor = 1.0 + combos * 0.2;
        // The cast truncates: combos 0 gives 8 particles, combos 3 gives (int)12.8 = 12, combos 10
        // gives 24. Negative combos below -5 make the count zero or less and spawn nothing.
        int count = (int)(8 * comboFactor);

        for (int i = 0; i < count; i++) {
            double angle = rand.m_188500_() * Math.PI * 2;
            // Distance is uniform in 0..radius, so particles cluster near the center rather than
            // spreading evenly over the area.
            double dist  = rand.m_188500_() * radius;
            double px = spawnPos.f_82479_ + Math.cos(angle) * dist;
            double pz = spawnPos.f_82481_ + Math.sin(angle) * dist;
            // Start height scales with radius: up to half of radius above spawnPos.
            double py = spawnPos.f_82480_ + rand.m_188500_() * (radius * 0.5);

            // Rise with a slight tangential swirl
            double upMotion = 0.05 + rand.m_188500_() * 0.15;
            // The (-sin, cos) pair is at a right angle to the outward direction (cos, sin), giving
            // a counter-clockwise swirl of 0.05 per tick around the column.
            double xMotion  = -Math.sin(angle) * 0.05;
            double zMotion  =  Math.cos(angle) * 0.05;

            // At high combo count, some particles become blue soul fire
            boolean soul = combos >= 5.0 && rand.m_188501_() < 0.15f;
            // About 15% of particles turn soul-colored once combos is 5 or more; below that, all
            // use fire colors.
            Color startColor = soul ? SOUL_BLUE  : FIRE_ORANGE;
            Color endColor   = soul ? SOUL_CYAN  : FIRE_RED;

            // Start size is multiplied by comboFactor; at combos 5 the 0.3 to 0.8 range doubles to
            // 0.6 to 1.6.
            WorldParticleBuilder.create(ParticleInit.FLAME.get())
                    .setTransparencyData(GenericParticleData.create(0.7f, 0f).setEasing(Easing.SINE_OUT).build())
                    .setScaleData(GenericParticleData.create((0.3f + rand.m_188501_() * 0.5f) * (float) comboFactor, 0f)
                            .setEasing(Easing.QUAD_IN).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(rand, 0.2f, 0.5f).build())
                    .setLifetime(20 + rand.m_188503_(15))
                    .setMotion(xMotion, upMotion, zMotion)
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .enableNoClip()
                    .spawn(level, px, py, pz);
        }
    }

}
