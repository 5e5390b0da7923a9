/*
 * Spawns client-side particle effects through the Lodestone WorldParticleBuilder and the
 * MathematicalParticleAPI helpers: two accretion disks, a rising strip burst, a capture vortex and
 * a domain shell. Every method is static, draws all randomness from the level's own RandomSource
 * and keeps no state between calls, so each call emits one batch. The age and progress arguments
 * scale radius, count and size, so calls with growing values make the effect grow. Four of the
 * five methods return early unless level.m_5776_() holds, and all five return while
 * Minecraft.m_91087_().m_91104_() is true.
 */
package net.telnelor.client.vfx;

import java.awt.Color;
import java.util.List;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

public class SpaceTimeVFX {

    /**
     * Emits a thick, hot-centred disk between an inner radius and an outer radius that both grow
     * with age. Example with mass 2 and age 20 or more: inner radius 1, outer radius 8, 60
     * particles per call.
     */
    public static void spawnAccretionDisk(Level level, Vec3 center, double mass, Color accretionColor, double age) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        // progress ramps linearly from 0 to 1 over 20 age units and is clamped there; age 10 gives
        // 0.5, which halves both radii and the particle count.
        double progress = Math.min(1.0, age / 20.0);
        double schwarzschildRadius = mass * 0.5 * progress;
        double diskOuterRadius = mass * 4.0 * progress;

        // The count is truncated, so a small mass at low progress can emit nothing on a call.
        int diskParticles = (int)((mass * 30) * progress);
        for (int i = 0; i < diskParticles; i++) {
            // Squaring the random draw biases radii toward the inner edge; a draw of 0.5 with
            // radii 1 and 8 gives r = 1 + 7 * 0.25 = 2.75.
            double r = schwarzschildRadius + (diskOuterRadius - schwarzschildRadius) * Math.pow(random.m_188500_(), 2.0);
            double theta = random.m_188500_() * Math.PI * 2;
            // Orbital speed falls as the inverse square root of r; r is floored at 0.1 here only
            // to keep the square root bounded.
            double velocityMagnitude = Math.sqrt(mass / Math.max(r, 0.1)) * 0.5;

            double dx = r * Math.cos(theta);
            double dz = r * Math.sin(theta);

            // heatFactor is 1 at the inner radius and 0 at the outer one; the 0.1 floor keeps the
            // divisor from reaching zero while progress is zero.
            float heatFactor = (float) (1.0 - (r - schwarzschildRadius) / Math.max(diskOuterRadius - schwarzschildRadius, 0.1));
            // The disk is thickest where it is hottest; with mass 2, the inner edge spans 8.2
            // blocks vertically and the outer edge 0.2.
            double thickness = mass * 4.0 * heatFactor + 0.2;
            double dy = (random.m_188500_() - 0.5) * thickness;

            // The first term is tangential motion at angle theta; the second subtracts a 0.05
            // radial component, so every particle also drifts inward.
            double vx = -Math.sin(theta) * velocityMagnitude - dx * 0.05 / r;
            double vz = Math.cos(theta) * velocityMagnitude - dz * 0.05 / r;
            // Vertical motion is proportional to height and opposite in sign, which pulls
            // particles back toward the disk plane.
            double vy = -dy * 0.1;

            // QUAD_IN keeps the blend toward white small until heatFactor nears 1, so only the
            // inner part of the disk reads as white-hot.
            Color particleColor = MathematicalParticleAPI.interpolateColor(accretionColor, Color.WHITE, Easing.QUAD_IN.ease(heatFactor, 0f, 1f, 1f));

            // Size runs from 0.08 at the inner edge to 0.02 at the outer edge, then is scaled by
            // progress so the disk fades in with age.
            MathematicalParticleAPI.spawnMathParticle(level, center.m_82520_(dx, dy, dz), new Vec3(vx, vy, vz), particleColor, 15 + random.m_188503_(15), (0.06f * heatFactor + 0.02f) * (float)progress);
        }
    }

    /**
     * Emits a very thin, fast-spinning ring rather than a filled disk; it reaches full size in 10
     * age units instead of 20.
     */
    public static void spawnHexaAccretionDisk(Level level, Vec3 center, double mass, Color accretionColor, double age) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        // Example with mass 2 and age 10 or more: ring radius 4, 10 particles per call, tangential
        // speed sqrt(2/4) * 3, about 2.12.
        double progress = Math.min(1.0, age / 10.0);
        
        double diskRadius = (mass * 2.0) * progress;
        
        int diskParticles = (int)((mass * 5) * progress);
        // The floor of one keeps the ring visible even when mass times progress truncates to zero.
        if (diskParticles < 1) diskParticles = 1;

        for (int i = 0; i < diskParticles; i++) {
            // Distribuzione ad anello molto sottile attorno al bordo
            double r = diskRadius * (0.98 + random.m_188500_() * 0.04);
            double theta = random.m_188500_() * Math.PI * 2;
            
            // Velocità molto alta
            double velocityMagnitude = Math.sqrt(mass / Math.max(r, 0.1)) * 3.0;

            double dx = r * Math.cos(theta);
            double dz = r * Math.sin(theta);
            
            // Disco praticamente 2D (sottile)
            double dy = (random.m_188500_() - 0.5) * 0.015;

            // Velocità Tangenziale
            double vx = -Math.sin(theta) * velocityMagnitude;
            double vz = Math.cos(theta) * velocityMagnitude;
            double vy = 0;

            // Dividiamo la palette
            Color coreColor = new Color(200, 230, 255); // Nucleo sbiancato (bianco azzurrino)
            // This colour is built anew on every iteration; the draw picks it for roughly 70
            // percent of particles and the given accretion colour for the rest.
            Color particleColor = (random.m_188500_() < 0.7) ? coreColor : accretionColor; // 70% gas bianco, 30% colore acceso 

            // Motion is purely tangential with no inward term, so the ring keeps its radius
            // instead of collapsing like the disk above.
            MathematicalParticleAPI.spawnMathParticle(
                level, 
                center.m_82520_(dx, dy, dz), 
                new Vec3(vx, vy, vz), 
                particleColor, 
                4 + random.m_188503_(4), // Vita breve
                (0.035f) * (float)progress
            );
        }
    }

    /**
     * Sends a fixed burst of 8 glowing pixels upward from around a head position, each tinted red
     * or violet and fading toward near-black.
     */
    public static void spawnInformationStripVFX(Level level, Vec3 headPos) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        
        for (int i = 0; i < 8; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Spawn points lie in a horizontal disc of radius up to 0.6 around the head, raised by
            // up to 0.3 in scaled draws.
            double radius = random.m_188500_() * 0.6;
            double px = headPos.f_82479_ + Math.cos(angle) * radius;
            double py = headPos.f_82480_ + random.m_188500_() * 0.3;
            double pz = headPos.f_82481_ + Math.sin(angle) * radius;

            double mx = (random.m_188500_() - 0.5) * 0.3;
            // Upward speed starts at 0.6 plus a scaled draw, while horizontal drift is centred on
            // zero, so the strips rise almost vertically.
            double my = 0.6 + random.m_188500_() * 0.7;
            double mz = (random.m_188500_() - 0.5) * 0.3;

            Color primary = random.m_188499_() ? new Color(255, 30, 30) : new Color(138, 43, 226);
            Color secondary = new Color(20, 0, 30);

            // Full-bright lighting with the additive render type keeps the strips glowing in
            // darkness, and no-clip lets them pass through blocks.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.12f + random.m_188501_() * 0.15f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                .setColorData(ColorParticleData.create(primary, secondary).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.8f).build())
                .setLifetime(10 + random.m_188503_(10))
                .setMotion(mx, my, mz)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, px, py, pz);
        }
    }

    /**
     * Draws particles from around a victim toward a centre point with a sideways swirl, plus dark
     * debris that thins out as progress rises.
     */
    public static void spawnCaptureVortex(Level level, Vec3 center, Vec3 victimPos, float progress) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;

        // Strip count grows linearly with progress: 20 at progress 0, 40 at 0.5, 60 at 1.
        int stripCount = (int)(20.0F + progress * 40.0F);
        for (int i = 0; i < stripCount; i++) {
            double vx = victimPos.f_82479_ + (random.m_188500_() - 0.5) * 2.0;
            double vy = victimPos.f_82480_ + random.m_188500_() * 2.5;
            double vz = victimPos.f_82481_ + (random.m_188500_() - 0.5) * 2.0;

            double dx = center.f_82479_ - vx;
            double dy = center.f_82480_ - vy;
            double dz = center.f_82481_ - vz;

            // The tangent is the horizontal perpendicular of the offset toward the centre, scaled
            // to length 5, which turns the pull into a swirl; with no horizontal offset, a unit X
            // vector stands in.
            Vec3 tangent = (dx == 0 && dz == 0) ? new Vec3(1, 0, 0) : new Vec3(-dz, 0, dx).m_82541_().m_82490_(5.0);
            // Pull strength toward the centre grows from 4.5 at progress 0 to 9.5 at progress 1,
            // so the vortex tightens as capture proceeds.
            Vec3 pull = new Vec3(dx, dy, dz).m_82541_().m_82490_(4.5 + progress * 5.0);

            // Pull and swirl are summed, then scaled by 0.15; at progress 0 with perpendicular
            // vectors, this gives a speed of 0.15 * sqrt(4.5² + 5²), about 1.0.
            Vec3 motion = pull.m_82549_(tangent).m_82490_(0.15);

            Color stripColor = random.m_188499_() ? new Color(210, 100, 255) : new Color(75, 0, 130);
            Color endColor = random.m_188499_() ? new Color(255, 255, 255) : Color.BLACK;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.35f, 0.05f).setEasing(Easing.SINE_IN_OUT).build())
                .setColorData(ColorParticleData.create(stripColor, endColor).build())
                .setSpinData(SpinParticleData.createRandomDirection(random, 0.5f, 1.2f).build())
                .setLifetime(10 + random.m_188503_(15))
                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, vx, vy, vz);
        }

        if (progress < 0.9) {
            // Debris count truncates 8 * (1 - progress): progress 0.5 gives 4, progress 0.8 gives
            // 1, and the check above stops debris from 0.9 upward.
            int debrisCount = (int)(8 * (1.0 - progress));
            for (int i = 0; i < debrisCount; i++) {
                double px = victimPos.f_82479_ + (random.m_188500_() - 0.5) * 10.0;
                double pz = victimPos.f_82481_ + (random.m_188500_() - 0.5) * 10.0;
                double py = victimPos.f_82480_ - 0.2 + random.m_188500_() * 0.5;

                // Debris lifts upward while its horizontal motion is 4 percent of its offset from
                // the centre, so chunks drift inward as they rise.
                double motionY = 0.2 + random.m_188500_() * 0.5;

                // The MULTIPLY render type darkens what lies behind these grey particles instead
                // of adding light, and no full-bright lighting is set.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).build())
                    .setScaleData(GenericParticleData.create(0.4f, 0.0f).build())
                    .setColorData(ColorParticleData.create(new Color(60, 60, 60), new Color(10, 10, 10)).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.25f).build())
                    .setLifetime(20 + random.m_188503_(25))
                    .setMotion((center.f_82479_ - px) * 0.04, motionY, (center.f_82481_ - pz) * 0.04)
                    .setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
                    .enableNoClip()
                    .spawn(level, px, py, pz);
            }
        }
    }

    /**
     * Renders a hemispherical void domain of radius 21 around a centre read from the entity's
     * persistent data, in layers: shell wall, floor streaks, inner motes, an occasional portal
     * cluster, twinkle arcs and expanding rings.
     */
    public static void spawnVengefulVoidVFX(Level level, Entity entity) {
        // A true "Failed" flag suppresses the whole effect; unlike the other methods, there is no
        // m_5776_ check here.
        if (Minecraft.m_91087_().m_91104_() || entity.getPersistentData().m_128471_("Failed")) return;
        double cx = entity.getPersistentData().m_128459_("x_pos_doma");
        double cy = entity.getPersistentData().m_128459_("y_pos_doma");
        double cz = entity.getPersistentData().m_128459_("z_pos_doma");
        
        // All three stored coordinates at zero count as unset, so a domain centred exactly on the
        // world origin also takes this fallback path.
        if (cx == 0.0 && cy == 0.0 && cz == 0.0) {
            AABB box = entity.m_20191_().m_82400_(64);
            // Looks within 64 blocks for domain entities whose "RealOwnerUUID" string equals this
            // entity's m_20149_(); the first match found supplies the centre, 3 blocks below its
            // position.
            List<DomainExpansionEntityEntity> domains = level.m_6443_(net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity.class, box, e -> e.getPersistentData().m_128461_("RealOwnerUUID").equals(entity.m_20149_()));
            if (!domains.isEmpty()) {
                cx = domains.get(0).m_20185_();
                cy = domains.get(0).m_20186_() - 3.0;
                cz = domains.get(0).m_20189_();
            } else {
                cx = entity.m_20185_();
                cy = entity.m_20186_();
                cz = entity.m_20189_();
            }
        }
        
        net.minecraft.util.RandomSource random = level.f_46441_;
        // Every later radius derives from this value, including range = 42, a portal ring at 15,
        // twinkle arcs at 13 and rings that wrap at 16.
        double shellRadius = 21.0;

        // 1. Muro del Vuoto Custodito (Aura intensa sul perimetro)
        int boundarySpawns = 12;
        for (int i = 0; i < boundarySpawns; i++) {
            double theta = random.m_188500_() * 2 * Math.PI;
            // Taking acos of a value spread from -1 to 1 gives points spread evenly over the
            // sphere rather than bunched at the poles.
            double phi = Math.acos(2 * random.m_188500_() - 1);

            double pX = cx + shellRadius * Math.sin(phi) * Math.cos(theta);
            double pY = cy + shellRadius * Math.sin(phi) * Math.sin(theta);
            // Points that fall below the centre height are mirrored above it, so the shell forms
            // only an upper dome.
            if (pY < cy) {
                pY = cy + Math.abs(shellRadius * Math.sin(phi) * Math.sin(theta));
            }
            double pZ = cz + shellRadius * Math.cos(phi);

            // Each wall particle drifts horizontally along (-sin θ, cos θ) at 0.08, with a slight
            // 0.02 rise.
            double mx = -Math.sin(theta) * 0.08;
            double mz = Math.cos(theta) * 0.08;

            WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.0f, 0.7f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.4f, 0.9f, 0.1f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(new Color(20, 0, 30), Color.BLACK).build())
                    .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.MULTIPLY)
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.2f).build())
                    .setLifetime(40 + random.m_188503_(30))
                    .setMotion(mx, 0.02, mz)
                    .spawn(level, pX, pY, pZ);

            // About half the wall particles get a small bright star at the same spot, which sinks
            // slowly and moves 1.5 times as fast sideways.
            if (random.m_188499_()) {
                java.awt.Color starColor = random.m_188499_() ? new java.awt.Color(255, 30, 30) : new java.awt.Color(138, 43, 226);
                
                WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.0f, 0.9f, 0.0f).setEasing(Easing.EXPO_OUT, Easing.SINE_IN).build())
                        .setScaleData(GenericParticleData.create(0.05f, 0.15f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                        .setColorData(ColorParticleData.create(java.awt.Color.WHITE, starColor).build())
                        .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setLifetime(20 + random.m_188503_(20))
                        .setMotion(mx * 1.5, -0.05, mz * 1.5)
                        .spawn(level, pX, pY, pZ);
            }
        }

        // 2. Lampi del Cambiamento (Linee che tagliano l'effetto)
        int streakSpawns = 8;
        for (int i = 0; i < streakSpawns; i++) {
            double angle = random.m_188500_() * 2 * Math.PI;
            // Streaks start anywhere inside radius 20, 1 less than the shell, and fly straight
            // outward at 0.4 to 0.8, just above the floor.
            double dist = random.m_188500_() * (shellRadius - 1.0);

            double pX = cx + Math.cos(angle) * dist;
            double pY = cy + 0.1 + random.m_188500_() * 0.5;
            double pZ = cz + Math.sin(angle) * dist;

            double speed = 0.4 + random.m_188500_() * 0.4;
            double mx = Math.cos(angle) * speed;
            double mz = Math.sin(angle) * speed;

            java.awt.Color streakColor = (random.m_188500_() < 0.4) ? new java.awt.Color(255, 10, 10) : new java.awt.Color(148, 0, 211);

            WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.12f, 0.02f).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(java.awt.Color.WHITE, streakColor).build())
                    .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setLifetime(10 + random.m_188503_(15))
                    .setMotion(mx, 0.0, mz)
                    .spawn(level, pX, pY, pZ);
        }

        // 3. Energia Viola Cosmica (Fluttuazione interna)
        int ambientSpawns = 6;
        for (int i = 0; i < ambientSpawns; i++) {
            double r = random.m_188500_() * shellRadius;
            double theta = random.m_188500_() * 2 * Math.PI;
            // Inner motes fill a cylinder of the shell's radius up to 0.8 of its height, 16.8
            // blocks, and drift very slowly.
            double h = random.m_188500_() * (shellRadius * 0.8);

            double pX = cx + r * Math.cos(theta);
            double pY = cy + h;
            double pZ = cz + r * Math.sin(theta);

            WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.0f, 0.6f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                    .setScaleData(GenericParticleData.create(0.03f, 0.08f, 0.0f).build())
                    .setColorData(ColorParticleData.create(new java.awt.Color(110, 20, 230), new java.awt.Color(40, 0, 80)).build())
                    .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.01f, 0.05f).build())
                    .setLifetime(60 + random.m_188503_(40))
                    .setMotion((random.m_188500_() - 0.5) * 0.01, random.m_188500_() * 0.015, (random.m_188500_() - 0.5) * 0.01)
                    .spawn(level, pX, pY, pZ);
        }
        
        // range is the shell's diameter; every use below halves it back to the radius before
        // subtracting an inset.
        double range = shellRadius * 2.0; 
        double ticks = 0;

        // The timing value comes from the DOMAIN_EXPANSION effect on a living entity through
        // m_19557_(), otherwise from f_19797_; the twinkle flashes and the rings below are keyed
        // to it.
        if (entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
            ticks = living.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
        } else {
            ticks = entity.f_19797_;
        }

        // ==========================================
        // RITMO 1: ENTRY / CORE PORTAL
        // ==========================================
        if (random.m_188500_() < 0.1) {
            double angle = Math.toRadians(random.m_188500_() * 360);
            // Radius 21 - 6 = 15; about one call in ten places a cluster of 10 particles within 1
            // block of a random point on this circle, 2 blocks above the centre.
            double radius = (range * 0.5) - 6.0;
            double px = cx + Math.sin(angle) * radius;
            double py = cy + 2.0;
            double pz = cz + Math.cos(angle) * radius;

            for(int i = 0; i < 10; i++) {
                WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.0f, 0.8f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                        .setScaleData(GenericParticleData.create(0.15f, 0.2f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, new Color(200, 200, 255)).build())
                        .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.1f).build())
                        .setLifetime(30 + random.m_188503_(20))
                        .setMotion(0, -0.02, 0)
                        .spawn(level, px + (random.m_188500_() - 0.5) * 2, py + (random.m_188500_() - 0.5) * 2, pz + (random.m_188500_() - 0.5) * 2);
            }
        }

        // ==========================================
        // RITMO 2: MULTICOLOR TWINKLE LINES
        // ==========================================
        double dis = (range * 0.5) - 8.0;
        // One random yaw, tilt and formula choice per call fix the plane of the twinkle arc;
        // rad_now spans -90 to 90 degrees.
        double yaw = Math.toRadians(random.m_188500_() * 360);
        double rad_now = Math.toRadians((random.m_188500_() - 0.5) * 180);
        boolean logic_a = random.m_188499_();
        double rad = 0.0;

        // rad advances by 0 to 10 degrees per step, so the 72 steps sweep about 360 degrees on
        // average, and each step emits with a 25 percent chance.
        for(int index1 = 0; index1 < 72; index1++) {
            if (random.m_188500_() < 0.25) {
                double px, py, pz;
                if (logic_a) {
                    // Both formulas take the absolute value for height, so the arc stays at or
                    // above the centre, like the dome.
                    px = cx + Math.cos(rad) * (Math.cos(rad_now) + Math.abs(Math.sin(yaw) * Math.sin(rad_now))) * dis;
                    py = cy + Math.abs(Math.sin(rad) * Math.sin(rad_now) * -1 * dis);
                    pz = cz + Math.sin(rad) * (Math.cos(rad_now) + Math.abs(Math.cos(yaw) * Math.sin(rad_now))) * dis;
                } else {
                    px = cx + Math.cos(rad) * Math.cos(rad_now) * dis;
                    py = cy + Math.abs(Math.sin(rad) * dis);
                    pz = cz + Math.cos(rad) * Math.sin(rad_now) * dis;
                }
                
                // The larger white-to-violet flash appears only on calls where the timing value is
                // a multiple of 40, so the arc pulses; the small white dot below appears on any
                // call.
                if (!entity.getPersistentData().m_128471_("Failed") && ticks % 40.0 == 0.0) {
                    WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.0f, 0.7f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                            .setScaleData(GenericParticleData.create(0.05f, 0.1f, 0.0f).build())
                            .setColorData(ColorParticleData.create(Color.WHITE, new Color(138, 43, 226)).build())
                            .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setLifetime(20 + random.m_188503_(20))
                            .setMotion(0, 0, 0)
                            .spawn(level, px, py, pz);
                }
                
                if (random.m_188500_() < 0.5) {
                    WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.6f, 0.0f).build())
                            .setScaleData(GenericParticleData.create(0.05f, 0.0f).build())
                            .setColorData(ColorParticleData.create(Color.WHITE, Color.WHITE).build())
                            .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setLifetime(10 + random.m_188503_(10))
                            .setMotion(0, 0, 0)
                            .spawn(level, px, py, pz);
                }
            }
            rad += Math.toRadians(10.0 * random.m_188500_());
        }

        // ==========================================
        // RITMO 3: FIELD STRIKING WIRE
        // ==========================================
        double rad1 = Math.toRadians(90.0 * (ticks % 4.0));
        // Rings start at an offset of 4 * ticks wrapped to the range 0 to 16 at a quarter-turn
        // angle chosen by ticks; for ticks = 10, distance starts at 40 % 16 = 8.
        double distance = (4.0 * ticks) % ((range * 0.5) - 5.0);

        // Five rings are emitted per call, 1 block apart, so ticks = 10 gives radii 8 through 12.
        for(int index1 = 0; index1 < 5; index1++) {
            for(int index2 = 0; index2 < 72; index2++) {
                rad1 += Math.toRadians(10.0 * random.m_188500_());
                // With a 2.5 percent chance over 72 steps, each ring emits about 1.8 particles on
                // average, at angles walking up to 10 degrees per step.
                if (random.m_188500_() < 0.025) {
                    double px = cx + Math.cos(rad1) * distance;
                    double py = cy + 0.25;
                    double pz = cz + Math.sin(rad1) * distance;

                    double tX = cx + Math.cos(rad1) * (distance + 1.0);
                    // The target lies 1 block further out and up to 0.25 * distance / 16 higher,
                    // so the direction is radial with a lift that grows toward the rim.
                    double tY = cy + 0.25 + random.m_188500_() * 0.25 * 1.0 * (distance / ((range * 0.5) - 5.0));
                    double tZ = cz + Math.sin(rad1) * (distance + 1.0);
                    double dx = tX - px;
                    double dy = tY - py;
                    double dz = tZ - pz;

                    double baseDist = Math.sqrt(dx*dx + dy*dy + dz*dz);
                    if(baseDist != 0) {
                        dx /= baseDist; dy /= baseDist; dz /= baseDist;
                    }

                    // Speed falls linearly with the ring's radius; at radius 8, it is 1 - 8/16 =
                    // 0.5.
                    double speed = 1.0 * (1.0 - distance / ((range * 0.5) - 5.0));

                    // Ruota la direzione di un piccolo angolo attorno a un asse casuale
                    double rad_inacc = Math.toRadians(0.5);
                    // The direction is rotated by half a degree about a random unit axis using
                    // Rodrigues' rotation formula, adding slight jitter.
                    double cosTheta = Math.cos(rad_inacc);
                    double sinTheta = Math.sin(rad_inacc);
                    
                    double rnd1 = random.m_188500_() - 0.5;
                    double rnd2 = random.m_188500_() - 0.5;
                    double rnd3 = random.m_188500_() - 0.5;
                    double rDist = Math.sqrt(rnd1*rnd1 + rnd2*rnd2 + rnd3*rnd3);
                    if (rDist != 0) { rnd1/=rDist; rnd2/=rDist; rnd3/=rDist; }

                    double cross1 = rnd2 * dz - rnd3 * dy;
                    double cross2 = rnd3 * dx - rnd1 * dz;
                    double cross3 = rnd1 * dy - rnd2 * dx;
                    double dot = rnd1 * dx + rnd2 * dy + rnd3 * dz;

                    double dirX = dx * cosTheta + cross1 * sinTheta + rnd1 * dot * (1.0 - cosTheta);
                    double dirY = dy * cosTheta + cross2 * sinTheta + rnd2 * dot * (1.0 - cosTheta);
                    double dirZ = dz * cosTheta + cross3 * sinTheta + rnd3 * dot * (1.0 - cosTheta);

                    double vx = dirX * speed;
                    double vy = dirY * speed;
                    double vz = dirZ * speed;

                    double caliber = 0.5;
                    // The spawn point is scattered up to 0.25 blocks on each axis around the ring
                    // point, giving the wire some thickness.
                    double spawnX = px + caliber * (random.m_188500_() - 0.5);
                    double spawnY = py + caliber * (random.m_188500_() - 0.5);
                    double spawnZ = pz + caliber * (random.m_188500_() - 0.5);

                    WorldParticleBuilder.create(net.telnelor.init.AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                            .setScaleData(GenericParticleData.create(0.15f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                            .setColorData(ColorParticleData.create(Color.WHITE, new Color(200, 200, 255)).build())
                            .setRenderType(net.telnelor.init.AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setLifetime(10 + random.m_188503_(10))
                            .setMotion(vx, vy, vz)
                            .spawn(level, spawnX, spawnY, spawnZ);
                }
            }
            // Each pass of the outer loop moves the next ring 1 block outward; the angle rad1
            // carries over between rings.
            distance += 1.0;
        }
    }
}
