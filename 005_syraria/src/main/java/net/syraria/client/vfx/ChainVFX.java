/*
 * Spawns client-side Lodestone particle effects for the chain weapon: a faint glitter around a
 * point, wisps converging while charging, a burst at the muzzle and an impact at the hit point.
 * Each static method stands alone and keeps no state between calls, so callers need no particular
 * order. Each returns at once when m_91104_ on the Minecraft instance is true. Otherwise it draws
 * every random choice from the level's own RandomSource and spawns through WorldParticleBuilder
 * with the LUMI_ADDITIVE render type and full-bright lighting. A float argument (progress, charge
 * or intensity) scales counts, sizes or speeds, and charge, burst and impact share one silver and
 * gold pair of colours.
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

/**
 * 千里锁链的视觉效果系统
 * 包括：环绕粒子、蓄力特效、发射爆发、冲击特效
 */
public class ChainVFX {
    /**
     * 生成环绕锁链粒子 - 金色粒子环绕在锁链周围
     * @param level 世界
     * @param origin 发射点
     * @param isReturning 是否正在返回
     */
    public static void spawnChainAmbient(Level level, Vec3 origin, boolean isReturning) {
        // When this check is true the method returns before touching the random stream, so nothing
        // is spawned or drawn.
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;
        // One draw gates the effect: a draw of 0.7 exceeds 0.5 and returns, a draw of 0.3 goes on
        // to spawn one particle, so not every call produces glitter.
        if (random.m_188501_() > 0.5f) return;

        // The twinkle is offset on each axis by (draw - 0.5) * 0.5, so a draw of 0.9 places it 0.2
        // past origin and 0.1 places it 0.2 short; its drift is each axis draw times 0.02.
        WorldParticleBuilder.create(LodestoneParticleRegistry.TWINKLE_PARTICLE.get())
                .setScaleData(GenericParticleData.create(0.15f, 0).setEasing(Easing.SINE_IN_OUT).build())
                .setTransparencyData(GenericParticleData.create(0.6f, 0).build())
                .setColorData(ColorParticleData.create(new Color(241, 245, 179), new Color(255, 215, 0)).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                .setLifetime(10 + random.m_188503_(10))
                .setMotion(
                        random.m_188583_() * 0.02,
                        random.m_188583_() * 0.02,
                        random.m_188583_() * 0.02)
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .spawn(level,
                        origin.f_82479_ + (random.m_188501_() - 0.5f) * 0.5,
                        origin.f_82480_ + (random.m_188501_() - 0.5f) * 0.5,
                        origin.f_82481_ + (random.m_188501_() - 0.5f) * 0.5);
    }

    /**
     * 蓄力特效 - 粒子从周围向中心汇聚
     * @param level 世界
     * @param pos 中心位置
     * @param progress 蓄力进度
     */
    public static void spawnChainCharge(Level level, Vec3 pos, float progress) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;
        Color silverColor = new Color(220, 230, 255);
        Color goldColor = new Color(255, 215, 0);

        // The cast truncates toward zero: progress 3.7 gives 7 wisps, -2.5 gives 2, and progress
        // of -4 or below leaves the count at zero or less, so the loop spawns nothing.
        int particleCount = 4 + (int)(progress);
        for (int i = 0; i < particleCount; i++) {
            // 从周围向中心汇聚
            double angle = random.m_188500_() * Math.PI * 2;
            // A radius draw of 0.4 gives 2.5 blocks out; the height draw below spreads by (draw -
            // 0.5) * 3, so 0.9 starts the wisp 1.2 above pos.
            double radius = 1.5 + random.m_188500_() * 2.5;
            double startX = pos.f_82479_ + Math.cos(angle) * radius;
            double startY = pos.f_82480_ + (random.m_188500_() - 0.5) * 3;
            double startZ = pos.f_82481_ + Math.sin(angle) * radius;

            // Motion is aimed from the start point toward pos and then rescaled, so the start
            // radius decides how far a wisp has to travel but not how fast it moves.
            Vec3 direction = pos.m_82492_(startX, startY, startZ).m_82541_();
            // A draw of 0.5 gives speed 0.2.
            double speed = 0.15 + random.m_188500_() * 0.1;
            Vec3 motion = direction.m_82490_(speed);

            // A draw above 0.3 picks silver and one of 0.3 or below picks gold, so a draw of 0.2
            // yields a gold wisp.
            Color color = random.m_188500_() > 0.3 ? silverColor : goldColor;

            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.2f, 0).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, startX, startY, startZ);
        }
    }

    /**
     * 发射爆发特效 - 锁链发射时的爆发粒子
     * @param level 世界
     * @param muzzle 发射口
     * @param charge 蓄力强度
     */
    public static void spawnChainBurst(Level level, Vec3 muzzle, float charge) {
        if (Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;
        Color silverColor = new Color(220, 230, 255);
        Color goldColor = new Color(255, 215, 0);

        // 爆发粒子
        int burstCount = 30 + (int)(charge * 4);
        // The count is 30 plus four per unit of charge, truncated: charge 2.5 gives 40 sparkles,
        // and negative charge lowers it below 30.
        for (int i = 0; i < burstCount; i++) {
            double speed = 0.5 + random.m_188500_() * 1.5;
            // The three centred draws only set a direction, since the vector is normalised before
            // scaling; its length comes from speed alone, so a speed draw of 0.5 gives 1.25.
            double dx = random.m_188500_() - 0.5;
            double dy = random.m_188500_() - 0.5;
            double dz = random.m_188500_() - 0.5;

            Vec3 motion = new Vec3(dx, dy, dz).m_82541_().m_82490_(speed);
            
            // Same split as the charge wisps: above 0.3 is silver, otherwise gold.
            Color color = random.m_188500_() > 0.3 ? silverColor : goldColor;

            // Each sparkle starts at scale 0.3 plus up to 0.2 from a draw and lives 15 plus a
            // bounded integer draw of bound 20.
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1.0f, 0).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.3f + random.m_188501_() * 0.2f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.7f).build())
                    .setLifetime(15 + random.m_188503_(20))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
        }
    }

    /**
     * 锁链冲击特效 - 击中时的效果
     * @param level 世界
     * @param hitPos 击中位置
     * @param intensity 冲击强度
     */
    public static void spawnChainImpact(Level level, Vec3 hitPos, float intensity) {
        if (Minecraft.m_91087_().m_91104_()) return;

        // The centre wisp below grows with intensity: at intensity 5 it starts at scale 2.0 and
        // gets lifetime 20, since the cast drops the fraction of intensity.
        RandomSource random = level.f_46441_;
        Color silverColor = new Color(220, 230, 255);
        Color goldColor = new Color(255, 215, 0);

        // 中心爆发
        WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.8f, 0).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(1.5f + (intensity * 0.1f), 0).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(Color.WHITE, goldColor).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.2f).build())
                .setLifetime(15 + (int)(intensity))
                .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_);

        // 火花飞溅
        int sparkCount = 20 + (int)(intensity * 4);
        // Spark count is 20 plus four per unit of intensity, truncated: intensity 1.5 gives 26,
        // and intensity 0 gives 20.
        for (int i = 0; i < sparkCount; i++) {
            // Each unit of intensity adds 0.1 to spark speed on top of the random 0.4 to 1.2.
            double speed = 0.4 + random.m_188500_() * 0.8 + (intensity * 0.1);
            // Three draws are normalised into a direction, so their size does not matter; the
            // speed above alone sets how fast each spark flies.
            Vec3 direction = new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_()).m_82541_();
            Vec3 velocity = direction.m_82490_(speed);

            // The colour test is the reverse of the other effects: here a draw above 0.3 picks
            // gold and 0.3 or below picks silver.
            Color color = random.m_188500_() > 0.3 ? goldColor : silverColor;

            // The extruding behaviour gets its own curve from 1 to 0 with CUBIC_OUT easing,
            // separate from the spark's 0.35 scale curve.
            WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.35f, 0).setEasing(Easing.SINE_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                    .setLifetime(15 + random.m_188503_(15))
                    .setMotion(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_)
                    .setBehavior(new ExtrudingSparkBehaviorComponent(
                            GenericParticleData.create(1f, 0).setEasing(Easing.CUBIC_OUT).build()
                    ))
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_);
        }

        // 闪耀光点
        for (int i = 0; i < 10.0f + intensity; i++) {
            // The enclosing loop compares int i with the float 10 + intensity, so intensity 2.5
            // runs i from 0 to 12 for 13 sparkles and intensity 0 gives 10.
            double speed = 0.2 + random.m_188500_() * 0.4;
            Vec3 direction = new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_()).m_82541_();
            Vec3 velocity = direction.m_82490_(speed);

            // These sparkles are always silver-tinted and, unlike the other impact particles, are
            // built without enableNoClip.
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0).build())
                    .setScaleData(GenericParticleData.create(0.2f, 0).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, silverColor).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.5f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_)
                    .setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .spawn(level, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_);
        }
    }
}
