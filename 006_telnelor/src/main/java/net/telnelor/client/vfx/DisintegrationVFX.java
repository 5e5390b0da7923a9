/*
 * Emits client-side pixel particles for two entity effects, each a single static call with no
 * state kept between calls. spawnDisintegrationParticles scatters glowing flakes and faster embers
 * around a cut height clipY. Each point is shifted by a wave from VFXHelper and turned by the
 * entity's f_20883_ through rotateY. It then adds drifting motes at whichever model bones
 * VFXHelper reports for that height. spawnMogamiBackDissolveParticles scatters a band of dark-red
 * motes across the entity's back, placed by an interpolated yaw, that drift behind it and upward.
 * Both draw from the entity's own RandomSource and spawn through Lodestone's WorldParticleBuilder.
 */
package net.telnelor.client.vfx;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * Holds only static methods, so every call reads the entity's current and previous positions
 * afresh.
 */
public class DisintegrationVFX {

    /**
     * Turns a local offset about the vertical axis by the negated angle: the first and third
     * components are mixed by cos and sin, and the second passes through. Worked: tempYaw 90 gives
     * rad -π/2, cos 0 and sin -1. So (1, y, 0) becomes (0, y, -1), and (0, y, 1) becomes (1, y,
     * 0).
     */
    private static Vec3 rotateY(Vec3 vec, float tempYaw) {
        double rad = Math.toRadians(-tempYaw);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
        double z = vec.f_82479_ * sin + vec.f_82481_ * cos;
        return new Vec3(x, vec.f_82480_, z);
    }

    /**
     * clipY is an absolute height in the same space as m_20186_(). spawnMultiplier scales every
     * particle count linearly, so zero or a negative value spawns nothing. color becomes the
     * primary start color, and VFXHelper supplies the secondary.
     */
    public static void spawnDisintegrationParticles(LivingEntity entity, BakedGeoModel model, double clipY, int spawnMultiplier, java.awt.Color color) {
        // Returns before any spawning if m_9236_() is null, its f_46443_ flag is false, or
        // m_91104_() on the Minecraft instance is true; every builder below spawns into that same
        // m_9236_() object.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = entity.m_217043_();
        double w = entity.m_20205_();

        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());
        // Re-expresses clipY against the interpolated base instead of the current one, so the cut
        // keeps its offset above the body between ticks. Example: clipY 65.2 with m_20186_() 64.0
        // and lerpY 63.9 gives 65.1.
        double lerpClipY = lerpY + (clipY - entity.m_20186_());
        // Adding pt makes the time passed to getBurnWaveOffset change within a tick, not only from
        // one tick to the next.
        double gameTime = entity.m_9236_().m_46467_() + pt;

        java.awt.Color primary = color;
        java.awt.Color secondary = VFXHelper.getSecondaryAuraColor(entity);
        // Each channel of the secondary color is divided by three with integer division, e.g.
        // (255, 90, 30) becomes (85, 30, 10).
        java.awt.Color emberColor = new java.awt.Color(Math.max(0, secondary.getRed() / 3), Math.max(0, secondary.getGreen() / 3), Math.max(0, secondary.getBlue() / 3));

        // The cast truncates before the multiply: with w 0.5 and multiplier 2, (int)7.5 is 7,
        // giving 14 flakes, and the ember count below is (int)2.5 = 2, giving 4. Widths under 1/15
        // yield no flakes at all.
        int planeSpawns = spawnMultiplier * (int)(15 * w);
        for (int i = 0; i < planeSpawns; i++) {
            // Horizontal spread is ±0.75·w for draws in 0 to 1, wider than the entity itself, so
            // flakes overhang its sides.
            double localX = (random.m_188500_() - 0.5) * w * 1.5;
            double localZ = (random.m_188500_() - 0.5) * w * 1.5;
            // This always equals clipY minus m_20186_(), the cut height above the base. The wave
            // then shifts each point by an amount tied to its horizontal position, giving an
            // uneven edge, and the small jitter thickens it.
            double localClipY = lerpClipY - lerpY;
            double wave = VFXHelper.getBurnWaveOffset(localX, localClipY, localZ, gameTime);
            double localY = localClipY - wave + ((random.m_188500_() - 0.5) * 0.05);

            // Uses f_20883_ directly, not interpolated with pt as the yaw in the back-dissolve
            // method is.
            Vec3 rotatedOffset = rotateY(new Vec3(localX, localY, localZ), entity.f_20883_);

            double rx = lerpX + rotatedOffset.f_82479_;
            double ry = lerpY + rotatedOffset.f_82480_;
            double rz = lerpZ + rotatedOffset.f_82481_;

            // Horizontal motion grows with the rotated offset, so flakes fly outward from the
            // centre. A point 0.5 out gets 0.075 plus noise of up to ±0.025, and the upward speed
            // lies between 0.07 and 0.22.
            double mx = rotatedOffset.f_82479_ * 0.15 + (random.m_188500_() - 0.5) * 0.05;
            double mz = rotatedOffset.f_82481_ * 0.15 + (random.m_188500_() - 0.5) * 0.05;
            double my = 0.07 + random.m_188500_() * 0.15;

            // Two independent coin flips: the start is primary or secondary, and the end is a
            // darker secondary or the ember color.
            java.awt.Color startColor = random.m_188499_() ? primary : secondary;
            java.awt.Color endColor = random.m_188499_() ? secondary.darker() : emberColor;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.045F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1F, 0.5F).build())
                    .setLifetime(20 + random.m_188503_(20))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }

        // Embers use a narrower spread (±0.55·w), stronger outward push (0.25), faster rise (0.12
        // to 0.30), brightened start colors, and smaller, shorter-lived particles than the flakes.
        int emberSpawns = spawnMultiplier * (int)(5 * w);
        for (int i = 0; i < emberSpawns; i++) {
            double localX = (random.m_188500_() - 0.5) * w * 1.1;
            double localZ = (random.m_188500_() - 0.5) * w * 1.1;

            double localClipY = lerpClipY - lerpY;
            double wave = VFXHelper.getBurnWaveOffset(localX, localClipY, localZ, gameTime);
            double localY = localClipY - wave + ((random.m_188500_() - 0.5) * 0.04);

            Vec3 rotatedOffset = rotateY(new Vec3(localX, localY, localZ), entity.f_20883_);

            double rx = lerpX + rotatedOffset.f_82479_;
            double ry = lerpY + rotatedOffset.f_82480_;
            double rz = lerpZ + rotatedOffset.f_82481_;

            double mx = rotatedOffset.f_82479_ * 0.25 + (random.m_188500_() - 0.5) * 0.06;
            double mz = rotatedOffset.f_82481_ * 0.25 + (random.m_188500_() - 0.5) * 0.06;
            double my = 0.12 + random.m_188500_() * 0.18;

            java.awt.Color startColor = random.m_188499_() ? primary.brighter() : secondary.brighter();
            java.awt.Color endColor = random.m_188499_() ? secondary.darker() : emberColor;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0F, 0.0F).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(GenericParticleData.create(0.022F, 0.0F).setEasing(Easing.EXPO_IN).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.3F, 1.0F).build())
                    .setLifetime(8 + random.m_188503_(10))
                    .setMotion(mx, my, mz)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), rx, ry, rz);
        }

        // A null model skips only the bone motes; both rings above have already spawned.
        if (model != null) {
            List<GeoBone> activeBones = new ArrayList<>();
            // activeBones starts empty, and the helper fills it from the top-level bones using the
            // same absolute clipY.
            VFXHelper.collectDisintegratingBones(model.topLevelBones(), activeBones, clipY);

            // Skipping an empty list keeps the index draw below from getting a zero bound.
            if (!activeBones.isEmpty()) {
                // This count ignores width, so multiplier 2 gives 6 motes. Bones are drawn with
                // replacement, so one bone can receive several.
                int boneSpawns = spawnMultiplier * 3;
                for (int i = 0; i < boneSpawns; i++) {
                    GeoBone bone = activeBones.get(random.m_188503_(activeBones.size()));
                    Matrix4f localMatrix = bone.getLocalSpaceMatrix();
                    // Transforming the origin point gives the bone's pivot offset, which the
                    // renderer already turned by the body yaw.
                    Vector4f localOffset =
                            localMatrix.transform(new Vector4f(0.0F, 0.0F, 0.0F, 1.0F));

                    // The offset is added to the interpolated position without rotateY.
                    Vec3 rotatedOffset = new Vec3(localOffset.x, localOffset.y, localOffset.z);

                    double worldX = lerpX + rotatedOffset.f_82479_;
                    double worldY = lerpY + rotatedOffset.f_82480_;
                    double worldZ = lerpZ + rotatedOffset.f_82481_;

                    // Each axis is jittered by up to ±0.3 around the bone's pivot.
                    double rx = worldX + (random.m_188500_() - 0.5) * 0.6;
                    double ry = worldY + (random.m_188500_() - 0.5) * 0.6;
                    double rz = worldZ + (random.m_188500_() - 0.5) * 0.6;

                    // Unlike the rings, there is no outward push: only ±0.035 horizontal noise and
                    // a rise of 0.13 to 0.25.
                    double mx = (random.m_188500_() - 0.5) * 0.07;
                    double my = 0.13 + random.m_188500_() * 0.12;
                    double mz = (random.m_188500_() - 0.5) * 0.07;

                    java.awt.Color startColor = random.m_188499_() ? primary : secondary;
                    java.awt.Color endColor = random.m_188499_() ? secondary.darker() : emberColor;

                    WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.SINE_IN_OUT).build())
                            .setScaleData(GenericParticleData.create(0.03F, 0.0F).setEasing(Easing.CUBIC_IN_OUT).build())
                            .setColorData(ColorParticleData.create(startColor, endColor).build())
                            .setSpinData(SpinParticleData.createRandomDirection(random, 0.05F, 0.3F).build())
                            .setLifetime(25 + random.m_188503_(15))
                            .setMotion(mx, my, mz)
                            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setFullBrightLighting()
                            .enableNoClip()
                            .spawn(entity.m_9236_(), rx, ry, rz);
                }
            }
        }
    }

    /**
     * The count is spawnMultiplier × 2 regardless of entity size, e.g. 3 gives 6 motes per call.
     */
    public static void spawnMogamiBackDissolveParticles(LivingEntity entity, BakedGeoModel model, int spawnMultiplier, java.awt.Color color) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_ || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = entity.m_217043_();

        float pt = Minecraft.m_91087_().m_91296_();
        double lerpX = Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_());
        double lerpY = Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_());
        double lerpZ = Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_());

        // The yaw is interpolated between f_20884_ and f_20883_ with pt, then converted from
        // degrees by π/180 (0.017453292).
        float yaw = Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_);
        float rad = yaw * 0.017453292F;

        double cos = Math.cos(rad);
        double sin = Math.sin(rad);

        // Back direction: (sin(yaw), -cos(yaw)) in Minecraft coordinates
        // Right direction: (cos(yaw), sin(yaw)) in Minecraft coordinates
        double backX = sin;
        // The back and right vectors are perpendicular, since sin·cos − cos·sin = 0. At yaw 0 the
        // back is (0, -1) and the right is (1, 0).
        double backZ = -cos;
        double rightX = cos;
        double rightZ = sin;

        // Offset from center slightly towards back so they spawn at the "Point of Origin"
        double backOffset = entity.m_20205_() * 0.45;
        // Width 0.6 puts the band 0.27 behind the centre.
        double backOffsetX = backX * backOffset;
        double backOffsetZ = backZ * backOffset;

        java.awt.Color primary = color;
        // The packed ints give red 64 and red 16 with zero green and blue; secondary.darker()
        // becomes (44, 0, 0).
        java.awt.Color secondary = new java.awt.Color((64 << 16) | (0 << 8) | (0));
        java.awt.Color endFade = new java.awt.Color((16 << 16) | (0 << 8) | (0));

        int spawns = spawnMultiplier * 2;

        for (int i = 0; i < spawns; i++) {
            // Spread sideways across the back
            double spread = (random.m_188500_() - 0.5) * entity.m_20205_() * 0.8;
            // bias the height to be higher up (0.4 to 0.8 of height)
            double heightSpread = entity.m_20206_() * (0.4 + random.m_188500_() * 0.4);

            // Points lie on a line through the back offset along the right vector, within ±0.4 of
            // the width either side.
            double worldX = lerpX + backOffsetX + (rightX * spread);
            double worldY = lerpY + heightSpread;
            double worldZ = lerpZ + backOffsetZ + (rightZ * spread);

            // Motion flowing backward, away from the body
            double speed = 0.03 + random.m_188500_() * 0.07;
            // Speed along the back direction is 0.03 to 0.10, plus up to ±0.02 of sideways noise.
            double mx = (backX * speed) + ((random.m_188500_() - 0.5) * 0.04);
            double my = 0.04 + random.m_188500_() * 0.06; // Floating up slowly
            double mz = (backZ * speed) + ((random.m_188500_() - 0.5) * 0.04);

            java.awt.Color startColor = random.m_188499_() ? primary : secondary;
            java.awt.Color endColor = random.m_188499_() ? secondary.darker() : endFade;

            // Three scale values make each mote swell from 0.025 to 0.06 (QUARTIC_OUT) and then
            // shrink to 0 (SINE_IN). LUMITRANSPARENT replaces the additive type used by the other
            // effects.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8F, 0.0F).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.025F, 0.06F, 0.0F).setEasing(Easing.QUARTIC_OUT, Easing.SINE_IN).build())
                    .setColorData(ColorParticleData.create(startColor, endColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1F, 0.3F).build())
                    .setLifetime(20 + random.m_188503_(25))
                    .setMotion(mx, my, mz)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(entity.m_9236_(), worldX, worldY, worldZ);
        }
    }
}
