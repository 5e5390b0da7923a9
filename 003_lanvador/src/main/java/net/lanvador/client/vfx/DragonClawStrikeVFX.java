/*
 * Client-side visual effects for a dragon-claw dash and an impale strike: each spawn method fires
 * a one-shot burst of Lodestone particles built from the positions and range it is given.
 * spawnDashVFX also records an ActiveImpaleTrail in the shared ACTIVE_TRAILS list. That list is
 * the only state carried between calls: onClientTick counts each trail down, drops expired ones
 * and may emit extra sparks. onRenderLevel draws every live trail as a fading textured ribbon from
 * start to end. A trail is therefore visible only from the dash that created it until its tick
 * budget runs out.
 */
package net.lanvador.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lanvador.init.ParticleInit;
import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.SparkBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;

@Mod.EventBusSubscriber(modid = "anomalies_mushoku", value = Dist.CLIENT)
public class DragonClawStrikeVFX {

    /**
     * Texture for the trail ribbon; it is resolved only through getTrailRenderType.
     */
    private static final ResourceLocation LIGHT_TRAIL_TEXTURE = new ResourceLocation("anomalies", "textures/vfx/light_trail.png");
    /**
     * Null until the first trail render, then reused for every later frame.
     */
    private static RenderType cachedTrailRenderType = null;


        /**
         * Builds the additive, two-sided textured triangle render type once, on first use, and
         * caches it. Later calls return the same instance, so the render loop does not ask the
         * registry for a new type every frame.
         */
        private static RenderType getTrailRenderType() {
        if (cachedTrailRenderType == null) {
            cachedTrailRenderType = LodestoneRenderTypeRegistry.ADDITIVE_TWO_SIDED_TEXTURE_TRIANGLE.applyAndCache(RenderTypeToken.createCachedToken(LIGHT_TRAIL_TEXTURE));

        }
        return cachedTrailRenderType;
    }

    /**
     * Trails shared by all three static entry points: spawnDashVFX appends, onClientTick
     * decrements and removes, and onRenderLevel only reads. Entries are removed only by the tick
     * handler.
     */
    private static final List<ActiveImpaleTrail> ACTIVE_TRAILS = new ArrayList<>();

    /**
     * Fires a single frame of dash effects. These are a flash and a delayed ring at startPos,
     * sparks scattered along the start–end segment, and evenly stepped slashes. It then registers
     * a 25-tick trail so the path stays visible after the particles fade. range scales only the
     * end size of the flash, ring and slashes.
     */
    public static void spawnDashVFX(Level level, int casterId, Vec3 startPos, Vec3 endPos, float range) {
        // Returns before any particle is built or any trail is recorded when either guard call
        // fails, so a rejected call leaves ACTIVE_TRAILS unchanged.
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;

        Color darkMaroon = new Color(90, 0, 8);
        Color arterialRed = new Color(220, 10, 15);
        Color dragonAmber = new Color(255, 140, 20);

        // dist is the segment length; it sets both the spark and the slash counts below.
        Vec3 dashDir = endPos.m_82546_(startPos);
        double dist = dashDir.m_82553_();
        // When start and end almost coincide (length ≤ 0.001), a fixed +Z direction is used, so
        // the directional particles still get a defined facing.
        Vec3 normDir = dist > 0.001 ? dashDir.m_82541_() : new Vec3(0, 0, 1);

        Vec3 upRef = Math.abs(normDir.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        normDir.m_82537_(upRef).m_82541_();

        // Expanding flash facing the dash direction. It starts at scale 0.2 and eases out to 4.5 ×
        // range (for example 9 when range is 2) over 12 ticks, fading from 0.85 to 0.
        WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.2f, 4.5f * range).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(arterialRed, dragonAmber).build())
                .setLifetime(12)
                .setBehavior(new DirectionalBehaviorComponent(normDir))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);

        // The ring waits 2 ticks before appearing, so it trails the flash instead of overlapping
        // its first frames, then grows to 5.2 × range.
        WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.75f, 0f).setEasing(Easing.QUAD_OUT).build())
                .setScaleData(GenericParticleData.create(0.1f, 5.2f * range).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(darkMaroon, arterialRed).build())
                .setLifetime(10).setLifeDelay(2)
                .setBehavior(new DirectionalBehaviorComponent(normDir))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);

        // At least 35 sparks, or more on long dashes. dist 40 gives 60 sparks, while dist 20 gives
        // 30, which is raised to 35.
        int sparkCount = Math.max(35, (int)(dist * 1.5));
        for (int i = 0; i < sparkCount; i++) {
            // Each spark gets its own random placement between startPos and endPos, so the spark
            // density stays roughly even along the path.
            double progress = random.m_188500_();
            Vec3 pos = startPos.m_165921_(endPos, progress);
            // Small centred jitter, scaled by 0.35 per axis. It is added to the forward motion so
            // the sparks do not all move in parallel.
            Vec3 spread = new Vec3((random.m_188500_() - 0.5) * 0.35, (random.m_188500_() - 0.5) * 0.35, (random.m_188500_() - 0.5) * 0.35);
            Color sparkColor = random.m_188499_() ? arterialRed : darkMaroon;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),

                            new ExtrudingSparkBehaviorComponent(
                                    GenericParticleData.create(0.45f + random.m_188501_() * 0.45f, 0f).setEasing(Easing.EXPO_OUT).build()))
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.CUBIC_IN).build())
                    .setScaleData(GenericParticleData.create(0.08f + random.m_188501_() * 0.04f, 0f).build())
                    .setColorData(ColorParticleData.create(sparkColor, dragonAmber).build())
                    .setLifetime(10 + random.m_188503_(6))
                    .setMotion(normDir.m_82490_(0.7 + random.m_188500_() * 1.0).m_82549_(spread))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // At least 5 slashes, otherwise one per 2.5 blocks of distance. dist 20 gives 8, and dist
        // 10 gives 4, which is raised to 5.
        int slashCount = Math.max(5, (int)(dist / 2.5));
        for (int i = 0; i < slashCount; i++) {
            // pct runs from 0 up to but not including 1. With 5 slashes they sit at 0, 0.2, 0.4,
            // 0.6 and 0.8, so none lands exactly on endPos.
            double pct = i / (double) slashCount;
            Vec3 pos = startPos.m_165921_(endPos, pct);

            WorldParticleBuilder.create(ParticleInit.SLASH.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.3f, 2.2f * range).setEasing(Easing.CUBIC_OUT).build())
                    .setSpinData(SpinParticleData.create(random.m_188501_() * 6.28f, 0.25f).build())
                    .setColorData(ColorParticleData.create(arterialRed, dragonAmber).build())
                    .setLifetime(8 + random.m_188503_(6))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }

        // The 25 becomes both maxTicks and the starting ticksRemaining. casterId is kept so the
        // tick handler can look the caster up again each tick.
        ACTIVE_TRAILS.add(new ActiveImpaleTrail(casterId, startPos, endPos, 25));
    }

    /**
     * Fires a single frame of impale effects around chestPos. A forward blood spray comes from the
     * exit side and a smaller all-direction burst from the entry side. A flash and a ring face the
     * look direction, four claw slashes form a cross, and a star flash and falling drops follow.
     * Unlike the dash, it records no trail, so nothing from this call survives past its particles.
     */
    public static void spawnImpaleVFX(Level level, Entity caster, Entity target, Vec3 chestPos, Vec3 lookDir, float range) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;
        RandomSource random = level.f_46441_;

        Color darkMaroon = new Color(75, 0, 5);
        Color deepBloodRed = new Color(140, 0, 10);
        Color arterialRed = new Color(230, 10, 15);
        Color dragonAmber = new Color(255, 160, 20);

        // A look vector of near-zero length falls back to +Z, so normLook always has a usable
        // direction.
        Vec3 normLook = lookDir.m_82556_() > 0.001 ? lookDir.m_82541_() : new Vec3(0, 0, 1);
        // upRef switches to the X axis when normLook is almost vertical (|y| > 0.95), so it is
        // never nearly parallel to normLook. right and realUp are then derived from it to span the
        // plane across the strike, which the claw slashes use.
        Vec3 upRef = Math.abs(normLook.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = normLook.m_82537_(upRef).m_82541_();
        Vec3 realUp = right.m_82537_(normLook).m_82541_();

        // Entry and exit points sit 0.4 blocks behind and ahead of chestPos along the look
        // direction.
        Vec3 entryPos = chestPos.m_82546_(normLook.m_82490_(0.4));
        Vec3 exitPos = chestPos.m_82549_(normLook.m_82490_(0.4));

        // 90 spray particles. Each direction is normLook nudged by a jitter of up to 0.75 per axis
        // and then renormalised, giving a forward cone. Speed is 0.5 plus a random extra of up to
        // 1.5.
        for (int i = 0; i < 90; i++) {
            double speed = 0.5 + random.m_188500_() * 1.5;
            Vec3 exitSprayDir = normLook.m_82520_((random.m_188500_()-0.5)*0.75, (random.m_188500_()-0.5)*0.75, (random.m_188500_()-0.5)*0.75).m_82541_();
            Color bloodColor = random.m_188499_() ? arterialRed : deepBloodRed;

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                            new SparkBehaviorComponent(
                                    GenericParticleData.create(0.4f + random.m_188501_() * 0.4f, 0f).setEasing(Easing.EXPO_OUT).build()))
                    .setTransparencyData(GenericParticleData.create(0.95f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.09f + random.m_188501_() * 0.05f, 0f).build())
                    .setColorData(ColorParticleData.create(bloodColor, darkMaroon).build())
                    .setLifetime(12 + random.m_188503_(14))
                    .setMotion(exitSprayDir.m_82490_(speed))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, exitPos.f_82479_, exitPos.f_82480_, exitPos.f_82481_);
        }

        // 50 slower particles at the entry point. Their directions come from a random vector
        // centred on zero, so the burst has no preferred side.
        for (int i = 0; i < 50; i++) {
            double speed = 0.25 + random.m_188500_() * 0.9;
            Vec3 entryBurstDir = new Vec3(random.m_188500_()-0.5, random.m_188500_()-0.5, random.m_188500_()-0.5).m_82541_();

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                            new SparkBehaviorComponent(
                                    GenericParticleData.create(0.3f + random.m_188501_() * 0.3f, 0f).setEasing(Easing.EXPO_OUT).build()))
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.CUBIC_IN).build())
                    .setScaleData(GenericParticleData.create(0.07f + random.m_188501_() * 0.04f, 0f).build())
                    .setColorData(ColorParticleData.create(arterialRed, deepBloodRed).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(entryBurstDir.m_82490_(speed))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, entryPos.f_82479_, entryPos.f_82480_, entryPos.f_82481_);
        }

        // Flash and ring both face normLook at chestPos. The ring again starts 2 ticks late and
        // ends larger (4.6 × range against 4.0 × range).
        WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.3f, 4.0f * range).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(arterialRed, dragonAmber).build())
                .setLifetime(14).setBehavior(new DirectionalBehaviorComponent(normLook))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, chestPos.f_82479_, chestPos.f_82480_, chestPos.f_82481_);

        WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.QUAD_OUT).build())
                .setScaleData(GenericParticleData.create(0.1f, 4.6f * range).setEasing(Easing.EXPO_OUT).build())
                .setColorData(ColorParticleData.create(deepBloodRed, arterialRed).build())
                .setLifetime(12).setLifeDelay(2).setBehavior(new DirectionalBehaviorComponent(normLook))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, chestPos.f_82479_, chestPos.f_82480_, chestPos.f_82481_);

        // Four claw slashes at quarter turns, each jittered by a small random angle. For example,
        // i = 1 gives about π/2, so clawDir ≈ realUp. Each slash's spin starts at the same angle,
        // so the sprite lines up with the direction it drifts.
        for (int i = 0; i < 4; i++) {
            double angle = i * Math.PI / 2.0 + (random.m_188500_() - 0.5) * 0.3;
            Vec3 clawDir = right.m_82490_(Math.cos(angle)).m_82549_(realUp.m_82490_(Math.sin(angle))).m_82541_();

            WorldParticleBuilder.create(ParticleInit.SLASH.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.4f, 3.0f * range).setEasing(Easing.CUBIC_OUT).build())
                    .setSpinData(SpinParticleData.create((float) angle, 0.15f).build())
                    .setColorData(ColorParticleData.create(arterialRed, dragonAmber).build())
                    .setLifetime(10 + random.m_188503_(6))
                    .setBehavior(new DirectionalBehaviorComponent(clawDir))
                    .setMotion(clawDir.m_82490_(0.35))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, chestPos.f_82479_, chestPos.f_82480_, chestPos.f_82481_);
        }

        // Central star flash. It starts fully opaque and grows to 2.5 × range over 10 ticks.
        WorldParticleBuilder.create(AnomaliesModParticles.STAR_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.2f, 2.5f * range).setEasing(Easing.CUBIC_OUT).build())
                .setSpinData(SpinParticleData.create(random.m_188501_() * 6.28f, 0.4f).build())
                .setColorData(ColorParticleData.create(dragonAmber, arterialRed).build())
                .setLifetime(10)
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting().enableNoClip()
                .spawn(level, chestPos.f_82479_, chestPos.f_82480_, chestPos.f_82481_);

        // 35 drops scattered in a 1-block cube around chestPos. Each gets a tiny horizontal drift
        // and a downward speed of 0.1 plus a random extra of up to 0.15, and each lives 18 or more
        // ticks so they linger after the burst.
        for (int i = 0; i < 35; i++) {
            Vec3 dropPos = chestPos.m_82520_((random.m_188500_()-0.5)*1.0, (random.m_188500_()-0.5)*1.0, (random.m_188500_()-0.5)*1.0);
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.SINE_OUT).build())
                    .setScaleData(GenericParticleData.create(0.07f + random.m_188501_() * 0.05f, 0f).setEasing(Easing.CUBIC_OUT).build())
                    .setColorData(ColorParticleData.create(deepBloodRed, darkMaroon).build())
                    .setLifetime(18 + random.m_188503_(14))
                    .setMotion((random.m_188500_()-0.5)*0.05, -0.1-random.m_188500_()*0.15, (random.m_188500_()-0.5)*0.05)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting().enableNoClip()
                    .spawn(level, dropPos.f_82479_, dropPos.f_82480_, dropPos.f_82481_);
        }
    }

    /**
     * Runs once per client tick, in the END phase only, and only while a client level exists. Each
     * trail loses one tick per run. A 25-tick trail is removed on the 25th run, so onRenderLevel
     * never sees a trail with zero ticks left.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91073_ == null) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        RandomSource random = level.f_46441_;

        // An explicit iterator is used so expired trails can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<ActiveImpaleTrail> iterator = ACTIVE_TRAILS.iterator();

        while (iterator.hasNext()) {
            ActiveImpaleTrail trail = iterator.next();

            // casterId -1 skips the caster lookup entirely. Such trails just count down.
            if (trail.casterId != -1 && level != null) {
                // An entity id that no longer resolves, or that resolves to something other than a
                // LivingEntity, adds no sparks but does not stop the countdown.
                Entity caster = level.m_6815_(trail.casterId);
                if (caster instanceof LivingEntity livingCaster) {
                    // An invisible caster still leaves faint blood sparks at the dash end
                    if (livingCaster.m_20145_() || livingCaster.m_21023_(MobEffects.f_19609_)) {
                        Color bloodRed = new Color(220, 15, 20);
                        // Two faint, short-lived sparks per tick at the dash end point, each with
                        // its own small random motion.
                        for (int i = 0; i < 2; i++) {
                            Vec3 spread = new Vec3((random.m_188500_() - 0.5) * 0.3, (random.m_188500_() - 0.5) * 0.3, (random.m_188500_() - 0.5) * 0.3);
                            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                                            new SparkBehaviorComponent(GenericParticleData.create(0.2f, 0f).setEasing(Easing.EXPO_OUT).build()))
                                    .setTransparencyData(GenericParticleData.create(0.4f, 0f).build())
                                    .setScaleData(GenericParticleData.create(0.06f, 0f).build())
                                    .setColorData(ColorParticleData.create(bloodRed, bloodRed.darker()).build())
                                    .setLifetime(6)
                                    .setMotion(spread)
                                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                                    .setFullBrightLighting()
                                    .enableNoClip()
                                    .spawn(level, trail.end.f_82479_, trail.end.f_82480_, trail.end.f_82481_);
                        }
                    }
                }
            }

            // The countdown runs every tick whether or not sparks were emitted, so the trail's
            // lifetime depends only on maxTicks.
            trail.ticksRemaining--;
            if (trail.ticksRemaining <= 0) iterator.remove();
        }
    }

    /**
     * Draws every live trail once per frame, at the AFTER_PARTICLES stage only. It returns early
     * when the list is empty or no level is loaded.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ACTIVE_TRAILS.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

        // The first pose-stack call here is paired with the final one after the loop. Between
        // them, the pose is offset by the negated camera position, so trail points given in world
        // coordinates are drawn relative to the camera.
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);



        RenderType trailType = getTrailRenderType();

        for (ActiveImpaleTrail trail : ACTIVE_TRAILS) {
            // progress goes from 1 on the first rendered tick down to 1/maxTicks, because trails
            // are removed when they reach zero.
            float progress = (float) trail.ticksRemaining / trail.maxTicks;

            // Quadratic easing makes the alpha fade faster than the width shrinks. At progress
            // 0.5, alpha is 0.5 × 0.25 = 0.125 while width is 0.6 × 0.75 = 0.45.
            float alpha = 0.5f * Easing.QUAD_IN.ease(progress, 0f, 1f, 1f);
            float width = 0.6f * Easing.QUAD_OUT.ease(progress, 0f, 1f, 1f);

            List<TrailPoint> points = new ArrayList<>();
            // 17 points, with i running 0 through 16 inclusive, evenly spaced from start to end.
            // Unlike the slashes, both endpoints are included.
            int numPoints = 16;
            for (int i = 0; i <= numPoints; i++) {
                double pct = i / (double) numPoints;
                Vec3 pos = trail.start.m_165921_(trail.end, pct);
                points.add(new TrailPoint(pos));
            }

            // A fresh builder is made per trail, with the shared cached render type.
            VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld()
                    .setRenderType(trailType)
                    .replaceBufferSource(mc.m_91269_().m_110104_());

            // Width stays constant along the ribbon. Alpha is rescaled per point from the full
            // value at f = 0 down to 80 % at f = 1, so one end of the ribbon is dimmer.
            builder.setColor(new Color(200, 15, 20))
                    .setAlpha(alpha)
                    .renderTrail(poseStack, points, f -> width, f -> builder.setAlpha(alpha * (1f - f * 0.2f)));
        }

        poseStack.m_85849_();
    }

    /**
     * Straight trail segment with a countdown. Only ticksRemaining changes after construction, and
     * it starts equal to maxTicks, so the progress ratio in the render handler starts at 1.
     */
    private static class ActiveImpaleTrail {
        final int casterId;
        final Vec3 start;
        final Vec3 end;
        int ticksRemaining;
        final int maxTicks;

        ActiveImpaleTrail(int casterId, Vec3 start, Vec3 end, int maxTicks) {
            this.casterId = casterId;
            this.start = start;
            this.end = end;
            this.maxTicks = maxTicks;
            this.ticksRemaining = maxTicks;
        }
    }
}
