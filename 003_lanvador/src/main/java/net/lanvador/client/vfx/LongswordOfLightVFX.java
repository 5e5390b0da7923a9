/*
 * Client-side light effects for a longsword's dash and slash, built from Lodestone particles plus
 * a fading ribbon drawn along the dash path. spawnDashVFX emits particles along each segment of a
 * waypoint path at once and queues an ActiveDashTrail in the shared ACTIVE_TRAILS list.
 * onClientTick ages every queued trail once per client tick, drops expired ones and, while a
 * tracked caster meets its check, sprinkles sparks at the path's end. onRenderLevel reads the same
 * list each frame and draws each trail with an alpha and width that shrink as its remaining ticks
 * run out. spawnSlashVFX is one-shot and touches none of this shared state.
 */
package net.lanvador.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.SparkBehaviorComponent;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

@Mod.EventBusSubscriber(modid = "anomalies_mushoku", value = Dist.CLIENT)
public class LongswordOfLightVFX {
    /**
     * Texture for the dash ribbon; it is only read when the trail render type is first built.
     */
    private static final ResourceLocation LIGHT_TRAIL_TEXTURE =
            new ResourceLocation("anomalies", "textures/vfx/light_trail.png");

    /**
     * Filled on the first getTrailRenderType call and reused afterwards; null until a trail has
     * been rendered.
     */
    private static RenderType cachedTrailRenderType = null;

    /**
     * Builds the additive two-sided textured render type on first use and returns the same
     * instance on every later call.
     */
    private static RenderType getTrailRenderType() {
        if (cachedTrailRenderType == null) {
            cachedTrailRenderType = LodestoneRenderTypeRegistry.ADDITIVE_TWO_SIDED_TEXTURE_TRIANGLE
                    .applyAndCache(RenderTypeToken.createCachedToken(LIGHT_TRAIL_TEXTURE));
        }
        return cachedTrailRenderType;
    }

    /**
     * Trails still being drawn. spawnDashVFX appends, onClientTick removes expired entries through
     * its iterator, and onRenderLevel only reads, so every access runs from these static entry
     * points.
     */
    private static final List<ActiveDashTrail> ACTIVE_TRAILS = new ArrayList<>();

    /**
     * Single-segment form with no caster; -1 tells onClientTick to skip the end-of-dash sparks for
     * this trail.
     */
    public static void spawnDashVFX(Level level, Vec3 startPos, Vec3 endPos) {
        spawnDashVFX(level, -1, List.of(startPos, endPos));
    }

    /**
     * Wraps the two points in an immutable two-element list, so the stored trail always has
     * exactly one segment.
     */
    public static void spawnDashVFX(Level level, int casterId, Vec3 startPos, Vec3 endPos) {
        spawnDashVFX(level, casterId, List.of(startPos, endPos));
    }

    /**
     * Returns early unless level.m_5776_() holds, the m_91104_() check is false, and there are at
     * least two waypoints, since every segment needs a start and an end. The list is stored by
     * reference in the trail, not copied.
     */
    public static void spawnDashVFX(Level level, int casterId, List<Vec3> waypoints) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()
                || waypoints == null || waypoints.size() < 2) return;

        RandomSource random = level.f_46441_;

        // Colour pair shared by the flash, ring, sparks and afterimages; particles blend from one
        // to the other over their life.
        Color softGold = new Color(255, 245, 190);
        Color cyanTint = new Color(210, 245, 255);

        // Spawn particles along each segment of the dash path
        for (int seg = 0; seg < waypoints.size() - 1; seg++) {
            Vec3 segStart = waypoints.get(seg);
            Vec3 segEnd = waypoints.get(seg + 1);

            Vec3 dashDir = segEnd.m_82546_(segStart);
            double dist = dashDir.m_82553_();
            // A segment shorter than 0.001 falls back to (0,0,1), so repeated waypoints still get
            // a usable direction instead of normalising a near-zero vector.
            Vec3 normDir = dist > 0.001 ? dashDir.m_82541_() : new Vec3(0, 0, 1);

            // The reference vector switches to (1,0,0) when normDir's f_82480_ component exceeds
            // 0.95 in magnitude, so right is never built from a reference almost parallel to the
            // segment.
            Vec3 upRef = Math.abs(normDir.f_82480_) > 0.95
                    ? new Vec3(1, 0, 0)
                    : new Vec3(0, 1, 0);
            Vec3 right = normDir.m_82537_(upRef).m_82541_();

            // Circle flash at segment start
            WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.35f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.2f, 4.0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(softGold, cyanTint).build())
                    .setLifetime(12)
                    .setBehavior(new DirectionalBehaviorComponent(right))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, segStart.f_82479_, segStart.f_82480_, segStart.f_82481_);

            // Secondary ring at segment start
            WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.30f, 0f).setEasing(Easing.QUAD_OUT).build())
                    .setScaleData(GenericParticleData.create(0.1f, 4.8f).setEasing(Easing.EXPO_OUT).build())
                    .setColorData(ColorParticleData.create(cyanTint, softGold).build())
                    .setLifetime(10)
                    .setLifeDelay(2)
                    .setBehavior(new DirectionalBehaviorComponent(right))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, segStart.f_82479_, segStart.f_82480_, segStart.f_82481_);

            // Spark blast along this segment
            int sparkCount = Math.max(25, (int)(dist * 0.9));
            // sparkCount is at least 25 and grows with length: a 40-block segment gives
            // (int)(40*0.9) = 36, a 10-block one stays at 25. Each spark sits at a random fraction
            // of the segment and moves along normDir at 0.5 to 1.3 plus a jitter of up to ±0.175
            // per axis.
            for (int i = 0; i < sparkCount; i++) {
                double progress = random.m_188500_();
                Vec3 pos = segStart.m_165921_(segEnd, progress);

                Vec3 spread = new Vec3(
                        (random.m_188500_() - 0.5) * 0.35,
                        (random.m_188500_() - 0.5) * 0.35,
                        (random.m_188500_() - 0.5) * 0.35
                );

                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                                new ExtrudingSparkBehaviorComponent(
                                        GenericParticleData.create(0.35f + random.m_188501_() * 0.35f, 0f)
                                                .setEasing(Easing.EXPO_OUT).build()))
                        .setTransparencyData(GenericParticleData.create(0.4f, 0f)
                                .setEasing(Easing.CUBIC_IN).build())
                        .setScaleData(GenericParticleData.create(0.06f + random.m_188501_() * 0.03f, 0f).build())
                        .setColorData(ColorParticleData.create(softGold, cyanTint).build())
                        .setLifetime(10 + random.m_188503_(6))
                        .setMotion(normDir.m_82490_(0.5 + random.m_188500_() * 0.8).m_82549_(spread))
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }

            // Afterimages along segment
            int afterimageSteps = Math.max(3, (int)(dist / 4.0));
            // afterimageSteps is at least 3, or a quarter of the length: a 20-block segment gives
            // 5 steps at fractions 0, 0.2, 0.4, 0.6 and 0.8. The end point is never reached here
            // because the next segment's first step covers it.
            for (int i = 0; i < afterimageSteps; i++) {
                double pct = i / (double) afterimageSteps;
                Vec3 imagePos = segStart.m_165921_(segEnd, pct);

                // Eight particles per step, scattered twice as far on the middle component (±0.8)
                // as on the other two (±0.4), and drifting slowly along normDir.
                for (int j = 0; j < 8; j++) {
                    double rx = (random.m_188500_() - 0.5) * 0.8;
                    double ry = (random.m_188500_() - 0.5) * 1.6;
                    double rz = (random.m_188500_() - 0.5) * 0.8;

                    WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.25f, 0f).setEasing(Easing.EXPO_OUT).build())
                            .setScaleData(GenericParticleData.create(0.06f, 0f).build())
                            .setColorData(ColorParticleData.create(softGold, cyanTint).build())
                            .setLifetime(8 + random.m_188503_(6))
                            .setMotion(normDir.m_82490_(0.05))
                            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setFullBrightLighting()
                            .enableNoClip()
                            .spawn(level, imagePos.f_82479_ + rx, imagePos.f_82480_ + ry, imagePos.f_82481_ + rz);
                }
            }
        }

        // Register the trail for rendering
        ACTIVE_TRAILS.add(new ActiveDashTrail(casterId, waypoints, 35));
    }

    /**
     * Fires once and keeps no state. range scales the flash, the ring and the streak line; a range
     * of 4 gives a circle that grows to 12 and a ring that grows to 14.4.
     */
    public static void spawnSlashVFX(Level level, Vec3 pos, Vec3 lookDir, double range) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;

        Color softGold = new Color(255, 240, 180);
        Color cyanTint = new Color(200, 245, 255);

        // A look vector with a squared length of 0.001 or less falls back to (0,0,1), as in the
        // dash.
        Vec3 normLook = lookDir.m_82556_() > 0.001 ? lookDir.m_82541_() : new Vec3(0, 0, 1);
        Vec3 upRef = Math.abs(normLook.f_82480_) > 0.95
                ? new Vec3(1, 0, 0)
                : new Vec3(0, 1, 0);
        Vec3 right = normLook.m_82537_(upRef).m_82541_();
        // realUp is derived from right and normLook, so the arc burst below spreads within the
        // plane spanned by right and realUp.
        Vec3 realUp = right.m_82537_(normLook).m_82541_();

        // Screen shake centred on pos. Its intensity eases from 2.0 down to 0.8 and then to 0
        // using the two easings given.
        ScreenshakeHandler.addScreenshake(
                new PositionedScreenshakeInstance(18, pos, 12f, 48f)
                        .setIntensity(2.0f, 0.8f, 0)
                        .setEasing(Easing.EXPO_OUT, Easing.QUAD_IN));

        WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.35f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.4f, (float)(range * 3.0)).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(softGold, cyanTint).build())
                .setLifetime(14)
                .setBehavior(new DirectionalBehaviorComponent(right))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // The ring uses realUp for its orientation while the circle uses right, so the two flashes
        // are not drawn in the same plane.
        WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.30f, 0f).setEasing(Easing.QUAD_OUT).build())
                .setScaleData(GenericParticleData.create(0.2f, (float)(range * 3.6)).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(cyanTint, softGold).build())
                .setLifetime(12)
                .setBehavior(new DirectionalBehaviorComponent(realUp))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // Arc burst
        for (int i = 0; i < 24; i++) {
            // The angle lies within ±0.4π (±72°) of right, so the 24 arc sparks fan out on one
            // side of right rather than all round.
            double angle = (random.m_188500_() - 0.5) * Math.PI * 0.8;
            Vec3 arcDir = right.m_82490_(Math.cos(angle))
                    .m_82549_(realUp.m_82490_(Math.sin(angle)))
                    .m_82541_();

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                            new ExtrudingSparkBehaviorComponent(
                                    GenericParticleData.create(0.45f + random.m_188501_() * 0.45f, 0f)
                                            .setEasing(Easing.EXPO_OUT).build()))
                    .setTransparencyData(GenericParticleData.create(0.4f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.07f + random.m_188501_() * 0.03f, 0f).build())
                    .setColorData(ColorParticleData.create(softGold, cyanTint).build())
                    .setLifetime(10 + random.m_188503_(6))
                    .setMotion(arcDir.m_82490_(0.8 + random.m_188500_() * 1.1))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // Sparks
        for (int i = 0; i < 50; i++) {
            double speed = 0.4 + random.m_188500_() * 1.1;
            // Each of the 50 sparks gets a direction normalised from a random point in a cube and
            // a speed between 0.4 and 1.5.
            Vec3 burstDir = new Vec3(
                    (random.m_188500_() - 0.5) * 2,
                    (random.m_188500_() - 0.5) * 2,
                    (random.m_188500_() - 0.5) * 2
            ).m_82541_();

            // About half the sparks fade from gold to cyan and the rest stay gold from start to
            // end.
            Color sparkColor = random.m_188499_() ? softGold : cyanTint;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                            new SparkBehaviorComponent(
                                    GenericParticleData.create(0.35f + random.m_188501_() * 0.4f, 0f)
                                            .setEasing(Easing.EXPO_OUT).build()))
                    .setTransparencyData(GenericParticleData.create(0.4f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.06f + random.m_188501_() * 0.04f, 0f).build())
                    .setColorData(ColorParticleData.create(softGold, sparkColor).build())
                    .setLifetime(8 + random.m_188503_(8))
                    .setMotion(burstDir.m_82490_(speed))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // Streaks
        for (int i = -8; i <= 8; i++) {
            // i runs from -8 to 8, giving 17 streak particles evenly spaced along right. With
            // range 5 the offsets run from -6 to +6 in steps of 0.75, centred on pos.
            double offset = (i / 8.0) * range * 1.2;
            Vec3 linePos = pos.m_82549_(right.m_82490_(offset));

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.3f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.08f, 0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(softGold, cyanTint).build())
                    .setLifetime(12 + random.m_188503_(8))
                    .setMotion((random.m_188500_() - 0.5) * 0.03,
                            (random.m_188500_() - 0.5) * 0.03,
                            (random.m_188500_() - 0.5) * 0.03)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, linePos.f_82479_, linePos.f_82480_, linePos.f_82481_);
        }
    }

    /**
     * Runs once per client tick. It ages trails by ticks, not frames, so a trail lasts maxTicks
     * ticks whatever the frame rate.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each trail loses exactly one tick per client tick
        // rather than two.
        if (event.phase != TickEvent.Phase.END) return;
        // With no client level nothing is aged, so trails are kept until a level exists again.
        if (Minecraft.m_91087_().f_91073_ == null) return;

        var level = Minecraft.m_91087_().f_91073_;
        RandomSource random = level.f_46441_;

        // An explicit iterator is used so expired trails can be removed while looping without a
        // concurrent-modification error.
        var iterator = ACTIVE_TRAILS.iterator();
        while (iterator.hasNext()) {
            ActiveDashTrail trail = iterator.next();

            // Spawn particles at dash end position while the caster is invisible
            if (trail.casterId != -1 && level != null && trail.waypoints != null && !trail.waypoints.isEmpty()) {
                var caster = level.m_6815_(trail.casterId);
                // Sparks are added only when the caster id resolves to a LivingEntity for which
                // m_20145_() or the MobEffects.f_19609_ check holds. An id that resolves to
                // nothing, or to another kind of entity, just skips this step.
                if (caster instanceof LivingEntity living && (living.m_20145_() || living.m_21023_(MobEffects.f_19609_))) {
                    Vec3 endPos = trail.waypoints.get(trail.waypoints.size() - 1);
                    Color softGold = new Color(255, 245, 190);
                    // Three short-lived sparks per tick at the last waypoint, so a trail that
                    // meets the check for its whole 35 ticks emits up to 105.
                    for (int i = 0; i < 3; i++) {
                        Vec3 spread = new Vec3(
                                (random.m_188500_() - 0.5) * 0.3,
                                (random.m_188500_() - 0.5) * 0.3,
                                (random.m_188500_() - 0.5) * 0.3
                        );
                        WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                                        new SparkBehaviorComponent(
                                                GenericParticleData.create(0.2f, 0f).setEasing(Easing.EXPO_OUT).build()))
                                .setTransparencyData(GenericParticleData.create(0.35f, 0f).build())
                                .setScaleData(GenericParticleData.create(0.06f, 0f).build())
                                .setColorData(ColorParticleData.create(softGold, softGold.darker()).build())
                                .setLifetime(6)
                                .setMotion(spread)
                                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                                .setFullBrightLighting()
                                .enableNoClip()
                                .spawn(level, endPos.f_82479_, endPos.f_82480_, endPos.f_82481_);
                    }
                }
            }

            // The countdown runs whether or not sparks were spawned. A trail made with maxTicks 35
            // is removed on its 35th tick.
            trail.ticksRemaining--;
            if (trail.ticksRemaining <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Draws every active trail once per frame, after particles have been rendered.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages, and drawing in more than one of them would render
        // the ribbon more than once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (ACTIVE_TRAILS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        // The pose is offset by the negated camera position so trail points can stay in world
        // coordinates. The pose pushed here is popped at the end, so the offset does not leak to
        // later renderers.
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        RenderType trailType = getTrailRenderType();

        for (ActiveDashTrail trail : ACTIVE_TRAILS) {
            if (trail.waypoints == null || trail.waypoints.size() < 2) continue;

            // progress falls from 1.0 to near 0 as the trail ages; it is never 0 while the trail
            // is in the list, because the trail is removed once its count reaches 0.
            float progress = (float) trail.ticksRemaining / trail.maxTicks;
            // QUAD_IN makes the alpha drop off fast: at progress 0.5 the alpha is 0.35*0.25 =
            // 0.0875. QUAD_OUT keeps the width up longer, at 0.65*0.75 ≈ 0.49 at the same point.
            float alpha = 0.35f * Easing.QUAD_IN.ease(progress, 0, 1, 1);
            float width = 0.65f * Easing.QUAD_OUT.ease(progress, 0, 1, 1);

            // Build interpolated trail points
            List<TrailPoint> points = new ArrayList<>();
            // Each waypoint is preceded by evenly spaced points between it and the previous
            // waypoint, so long segments still get enough points for the ribbon.
            for (int i = 0; i < trail.waypoints.size(); i++) {
                Vec3 currentWp = trail.waypoints.get(i);

                if (i > 0) {
                    Vec3 prevWp = trail.waypoints.get(i - 1);
                    double dist = prevWp.m_82554_(currentWp);
                    // subSteps is one point per 2 blocks, with at least 1: a 7-block segment gives
                    // 3, adding points at 1/3 and 2/3 before the waypoint itself. Segments shorter
                    // than 4 blocks add no extra points.
                    int subSteps = Math.max(1, (int)(dist / 2.0));
                    for (int j = 1; j < subSteps; j++) {
                        double pct = j / (double) subSteps;
                        Vec3 subPos = prevWp.m_165921_(currentWp, pct);
                        points.add(new TrailPoint(subPos));
                    }
                }

                points.add(new TrailPoint(currentWp));
            }

            // Two points are the least a ribbon can be drawn from. Since waypoints has at least
            // two entries here, this only guards the list that was just built.
            if (points.size() < 2) continue;

            // The builder writes into the game's shared buffer source, so the ribbon is drawn
            // together with other buffered geometry in that batch.
            VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld()
                    .setRenderType(trailType)
                    .replaceBufferSource(mc.m_91269_().m_110104_());

            // The width stays constant along the trail, while the per-point callback lowers alpha
            // linearly with f to 85% of its value at f = 1.
            builder.setColor(Color.WHITE)
                    .setAlpha(alpha)
                    .renderTrail(poseStack, points,
                            f -> width,
                            f -> builder.setAlpha(alpha * (1.0f - f * 0.15f)));
        }

        poseStack.m_85849_();
    }

    /**
     * One queued dash trail. Its waypoints list is shared with the caller and never changed here;
     * only ticksRemaining changes.
     */
    private static class ActiveDashTrail {
        final int casterId;
        final List<Vec3> waypoints;
        /**
         * Counts down from maxTicks in onClientTick; onRenderLevel divides it by maxTicks to get
         * the fade progress.
         */
        int ticksRemaining;
        final int maxTicks;

        /**
         * ticksRemaining starts equal to maxTicks, so a newly added trail renders at full alpha
         * and width until its first tick.
         */
        ActiveDashTrail(int casterId, List<Vec3> waypoints, int maxTicks) {
            this.casterId = casterId;
            this.waypoints = waypoints;
            this.maxTicks = maxTicks;
            this.ticksRemaining = maxTicks;
        }
    }
}
