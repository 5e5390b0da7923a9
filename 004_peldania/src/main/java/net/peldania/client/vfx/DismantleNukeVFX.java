/*
 * Spawns a one-off layered particle burst with screen shake at a point, and acts only when
 * level.m_5776_() is true. spawnExplosion drives everything: it adds one positioned screenshake
 * and two expanding ring particles, then builds two rising columns on either side of pos along
 * f_82479_, and ends with an outward spark burst. Column work is split between spawnVerticalPillar
 * (smoke and swirling wisps) and spawnVerticalColumnSlashes (rising thin sparks), and the left
 * column reaches them through two pass-through wrappers. Sizes, speeds and counts scale linearly
 * with scaleMultiplier, and all randomness comes from the level's f_46441_ source.
 */
package net.peldania.client.vfx;

import java.awt.Color;

import net.peldania.init.ParticleInit;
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
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

public class DismantleNukeVFX {

    /**
     * Palette shared by the rings, burst sparks, smoke and wisps; the column slash sparks build
     * their own two colors inline instead.
     */
    private static final Color AIR_WHITE = new Color(245, 247, 255);
    private static final Color AIR_CYAN = new Color(210, 235, 250);
    private static final Color SLATE_SILVER = new Color(195, 202, 215);
    /**
     * The fourth java.awt.Color argument is alpha, here 180 of 255; this color is used only as the
     * end color of the wisps.
     */
    private static final Color TRANSLUCENT_AIR = new Color(230, 240, 255, 180);

    /**
     * scaleMultiplier is the single size control. At 1.0 the rings are sized from a baseRadius of
     * 45, there are 65 sparks, and each column gets 40 smoke, 20 wisps and 25 slashes. At 0.5
     * these truncate to 32, 20, 10 and 12. Any count whose product falls below 1 truncates to 0,
     * and that loop does not run.
     */
    public static void spawnExplosion(Level level, Vec3 pos, float scaleMultiplier) {
        // Returns before reading the random source or adding screenshake when m_5776_() is false,
        // so a call in that case does nothing.
        if (!level.m_5776_()) return;
        RandomSource random = level.f_46441_;

        float baseRadius = 45.0f * scaleMultiplier;

        // Shake intensity starts at 4.5 * scaleMultiplier and eases to 0 with EXPO_OUT. Its
        // distance arguments are twice baseRadius (90 at scale 1) and a fixed 512, so only the
        // first grows with scale.
        ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(70, pos, baseRadius * 2.0f, 512.0f)
                .setIntensity(4.5f * scaleMultiplier, 0f)
                .setEasing(Easing.EXPO_OUT));

        // Both rings get this unit vector through DirectionalBehaviorComponent, which gives them
        // one shared fixed orientation axis.
        Vec3 upDir = new Vec3(0, 1, 0);

        // Ground shockwave rings
        WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(1.0f, baseRadius * 1.8f).setEasing(Easing.QUARTIC_OUT).build())
                .setColorData(ColorParticleData.create(AIR_WHITE, AIR_CYAN).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                .setLifetime(40)
                .setBehavior(new DirectionalBehaviorComponent(upDir))
                .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                .setFullBrightLighting()
                .enableNoClip()
                .enableForcedSpawn()
                .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);

        // The second ring starts larger (2.0) but ends smaller (1.5 rather than 1.8 times
        // baseRadius). It lives 30 ticks instead of 40, blends additively and sits 0.2 higher, so
        // the two layers stay visually distinct.
        WorldParticleBuilder.create(ParticleInit.KAMUTOKE_SHOCKWAVE.get())
                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                .setScaleData(GenericParticleData.create(2.0f, baseRadius * 1.5f).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(AIR_CYAN, SLATE_SILVER).build())
                .setSpritePicker(SimpleParticleOptions.ParticleSpritePicker.RANDOM_SPRITE)
                .setLifetime(30)
                .setBehavior(new DirectionalBehaviorComponent(upDir))
                .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .enableForcedSpawn()
                .spawn(level, pos.f_82479_, pos.f_82480_ + 0.4, pos.f_82481_);

        // Two vertical columns to the left and right of the impact point
        double offsetDistance = 7.0 * scaleMultiplier;
        // At scale 1, the left column sits 7 units toward negative f_82479_ from pos and the right
        // pillar sits 7 units the other way. Both keep the impact's f_82480_ and f_82481_.
        Vec3 leftColumnCenter = pos.m_82520_(-offsetDistance, 0, 0);
        Vec3 rightColumnCenter = pos.m_82520_(offsetDistance, 0, 0);

        // The left column reaches the pillar and slash helpers through the two wrappers, which
        // forward their arguments unchanged.
        spawnVerticalSlashColumn(level, leftColumnCenter, scaleMultiplier, random);
        spawnVertical_ColumnSlashes(level, leftColumnCenter, scaleMultiplier, random);

        // The right pillar uses rightColumnCenter (7.0 * scale), but its slashes are centred on
        // right_column_pos (7.5 * scale). On this side the slashes therefore sit 0.5 units further
        // out for each unit of scale.
        spawnVerticalPillar(level, rightColumnCenter, scaleMultiplier, random);
        spawnVerticalColumnSlashes(level, right_column_pos(pos, scaleMultiplier), scaleMultiplier, random);

        // Sparks burst outward over the upper hemisphere
        int spikeCount = (int)(65.0f * scaleMultiplier);
        // Each spark's direction comes from two angles: theta is the draw scaled to a full turn
        // about the vertical, and phi is the draw scaled to a quarter turn away from it.
        for (int i = 0; i < spikeCount; i++) {
            double theta = random.m_188500_() * Math.PI * 2;
            double phi = random.m_188500_() * (Math.PI / 2);

            double speed = (4.0 + random.m_188500_() * 8.0) * scaleMultiplier;
            double vx = Math.cos(theta) * Math.sin(phi) * speed;
            // cos(phi) puts the vertical share of speed on the f_82480_ component, and the
            // constant +2.0 lifts every spark. With phi at π/2 (purely sideways), vy is still 2.0.
            // At phi 0, scale 1 and draws in 0..1, vy runs from 6 to 14.
            double vy = Math.cos(phi) * speed + 2.0;
            double vz = Math.sin(theta) * Math.sin(phi) * speed;

            // Sets the trail length for ExtrudingSparkBehaviorComponent: 10 to 25 times scale for
            // draws in 0..1, easing to zero over the lifetime. Gravity 0.1 and friction 0.92 then
            // bend the spark and slow it down.
            float lengthValue = (10.0f + random.m_188501_() * 15.0f) * scaleMultiplier;

            WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.45f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(1.0f + random.m_188501_() * 1.2f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(AIR_WHITE, AIR_CYAN).build())
                    .setLifetime(20 + random.m_188503_(15))
                    .setMotion(vx, vy, vz)
                    .setGravityStrength(0.1f)
                    .setFrictionStrength(0.92f)
                    .enableNoClip()
                    .setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(lengthValue, 0.0f).setEasing(Easing.EXPO_OUT).build()))
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .setFullBrightLighting()
                    .enableForcedSpawn()
                    .spawn(level, pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_);
        }
    }

    /**
     * Builds the smoke column and the orbiting wisps around columnCenter. It is called directly
     * for the right column and through spawnVerticalSlashColumn for the left. It draws from the
     * same random source as spawnExplosion, so each call advances that shared sequence.
     */
    private static void spawnVerticalPillar(Level level, Vec3 columnCenter, float scaleMultiplier, RandomSource random) {
        float radius = 18.0f * scaleMultiplier;

        int smokeCount = (int)(40.0f * scaleMultiplier);
        for (int i = 0; i < smokeCount; i++) {
            // Smoke spawns in a 4 by 4 square centred on the column, because subtracting 0.5
            // centres each draw, and up to 2 above the base. The horizontal drift (1.5 spread) is
            // small next to a vy of 4 to 12 times scale, so the smoke reads as a rising column.
            double rx = columnCenter.f_82479_ + (random.m_188500_() - 0.5) * 4.0;
            double rz = columnCenter.f_82481_ + (random.m_188500_() - 0.5) * 4.0;
            double ry = columnCenter.f_82480_ + random.m_188500_() * 2.0;

            double vx = (random.m_188500_() - 0.5) * 1.5 * scaleMultiplier;
            double vy = (4.0 + random.m_188500_() * 8.0) * scaleMultiplier;
            double vz = (random.m_188500_() - 0.5) * 1.5 * scaleMultiplier;

            // Smoke grows from 4–7 toward 8 instead of shrinking while it fades from 0.55 alpha.
            // Friction 0.95 lets the upward motion decay over a lifetime of at least 45 ticks.
            WorldParticleBuilder.create(ParticleInit.CLEAR_SMOKE.get())
                    .setTransparencyData(GenericParticleData.create(0.55f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(4.0f + random.m_188501_() * 3.0f, 8.0f).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(AIR_WHITE, SLATE_SILVER).build())
                    .setLifetime(45 + random.m_188503_(25))
                    .setMotion(vx, vy, vz)
                    .setFrictionStrength(0.95f)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .enableNoClip()
                    .enableForcedSpawn()
                    .spawn(level, rx, ry, rz);
        }

        // Wisps swirl tangentially around the column while rising
        int wispCount = (int)(20.0f * scaleMultiplier);
        for (int i = 0; i < wispCount; i++) {
            // Each wisp is placed on a ring of radius 1.5 to 4.5 around the centre and up to 10
            // above the base, for draws in 0..1.
            double angle = random.m_188500_() * Math.PI * 2;
            double r = 1.5 + random.m_188500_() * 3.0;
            double rx = columnCenter.f_82479_ + Math.cos(angle) * r;
            double rz = columnCenter.f_82481_ + Math.sin(angle) * r;
            double ry = columnCenter.f_82480_ + random.m_188500_() * 10.0;

            // (-sin, cos) is perpendicular to the radial offset (cos, sin), so the 1.8 horizontal
            // speed is tangential. At angle 0, a wisp placed at +r on f_82479_ moves along
            // +f_82481_, which produces the swirl. Only the vertical part scales with
            // scaleMultiplier.
            double sx = -Math.sin(angle) * 1.8;
            double sy = (2.0 + random.m_188500_() * 4.0) * scaleMultiplier;
            double sz = Math.cos(angle) * 1.8;

            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).setEasing(Easing.SINE_OUT).build())
                    .setScaleData(GenericParticleData.create(0.4f + random.m_188501_() * 0.4f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(AIR_CYAN, TRANSLUCENT_AIR).build())
                    .setLifetime(25 + random.m_188503_(15))
                    .setMotion(sx, sy, sz)
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .enableNoClip()
                    .enableForcedSpawn()
                    .spawn(level, rx, ry, rz);
        }
    }

    /**
     * Gives the centre used only by the right column's slashes: 7.5 * scaleMultiplier along
     * f_82479_. The left side's offset is computed inline in spawnExplosion.
     */
    private static Vec3 right_column_pos(Vec3 pos, float scaleMultiplier) {
        return pos.m_82520_(7.5 * scaleMultiplier, 0, 0);
    }

    /**
     * Pass-through to spawnVerticalPillar that only the left column uses, so changing its body
     * affects that side alone.
     */
    private static void spawnVerticalSlashColumn(Level level, Vec3 columnCenter, float scaleMultiplier, RandomSource random) {
        spawnVerticalPillar(level, columnCenter, scaleMultiplier, random);
    }

    /**
     * Pass-through to spawnVerticalColumnSlashes that only the left column uses; the right column
     * calls the target directly.
     */
    private static void spawnVertical_ColumnSlashes(Level level, Vec3 columnCenter, float scaleMultiplier, RandomSource random) {
        spawnVerticalColumnSlashes(level, columnCenter, scaleMultiplier, random);
    }

    /**
     * Spawns rising thin sparks that fill the column. They spawn in a tighter 3 by 3 square with a
     * very small horizontal drift (0.5 spread, not scaled) and a vy of 8 to 20 times scale, so
     * they shoot higher and faster than the smoke. Their color fades from near-white to a dark red
     * built inline, and their gravity is half that of the burst sparks.
     */
    private static void spawnVerticalColumnSlashes(Level level, Vec3 columnCenter, float scaleMultiplier, RandomSource random) {
        int sliceCount = (int)(25.0f * scaleMultiplier);
        for (int i = 0; i < sliceCount; i++) {
            double rx = columnCenter.f_82479_ + (random.m_188500_() - 0.5) * 3.0;
            double rz = columnCenter.f_82481_ + (random.m_188500_() - 0.5) * 3.0;
            double ry = columnCenter.f_82480_ + random.m_188500_() * 2.0;

            double vx = (random.m_188500_() - 0.5) * 0.5;
            double vy = (8.0 + random.m_188500_() * 12.0) * scaleMultiplier;
            double vz = (random.m_188500_() - 0.5) * 0.5;

            float lengthValue = (10.0f + random.m_188501_() * 15.0f) * scaleMultiplier;

            WorldParticleBuilder.create(LodestoneParticleRegistry.THIN_EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.4f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.8f + random.m_188501_() * 0.8f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(new Color(255, 250, 250), new Color(139, 0, 0)).build())
                    .setLifetime(12 + random.m_188503_(15))
                    .setMotion(vx, vy, vz)
                    .setGravityStrength(0.05f)
                    .setFrictionStrength(0.92f)
                    .enableNoClip()
                    .setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(lengthValue, 0.0f).setEasing(Easing.EXPO_OUT).build()))
                    .setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
                    .setFullBrightLighting()
                    .enableForcedSpawn()
                    .spawn(level, rx, ry, rz);
        }
    }
}
