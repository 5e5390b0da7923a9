/*
 * Spawns client-side Lodestone particle effects for a possession: spawnPossessionActive draws a
 * link between two entities on every call, and spawnPossessionBurst draws a one-off explosion
 * around the host. Both aim at each entity's position raised by half its m_20206_(). Both return
 * without spawning while the Minecraft.m_91087_().m_91104_() check holds or an entity is null. The
 * active effect builds a local frame (norm, right, realUp) from the possessor-to-host line and
 * reuses it for a spiral, a straight core and end sparks. Every particle uses LUMI_ADDITIVE
 * rendering, full brightness and no clipping, and takes its randomness from the level's f_46441_
 * source.
 */
package net.telnelor.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

public class PossessionVFX {

    /**
     * Transferencia de posesión: espiral del poseedor al anfitrión, núcleo central y chispas en el destino.
     */
    public static void spawnPossessionActive(Level level, Entity possessor, Entity host, Color color, int possessTicks) {
        // The pause check comes first, so nothing spawns while it holds; the null checks come
        // before any position lookup on the entities.
        if (Minecraft.m_91087_().m_91104_() || possessor == null || host == null) return;
        RandomSource random = level.f_46441_;
        
        // start and end are mid-height points, so the effect runs from body centre to body centre
        // rather than from foot to foot.
        Vec3 start = possessor.m_20182_().m_82520_(0, possessor.m_20206_() / 2.0, 0);
        Vec3 end = host.m_20182_().m_82520_(0, host.m_20206_() / 2.0, 0);

        // Once possessTicks reaches 39, each call adds a 60-particle spray at the possessor; below
        // that only the link effects follow.
        if (possessTicks >= 39) {
            for (int i = 0; i < 60; i++) {
                double speed = 0.3 + random.m_188500_() * 0.7;
                // Each component is drawn from [-0.5, 0.5), then the vector is normalised and
                // scaled, giving a random direction at a speed of 0.3 to 1.0.
                Vec3 motion = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5).m_82541_().m_82490_(speed);
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1, 0).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.15f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.8f).build())
                    .setLifetime(15 + random.m_188503_(15))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, start.f_82479_, start.f_82480_, start.f_82481_);
            }
        }

        Vec3 dir = end.m_82546_(start);
        double dist = dir.m_82553_();
        // Entities closer than 0.1 end the method here: the spray above may still appear, but the
        // spiral, core and end sparks do not, and norm is never taken from a near-zero vector.
        if (dist < 0.1) return;
        Vec3 norm = dir.m_82541_();
        
        // The helper axis switches to (1,0,0) when norm is steeply vertical, so it never lines up
        // with norm and right keeps a usable length; realUp then completes a frame perpendicular
        // to norm.
        Vec3 up = Math.abs(norm.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = norm.m_82537_(up).m_82541_();
        Vec3 realUp = right.m_82537_(norm).m_82541_();

        // Spiral density is 40 per block with a cap: dist 2 gives 80 particles, while dist 5 would
        // give 200 and is cut to 150.
        int particles = (int) (40 * dist);
        if (particles > 150) particles = 150;

        for (int i = 0; i < particles; i++) {
            double t = random.m_188500_();
            // t^0.6 makes the radius grow fast near end and level off toward start; for example t
            // = 0.5 gives about 0.66 of the full radius, which is 1.5 times the possessor's
            // m_20205_().
            double shapeFactor = Math.pow(t, 0.6); 
            double radius = (shapeFactor * possessor.m_20205_() * 1.5);
            // 16π across the t range makes eight turns, and the possessor's f_19797_ times 1.5
            // rotates the whole spiral between calls as that field changes.
            double angle = t * Math.PI * 16 + (possessor.f_19797_ * 1.5); 
            
            Vec3 offset = right.m_82490_(Math.cos(angle) * radius)
                               .m_82549_(realUp.m_82490_(Math.sin(angle) * radius));
            // Each particle sits at fraction t of dist back from end toward start, pushed out
            // around the line by the spiral offset.
            Vec3 particlePos = end.m_82546_(norm.m_82490_(t * dist)).m_82549_(offset);
            // tangent runs along the circle at this angle, so motion combines a 0.3 swirl with
            // 0.25 along norm, carrying particles around and on toward the host.
            Vec3 tangent = right.m_82490_(-Math.sin(angle)).m_82549_(realUp.m_82490_(Math.cos(angle))).m_82541_();
            Vec3 motion = tangent.m_82490_(0.3).m_82549_(norm.m_82490_(0.25));
            
            // Half the particles start from a brighter shade, and all of them end on the darker
            // one.
            Color startColor = random.m_188499_() ? color.brighter() : color;
            Color endColor = color.darker(); 

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.05f + random.m_188501_() * 0.05f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                .setColorData(ColorParticleData.create(startColor, endColor).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.4f, 1.0f).build())
                .setLifetime(4 + random.m_188503_(4))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_);
        }

        // The core has 20 particles per block and no cap, so dist 5 gives 100; each is jittered at
        // most 0.15 across the line, moves along norm at 0.8 and lives 2 to 4 ticks.
        int coreParticles = (int) (20 * dist);
        for (int i = 0; i < coreParticles; i++) {
            double t = random.m_188500_();
            Vec3 corePos = end.m_82546_(norm.m_82490_(t * dist)).m_82549_(right.m_82490_((random.m_188500_() - 0.5) * 0.3))
                                                              .m_82549_(realUp.m_82490_((random.m_188500_() - 0.5) * 0.3));
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(1, 0).build())
                .setScaleData(GenericParticleData.create(0.1f + random.m_188501_() * 0.05f, 0).build())
                .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                .setLifetime(2 + random.m_188503_(3))
                .setMotion(norm.f_82479_ * 0.8, norm.f_82480_ * 0.8, norm.f_82481_ * 0.8)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, corePos.f_82479_, corePos.f_82480_, corePos.f_82481_);
        }

        // Eight sparks scatter from end, with each velocity component in [-0.6, 0.6).
        for (int i=0; i<8; i++) {
            double mx = (random.m_188500_() - 0.5) * 1.2;
            double my = (random.m_188500_() - 0.5) * 1.2;
            double mz = (random.m_188500_() - 0.5) * 1.2;
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(1f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.05f, 0).build())
                .setColorData(ColorParticleData.create(Color.WHITE, color.brighter()).build())
                .setLifetime(10 + random.m_188503_(10))
                .setMotion(mx, my, mz)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, end.f_82479_, end.f_82480_, end.f_82481_); 
        }
    }

    /**
     * Explosión al poseer
     */
    public static void spawnPossessionBurst(Level level, Entity host, Color color) {
        if (Minecraft.m_91087_().m_91104_() || host == null) return;
        RandomSource random = level.f_46441_;
        Vec3 center = host.m_20182_().m_82520_(0, host.m_20206_() / 2.0, 0);

        // Eighty particles fly out in random directions at 0.5 to 2.5 per tick and last 20 to 44
        // ticks.
        for (int i = 0; i < 80; i++) {
            double speed = 0.5 + random.m_188500_() * 2.0;
            Vec3 motion = new Vec3(random.m_188500_() - 0.5, random.m_188500_() - 0.5, random.m_188500_() - 0.5).m_82541_().m_82490_(speed);
            
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(1f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.15f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.5f, 1.0f).build())
                .setLifetime(20 + random.m_188503_(25))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, center.f_82479_, center.f_82480_, center.f_82481_);
        }

        // Ring angles are evenly spaced rather than random, so i = 15 of 60 gives π/2; the y
        // motion is zero, so the ring spreads flat at 1.5 to 2.5 per tick.
        int ringParticles = 60;
        for (int i = 0; i < ringParticles; i++) {
            double angle = ((double) i / ringParticles) * Math.PI * 2;
            Vec3 motion = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82490_(1.5 + random.m_188500_());
            
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(1f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.15f, 0).setEasing(Easing.CUBIC_IN_OUT).build())
                .setColorData(ColorParticleData.create(Color.WHITE, color).build())
                .setLifetime(15 + random.m_188503_(10))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, center.f_82479_, center.f_82480_, center.f_82481_);
        }
    }
}
