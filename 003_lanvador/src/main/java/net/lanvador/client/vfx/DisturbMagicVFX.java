/*
 * Draws a white light effect for a cast: a flash and spark burst at the cast point, an optional
 * burst at the target, and a short straight trail between the two. The activation method also
 * appends an ActiveTrail to the shared static list. On each client tick the list is aged and
 * expired trails are removed, and while the caster passes the living-entity check a star marks the
 * trail's end. At each frame's AFTER_PARTICLES stage every remaining trail is drawn, fading and
 * thinning as its ticks run out.
 */
package net.lanvador.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lanvador.LanvaDorMod;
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
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.SparkBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;

@Mod.EventBusSubscriber(modid = LanvaDorMod.MODID, value = Dist.CLIENT)
public class DisturbMagicVFX {

    // ── Textura do trail ─────────────────────────────────────────────────────
    private static final ResourceLocation LIGHT_TRAIL_TEXTURE =
            new ResourceLocation("anomalies", "textures/vfx/light_trail.png");

    /**
     * Built on the first call instead of at class load, then reused for every trail on every
     * frame; the token ties it to LIGHT_TRAIL_TEXTURE.
     */
    private static RenderType cachedTrailRenderType = null;
    private static RenderType getTrailRenderType() {
        if (cachedTrailRenderType == null) {
            cachedTrailRenderType = LodestoneRenderTypeRegistry.ADDITIVE_TWO_SIDED_TEXTURE_TRIANGLE
                    .applyAndCache(RenderTypeToken.createCachedToken(LIGHT_TRAIL_TEXTURE));
        }
        return cachedTrailRenderType;
    }

    // ── Rastreio de trails ativos ─────────────────────────────────────────────
    private static final List<ActiveTrail> ACTIVE_TRAILS = new ArrayList<>();

    // ── Entry point #1 – DISPARO ──────────────────────────────────────────────
    public static void spawnActivationVFX(Level level, Entity caster, Vec3 castPos,
                                          Vec3 targetPos, boolean isRightHand, boolean hasTarget) {
        // When either guard holds, the method returns with nothing spawned, so no particles and no
        // trail are created.
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;
        Vec3 dir     = targetPos.m_82546_(castPos);
        double dist  = dir.m_82553_();
        // A dist of 0.001 or less means the cast and target points coincide, so the direction
        // cannot come from them. It falls back to the caster's m_20154_ vector, or to +Z when the
        // caster is null.
        Vec3 normDir = dist > 0.001 ? dir.m_82541_()
                : (caster != null ? caster.m_20154_().m_82541_() : new Vec3(0, 0, 1));

        Color pureWhite = Color.WHITE;

        // 1. Flash central
        WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.1f, 2.2f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(pureWhite, pureWhite).build())
                .setLifetime(12)
                .setBehavior(new DirectionalBehaviorComponent(normDir))
                .setMotion(normDir.m_82490_(0.02))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, castPos.f_82479_, castPos.f_82480_, castPos.f_82481_);

        // 2. Burst de faíscas
        for (int i = 0; i < 15; i++) {
            // For a random value of 0.5 the spark speed is 0.2 + 0.5 × 0.4 = 0.4.
            double speed    = 0.2 + random.m_188500_() * 0.4;
            // Each axis of normDir is jittered by (r - 0.5) × 0.4, so r = 0.75 adds 0.1, and the
            // result goes through m_82541_ again. The 15 sparks therefore spray in a cone around
            // the cast direction instead of all along it.
            Vec3 spreadDir  = normDir.m_82520_(
                    (random.m_188500_() - 0.5) * 0.4,
                    (random.m_188500_() - 0.5) * 0.4,
                    (random.m_188500_() - 0.5) * 0.4
            ).m_82541_();

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                    new SparkBehaviorComponent(
                        GenericParticleData.create(0.2f + random.m_188501_() * 0.2f, 0f)
                            .setEasing(Easing.EXPO_OUT).build()
                    ))
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.CUBIC_IN).build())
                    .setScaleData(GenericParticleData.create(0.04f + random.m_188501_() * 0.02f, 0f).build())
                    .setColorData(ColorParticleData.create(pureWhite, pureWhite).build())
                    .setLifetime(6 + random.m_188503_(6))
                    .setMotion(spreadDir.m_82490_(speed))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, castPos.f_82479_, castPos.f_82480_, castPos.f_82481_);
        }

        // 3. Registrar trail ativo
        if (dist > 0.2) {
            // Only casts longer than 0.2 get a trail; shorter ones still get the flash and sparks.
            // Start and end are stored as fixed points, so the trail does not follow the caster or
            // target if they move. It lasts 10 ticks, and a null caster is stored as -1, which the
            // tick handler treats as no caster.
            ACTIVE_TRAILS.add(new ActiveTrail(
                    caster != null ? caster.m_19879_() : -1,
                    castPos, targetPos, 10
            ));
        }
    }

    // ── Entry point #2 – IMPACTO ──────────────────────────────────────────────
    public static void spawnTargetHitVFX(Level level, Entity target, Vec3 targetPos, Vec3 castPos) {
        if (!level.m_5776_() || Minecraft.m_91087_().m_91104_()) return;

        RandomSource random = level.f_46441_;
        Color pureWhite = Color.WHITE;

        // The impact flash faces straight up via (0, 1, 0) rather than along the cast, and its
        // scale (0.2 to 2.5) starts and ends larger than the cast flash.
        WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
                .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.EXPO_OUT).build())
                .setScaleData(GenericParticleData.create(0.2f, 2.5f).setEasing(Easing.CUBIC_OUT).build())
                .setColorData(ColorParticleData.create(pureWhite, pureWhite).build())
                .setLifetime(12)
                .setBehavior(new DirectionalBehaviorComponent(new Vec3(0, 1, 0)))
                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                .setFullBrightLighting()
                .enableNoClip()
                .spawn(level, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);

        for (int i = 0; i < 20; i++) {
            double speed   = 0.2 + random.m_188500_() * 0.5;
            // Unlike the cast sparks, these 20 take their direction from a random box point, so
            // they fly out every way. Speeds run 0.2 + r × 0.5, so r = 0.4 gives 0.4.
            Vec3 burstDir  = new Vec3(
                    random.m_188500_() - 0.5,
                    random.m_188500_() - 0.5,
                    random.m_188500_() - 0.5
            ).m_82541_();

            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
                    new SparkBehaviorComponent(
                        GenericParticleData.create(0.25f + random.m_188501_() * 0.2f, 0f)
                            .setEasing(Easing.EXPO_OUT).build()
                    ))
                    .setTransparencyData(GenericParticleData.create(1f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.06f + random.m_188501_() * 0.04f, 0f).build())
                    .setColorData(ColorParticleData.create(pureWhite, pureWhite).build())
                    .setLifetime(8 + random.m_188503_(8))
                    .setMotion(burstDir.m_82490_(speed))
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(level, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        }
    }

    // ── Tick – atualiza trails ────────────────────────────────────────────────
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Ageing only at END, once per tick, keeps each trail alive for maxTicks ticks; counting
        // both phases would halve its life.
        if (event.phase != TickEvent.Phase.END) return;
        // With no level loaded, trails are neither aged nor removed, so they stay in the list
        // until a level exists again.
        if (Minecraft.m_91087_().f_91073_ == null) return;

        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        RandomSource random = ((Level) clientLevel).f_46441_;

        Iterator<ActiveTrail> it = ACTIVE_TRAILS.iterator();
        while (it.hasNext()) {
            ActiveTrail trail = it.next();

            // Caster invisível: marca a ponta do trail com uma estrela
            if (trail.casterId != -1 && clientLevel != null) {
                // When the caster id is -1, or the entity is missing or not a LivingEntity, no
                // star is drawn, but the trail still ages below.
                Entity caster = ((Level) clientLevel).m_6815_(trail.casterId);
                if (caster instanceof LivingEntity livingCaster) {
                    // A star with a 4-tick life is spawned at the trail's end on every tick this
                    // check passes, so the marker keeps showing for as long as the trail lives and
                    // the check holds.
                    if (livingCaster.m_20145_() || livingCaster.m_21023_(MobEffects.f_19609_)) {
                        Vec3 dir = trail.end.m_82546_(trail.start);
                        // This is the same zero-length guard as in spawnActivationVFX, here via
                        // m_82556_, and it falls back only to +Z because no caster vector is used.
                        Vec3 normDir = dir.m_82556_() > 0.001 ? dir.m_82541_() : new Vec3(0, 0, 1);

                        WorldParticleBuilder.create(LodestoneParticleRegistry.STAR_PARTICLE.get())
                                .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
                                .setScaleData(GenericParticleData.create(0.4f, 1.2f).setEasing(Easing.CUBIC_OUT).build())
                                .setSpinData(SpinParticleData.create(random.m_188501_() * 6.28f, 0.3f).build())
                                .setColorData(ColorParticleData.create(Color.WHITE, Color.WHITE).build())
                                .setLifetime(4)
                                .setBehavior(new DirectionalBehaviorComponent(normDir))
                                .setMotion(normDir.m_82490_(0.02))
                                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE) 
                                .setFullBrightLighting()
                                .enableNoClip()
                                .spawn(clientLevel, trail.end.f_82479_, trail.end.f_82480_, trail.end.f_82481_);
                    }
                }
            }

            // The decrement comes after the star, so a trail's last tick still gets its marker.
            // Removing through the iterator keeps the loop valid while the list shrinks. With
            // maxTicks 10, the tenth tick takes it to 0 and removes it.
            trail.ticksRemaining--;
            if (trail.ticksRemaining <= 0) it.remove();
        }
    }

    // ── Renderização do Trail usando VFXBuilders do Lodestone ─────────────────
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing only at AFTER_PARTICLES means each trail is drawn once per frame rather than at
        // every stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        // Skips the camera setup entirely when there is nothing to draw.
        if (ACTIVE_TRAILS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();

        poseStack.m_85836_();
        // Trail points are world coordinates, so the pose is offset by the negated camera
        // position. m_85836_ above and m_85849_ after the loop bracket this offset so it does not
        // carry into later rendering.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        RenderType trailType = getTrailRenderType();

        for (ActiveTrail trail : ACTIVE_TRAILS) {
            // progress falls as the trail ages, from 1 when it is new to 0.1 on its last drawn
            // frame. With maxTicks 10 and 7 ticks left, progress is 0.7, alpha 0.665 and width
            // 0.315.
            float progress = (float) trail.ticksRemaining / (float) trail.maxTicks;
            float alpha    = progress * 0.95f;
            float width    = 0.45f * progress;

            // 1. Pontos do trajeto, em linha reta do início ao fim
            List<TrailPoint> points = new ArrayList<>();
            // Sixteen segments give 17 points, i = 0 to 16 inclusive, so i = 4 sits at pct 0.25, a
            // quarter of the way from start to end.
            int numPoints = 16;
            for (int i = 0; i <= numPoints; i++) {
                double pct = (double) i / numPoints;
                Vec3 pos = trail.start.m_165921_(trail.end, pct);
                points.add(new TrailPoint(pos));
            }

            // 2. Builder com o render type do trail
            VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld()
                    .setRenderType(trailType)
                    .replaceBufferSource(mc.m_91269_().m_110104_()); 

            // A fresh builder per trail draws into the client's buffer source from
            // m_91269_().m_110104_() with the cached additive texture type. renderTrail keeps the
            // width constant along the trail and scales alpha by 1 - 0.2f, so where f is 1 the
            // trail is at 80 percent of its base alpha.
            builder.setColor(Color.WHITE)
                   .setAlpha(alpha);

            // 3. Desenha o trail ligando os pontos, com alpha decrescente ao longo dele
            builder.renderTrail(
                    poseStack, 
                    points, 
                    f -> width,                           
                    f -> builder.setAlpha(alpha * (1f - f * 0.2f)) 
            );
        }

        poseStack.m_85849_();
    }

    /**
     * One live trail: fixed endpoints, the caster's entity id or -1, and a countdown that starts
     * at maxTicks and drives both removal and the fade.
     */
    private static class ActiveTrail {
        final int casterId;
        final Vec3 start;
        final Vec3 end;
        int ticksRemaining;
        final int maxTicks;

        ActiveTrail(int casterId, Vec3 start, Vec3 end, int maxTicks) {
            this.casterId       = casterId;
            this.start          = start;
            this.end            = end;
            this.maxTicks       = maxTicks;
            this.ticksRemaining = maxTicks;
        }
    }
}
