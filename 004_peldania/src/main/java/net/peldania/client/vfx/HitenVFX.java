/*
 * Hiten skill wind effects on the client: a slash trail, a one-off tornado burst and a per-tick
 * tornado swirl, all built from Lodestone particles that start in the shared WIND_MAIN color.
 * Callers pass a level and position, or, for the swirl, a HitenTornadoEntity whose GeckoLib bones
 * anchor the rings. Every method returns at once when Minecraft.m_91087_().m_91104_() is true. The
 * swirl expects one call per entity tick, because the entity's tick count drives ring growth, the
 * layer start-up, rotation and a five-tick shake rhythm.
 */
package net.peldania.client.vfx;

import java.awt.Color;
import java.util.Optional;

import net.peldania.entity.skill.HitenTornadoEntity;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtils;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

/**
 * Hiten specific VFX.
 * Centralizes all wind, slash, and tornado visual effects.
 */
public class HitenVFX {

    /**
     * Start color for all three effects; the slash and swirl fade it to white, the start burst to
     * its darker() shade.
     */
    private static final Color WIND_MAIN = new Color(243, 244, 255);

    /**
     * Spawns 30 particles that fly along the normalized motion direction at 1.5 plus a random
     * extra, each jittered by a random offset scaled by 0.2 per axis so the trail fans out
     * slightly.
     */
    public static void spawnSlashVFX(Level level, Vec3 pos, Vec3 motion) {
        if (Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;
        
        for (int i = 0; i < 30; i++) {
            Vec3 spread = motion.m_82541_().m_82490_(1.5 + random.m_188500_())
                    .m_82520_(random.m_188583_() * 0.2, random.m_188583_() * 0.2, random.m_188583_() * 0.2);
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.7f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.2f + random.m_188501_() * 0.15f, 0.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(WIND_MAIN, Color.WHITE).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.5f, 1.0f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(spread.f_82479_, spread.f_82480_, spread.f_82481_)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT).enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    public static void spawnTornadoStartVFX(Level level, Vec3 pos) {
        if (Minecraft.m_91087_().m_91104_()) return;
        // Peaks at 0.7 and eases to 0, against 0.15 for the repeated per-tick shake, and passes 25
        // as its first argument where the per-tick shake passes 10.
        ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(25, pos, 15, 40)
                .setIntensity(0.7f, 0f).setEasing(Easing.EXPO_OUT));

        RandomSource random = level.f_46441_;
        for (int i = 0; i < 80; i++) {
            // Scaling the vertical part by 0.8 before normalizing flattens the spray, and speed is
            // 1.5 plus three times a random value; these 80 particles skip enableNoClip, unlike
            // the slash and swirl.
            Vec3 motion = new Vec3(random.m_188583_(), random.m_188500_() * 0.8, random.m_188583_()).m_82541_()
                    .m_82490_(1.5 + random.m_188500_() * 3);
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.5f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.25f + random.m_188501_() * 0.15f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                    .setColorData(ColorParticleData.create(WIND_MAIN, WIND_MAIN.darker()).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 1.0f).build())
                    .setLifetime(20 + random.m_188503_(25))
                    .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }

    public static void spawnTornadoTickVFX(HitenTornadoEntity entity) {
        if (Minecraft.m_91087_().m_91104_()) return;
        Level level = entity.m_9236_();
        Vec3 pos = entity.m_20182_();
        int tickCount = entity.f_19797_;

        // A weak shake is queued on ticks 0, 5, 10 and so on, so the tornado rumbles for as long
        // as this is called each tick.
        if (tickCount % 5 == 0) {
            ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(10, pos, 15, 40)
                    .setIntensity(0.15f, 0f).setEasing(Easing.LINEAR));
        }

        RandomSource random = level.f_46441_;
        // The shake above is queued before this check, so it still happens when the entity has no
        // GeoModel and no particles spawn.
        GeoModel<?> model = RenderUtils.getGeoModelForEntity(entity);
        if (model == null) return;

        // Parallel arrays: segments[i] names the bone and baseRadii[i] gives its ring radius
        // before growth, so both must keep the same length and order.
        String[] segments = {"tornado_base", "segment1", "segment2", "segment3", "segment4", "segment5"};
        double[] baseRadii = {2.0, 3.5, 5.0, 7.0, 9.5, 12.0};

        for (int layer = 0; layer < segments.length; layer++) {
            // One more layer starts every five ticks: layer 0 at tick 0, layer 1 at tick 5, up to
            // layer 5 at tick 25; a layer whose bone the model lacks is skipped.
            if (tickCount >= layer * 5) {
                Optional<? extends GeoBone> boneOpt = model.getBone(segments[layer]);
                if (boneOpt.isPresent()) {
                    GeoBone bone = boneOpt.get();
                    Vector3d boneWorldPos = bone.getWorldPosition();
                    
                    // Raio cresce até o máximo nos primeiros 40 ticks
                    double radius = baseRadii[layer] * Math.min(1.0, tickCount / 40.0) * 1.5;
                    
                    // Quantidade de partículas proporcional ao raio
                    int particleDensity = 4 + (int)(radius * 0.6); 

                    // Example: layer 2 at tick 20 gets radius 5.0 * 0.5 * 1.5 = 3.75 and 4 + (int)
                    // 2.25 = 6 particles; from tick 40 on, layer 5 reaches 12.0 * 1.5 = 18 with 14
                    // particles. At tick 0 the radius is 0, so layer 0's four particles start at
                    // the bone itself.
                    for (int i = 0; i < particleDensity; i++) {
                        // The tickCount * 0.2 term turns the base angle by 0.2 radians per tick,
                        // on top of a random angle scaled by a full turn.
                        double angle = tickCount * 0.2 + (random.m_188500_() * Math.PI * 2);
                        // Scaling by 0.8 plus 0.4 times a random value thickens the ring, so it is
                        // not a thin circle.
                        double r = radius * (0.8 + random.m_188500_() * 0.4); // Expande o volume do anel
                        double heightOffset = (random.m_188500_() - 0.5) * 2.5;

                        double pX = boneWorldPos.x + Math.cos(angle) * r;
                        double pZ = boneWorldPos.z + Math.sin(angle) * r;
                        double pY = boneWorldPos.y + heightOffset;

                        // Lógica de puxão (sucção)
                        Vec3 tangent = new Vec3(-Math.sin(angle), 0, Math.cos(angle)).m_82541_();
                        // tangent is perpendicular to the radius at this angle and gives the
                        // circular swirl; inward points back toward the bone in the horizontal
                        // plane and gives the pull.
                        Vec3 inward = new Vec3(boneWorldPos.x - pX, 0, boneWorldPos.z - pZ).m_82541_();
                        
                        // As camadas de baixo giram mais rápido para criar o efeito de vácuo
                        double swirlSpeed = 1.0 + (1.0 - (double)layer / segments.length) * 1.5; 
                        // Velocity adds the tangent at swirlSpeed, a 0.5 inward pull and an upward
                        // lift of 0.4 plus a random extra. swirlSpeed falls from 2.5 at layer 0 to
                        // 1 + (1 - 5/6) * 1.5 = 1.25 at layer 5.
                        Vec3 motion = tangent.m_82490_(swirlSpeed)
                                            .m_82549_(inward.m_82490_(0.5))
                                            .m_82520_(0, 0.4 + random.m_188500_() * 0.5, 0);

                        WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                                .setTransparencyData(GenericParticleData.create(0.5f, 0.0f).build())
                                .setScaleData(GenericParticleData.create(0.3f + random.m_188501_() * 0.2f, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                                .setColorData(ColorParticleData.create(WIND_MAIN, Color.WHITE).build())
                                .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.8f).build())
                                .setLifetime(10 + random.m_188503_(15))
                                .setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
                                .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT).enableNoClip()
                                .spawn(level, pX, pY, pZ);
                    }
                }
            }
        }
    }
}
