/*
 * Spawns client-side pixel particles around living entities whose models are Geckolib baked
 * models. The materialization routine draws one ring of wisps and one of falling sparks at a clip
 * height, plus wisps drawn in toward the bones that VFXHelper reports for that height. The healing
 * routine pulls motes toward the body centre, and the head routines place a burst or a few rising
 * flames at a named bone. Each routine interpolates the entity position with the partial tick and
 * places particles relative to it, and every routine uses the RandomSource obtained from the
 * entity. The two-argument-shorter head overloads look up the renderer's baked model and hand it
 * to the full overloads.
 */
package net.telnelor.client.vfx;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * Client-side pixel particle effects for materializing, healing and head-bone flames of
 * living entities. All helpers do nothing on the server or while the game is paused.
 */
public class MaterializationVFX {

    /**
     * Stream materialization pixel particles tied to a given entity's Geckolib model.
     *
     * @param npc             the living entity that owns the model
     * @param model           the baked Geckolib model so we can read bone transforms; may be null
     * @param clipY           the world-Y of the current clip plane
     * @param spawnMultiplier multiplier applied to every particle count
     * @param primary         primary aura color
     */
    public static void spawnMaterializationParticles(LivingEntity npc, BakedGeoModel model, double clipY, int spawnMultiplier, Color primary) {
        // Both guards run before any random draw, so a rejected call leaves the entity's
        // RandomSource untouched.
        Level level = npc.m_9236_();
        if (level == null || !level.f_46443_) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) return;

        // Each particle below consumes several draws from this one source, so the particle order
        // fixes which values each field gets.
        RandomSource random = npc.m_217043_();
        // Width scales both the spawn spread and the particle counts.
        double w = npc.m_20205_();
        float partial = minecraft.m_91296_();
        // Position between the previous-tick fields and the current coordinates at the partial
        // tick; every spawn point below is an offset from this.
        double px = Mth.m_14139_(partial, npc.f_19854_, npc.m_20185_());
        double py = Mth.m_14139_(partial, npc.f_19855_, npc.m_20186_());
        double pz = Mth.m_14139_(partial, npc.f_19856_, npc.m_20189_());

        // Clip plane height, shifted onto the interpolated render position.
        double surfaceClipY = py + (clipY - npc.m_20186_());
        // A continuous clock, the m_46467_ value plus the partial tick, so the burn wave keeps
        // moving between whole ticks.
        double phaseClock = level.m_46467_() + partial;

        Color deep = VFXHelper.getSecondaryAuraColor(npc);
        // Each channel is a quarter of the secondary aura colour, e.g. (200, 100, 40) becomes (50,
        // 25, 10); integer division keeps the values at or above zero.
        Color abyss = new Color(Math.max(0, deep.getRed()/4), Math.max(0, deep.getGreen()/4), Math.max(0, deep.getBlue()/4));

        // Spawn count scales with the entity's width
        int wisps = spawnMultiplier * (int)(18 * w);

        // ---- 1) Surface ring: wisps along the clip plane ----
        for (int i = 0; i < wisps; i++) {
            // With w = 0.6 and a multiplier of 2, 18 * 0.6 = 10.8 truncates to 10, giving 20
            // wisps; an entity narrower than 1/18 spawns none. A draw of 0.9 gives ddx = 0.4 * 0.6
            // * 1.5 = 0.36.
            double ddx = (random.m_188500_() - 0.5) * w * 1.5;
            double ddz = (random.m_188500_() - 0.5) * w * 1.5;
            // Offset the plane by the burn wave so the edge undulates
            double ddyLocal = surfaceClipY - py;
            // The offset is computed in unrotated local coordinates, before the yaw rotation
            // below, so the wave pattern turns with the body.
            double undulate = VFXHelper.getBurnWaveOffset(ddx, ddyLocal, ddz, phaseClock);
            // Small vertical jitter around the plane
            double ddy = ddyLocal - undulate + (random.m_188500_() - 0.5) * 0.05;
            // The horizontal offset is rotated by the entity's f_20883_ angle, so the ring follows
            // its facing; the vertical part stays as is.
            Vec3 spread = rotateY(new Vec3(ddx, ddy, ddz), npc.f_20883_);
            double sx = px + spread.f_82479_;
            double sy = py + spread.f_82480_;
            double sz = pz + spread.f_82481_;

            // Drift back toward the body centerline while sinking
            double outX = -spread.f_82479_ * 0.3;
            double outZ = -spread.f_82481_ * 0.3;
            // Downward speed is 0.06 plus up to 0.08 times the draw, so a wisp always sinks below
            // the plane it started on.
            double outY = -0.06 - random.m_188500_() * 0.08;

            // Start and end colours are chosen by separate draws, so a wisp can go from bright
            // primary to deep or the other way round.
            Color cStart = random.m_188499_() ? primary.brighter() : deep.brighter();
            Color cEnd = random.m_188499_() ? primary : deep;

            // Alpha falls from 0.9 and size from 0.055 to zero over the lifetime; noClip keeps
            // wisps that start inside the body from colliding with it.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(GenericParticleData.create(0.055f, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                    .setColorData(ColorParticleData.create(cStart, cEnd).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.15f, 0.7f).build())
                    .setLifetime(15 + random.m_188503_(12))
                    .setMotion(outX, outY, outZ)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(npc.m_9236_(), sx, sy, sz);
        }

        // ---- 2) Sparks: small, fast motes falling from the clip plane ----
        int sparks = spawnMultiplier * (int)(8 * w);
        // Narrower than the ring (1.1w against 1.5w) and with a count of 8w per multiplier,
        // truncated the same way.
        for (int i = 0; i < sparks; i++) {
            double ddx = (random.m_188500_() - 0.5) * w * 1.1;
            double ddz = (random.m_188500_() - 0.5) * w * 1.1;
            double ddyLocal = surfaceClipY - py;
            double undulate = VFXHelper.getBurnWaveOffset(ddx, ddyLocal, ddz, phaseClock);
            double ddy = ddyLocal - undulate + (random.m_188500_() - 0.5) * 0.04;
            Vec3 spread = rotateY(new Vec3(ddx, ddy, ddz), npc.f_20883_);
            double sx = px + spread.f_82479_;
            double sy = py + spread.f_82480_;
            double sz = pz + spread.f_82481_;

            // Inward pull is 0.4 of the offset instead of 0.3, plus a random sideways kick of up
            // to 0.03 each way.
            double outX = -spread.f_82479_ * 0.4 + (random.m_188500_() - 0.5) * 0.06;
            double outZ = -spread.f_82481_ * 0.4 + (random.m_188500_() - 0.5) * 0.06;
            // Falls between two and five times faster than the ring wisps: 0.16 plus up to 0.22.
            double outY = -0.16 - random.m_188500_() * 0.22;

            Color cStart = random.m_188499_() ? primary.brighter() : deep.brighter();
            // Ends on a darkened or a quartered colour, so sparks fade toward black as they drop.
            Color cEnd = random.m_188499_() ? deep.darker() : abyss;

            // Shorter lifetime and a higher spin range than the ring wisps, so sparks read as
            // brief flickers.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(1f, 0f).setEasing(Easing.EXPO_IN).build())
                    .setScaleData(GenericParticleData.create(0.03f, 0f).setEasing(Easing.SINE_OUT).build())
                    .setColorData(ColorParticleData.create(cStart, cEnd).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.4f, 1.4f).build())
                    .setLifetime(6 + random.m_188503_(8))
                    .setMotion(outX, outY, outZ)
                    .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(npc.m_9236_(), sx, sy, sz);
        }

        // ---- 3) Bone cloud: wisps converging on the bones currently being assembled ----
        if (model != null) {
            // Filled fresh on each call; nothing is kept between frames.
            List<GeoBone> topBones = new ArrayList<>();
            // VFXHelper chooses which of the top-level bones, and how deep, to add for this clip
            // height.
            VFXHelper.collectAssemblingBones(model.topLevelBones(), topBones, clipY);

            // When no bone qualifies for the clip height, this layer adds nothing.
            if (!topBones.isEmpty()) {
                int count = spawnMultiplier * 5;
                for (int i = 0; i < count; i++) {
                    // Picked with replacement, so one bone can get several wisps and another none.
                    GeoBone b = topBones.get(random.m_188503_(topBones.size()));
                    Matrix4f lSpace = b.getLocalSpaceMatrix();
                    // Transforming the origin (0, 0, 0, 1) yields the translation part of the
                    // bone's local-space matrix, i.e. its pivot offset.
                    Vector4f pos = lSpace.transform(new Vector4f(0, 0, 0, 1.0f));
                    Vec3 local = new Vec3(pos.x(), pos.y(), pos.z());
                    double wx = px + local.f_82479_;
                    double wy = py + local.f_82480_;
                    double wz = pz + local.f_82481_;

                    // Spawn point is jittered in a cube around the bone, 1.2 wide at most when
                    // draws are in the unit range.
                    double sx = wx + (random.m_188500_() - 0.5) * 1.2;
                    double sy = wy + (random.m_188500_() - 0.5) * 1.2;
                    double sz = wz + (random.m_188500_() - 0.5) * 1.2;

                    // Motion is a fifth of the way back to the bone: a wisp spawned 0.5 above it
                    // gets outY = -0.1.
                    double outX = (wx - sx) * 0.2;
                    double outY = (wy - sy) * 0.2;
                    double outZ = (wz - sz) * 0.2;

                    Color cStart = random.m_188499_() ? primary : deep;
                    Color cEnd = random.m_188499_() ? deep.darker() : abyss;

                    WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                            .setTransparencyData(GenericParticleData.create(0.85f, 0f).setEasing(Easing.EXPO_OUT).build())
                            .setScaleData(GenericParticleData.create(0.035f, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                            .setColorData(ColorParticleData.create(cStart, cEnd).build())
                            .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.35f).build())
                            .setLifetime(20 + random.m_188503_(15))
                            .setMotion(outX, outY, outZ)
                            .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                            .setFullBrightLighting()
                            .enableNoClip()
                            .spawn(npc.m_9236_(), sx, sy, sz);
                }
            }
        }
    }

    /**
     * Spawns healCount motes scattered over the entity's bounding region and sends them inward to
     * its centre at mid-height; a count of zero or less spawns nothing. Unlike the other routines
     * it uses the transparent render type instead of the additive one, and it needs no model.
     */
    public static void spawnHealingParticles(LivingEntity npc, int healCount, Color primary) {
        Level level = npc.m_9236_();
        if (level == null || !level.f_46443_) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) return;

        RandomSource random = npc.m_217043_();
        double w = npc.m_20205_();
        double h = npc.m_20206_();
        float partial = minecraft.m_91296_();
        double px = Mth.m_14139_(partial, npc.f_19854_, npc.m_20185_());
        double py = Mth.m_14139_(partial, npc.f_19855_, npc.m_20186_());
        double pz = Mth.m_14139_(partial, npc.f_19856_, npc.m_20189_());

        Color deep = VFXHelper.getSecondaryAuraColor(npc);
        // Red is half the secondary colour but never below 20, green and blue are a third: (30,
        // 60, 90) becomes (20, 20, 30).
        Color flesh = new Color(Math.max(20, deep.getRed()/2), Math.max(0, deep.getGreen()/3), Math.max(0, deep.getBlue()/3));

        for (int i = 0; i < healCount; i++) {
            // Horizontal spread is centred on the entity like the ring above; height runs upward
            // from the feet, scaled by h.
            double sx = px + (random.m_188500_() - 0.5) * w * 1.5;
            double sy = py + random.m_188500_() * h;
            double sz = pz + (random.m_188500_() - 0.5) * w * 1.5;

            // Motion is a fraction of the distance to the centre. With h = 1.8, a mote at 1.5
            // above the feet and speed 0.3 gets outY = (0.9 - 1.5) * 0.3 = -0.18.
            double speed = 0.25 + random.m_188500_() * 0.15;
            double outX = (px - sx) * speed;
            double outY = (py + h/2 - sy) * speed; // Pull towards center vertically
            double outZ = (pz - sz) * speed;

            Color cStart = random.m_188499_() ? primary.brighter() : flesh.brighter();
            Color cEnd = random.m_188499_() ? primary : flesh.darker();

            // Alpha eases out from 0.8 while size follows a cubic in-out curve to zero.
            WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                    .setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
                    .setScaleData(GenericParticleData.create(0.04f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                    .setColorData(ColorParticleData.create(cStart, cEnd).build())
                    .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                    .setLifetime(10 + random.m_188503_(10))
                    .setMotion(outX, outY, outZ)
                    .setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
                    .setFullBrightLighting()
                    .enableNoClip()
                    .spawn(npc.m_9236_(), sx, sy, sz);
        }
    }

    /**
     * Rotates about the vertical axis by minus the given angle in degrees. For 90, cos = 0 and sin
     * = -1, so (1, 0, 0) maps to (0, 0, -1); y passes through unchanged.
     */
    private static Vec3 rotateY(Vec3 v, float tempYaw) {
        double rad = Math.toRadians(-tempYaw);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double x = v.f_82479_ * cos - v.f_82481_ * sin;
        double z = v.f_82479_ * sin + v.f_82481_ * cos;
        return new Vec3(x, v.f_82480_, z);
    }

    /**
     * Resolve the renderer + model internally and spawn the ignition burst at the head bone.
     * If the entity's renderer isn't a GeoEntityRenderer this is a safe no-op.
     */
    public static void spawnGojoHeadIgnition(LivingEntity entity, Color primary, Color ignition, float scale) {
        // Guards are repeated in the full overload; checking here first skips the renderer lookup
        // when nothing would be spawned.
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) return;

        // The renderer is looked up from the entity render dispatcher on every call, so the model
        // follows whatever renderer is registered now.
        EntityRenderer<? super LivingEntity> renderer = minecraft.m_91290_().m_114382_(entity);
        // Both tests must pass: the renderer supplies the model, and the entity is needed as the
        // animatable to resolve the model resource.
        if (renderer instanceof GeoEntityRenderer<?> geoRenderer && entity instanceof GeoAnimatable animatable) {
            GeoModel modelProvider = geoRenderer.getGeoModel();
            // The model resource is resolved per animatable, so entities of one type can map to
            // different baked models.
            BakedGeoModel model = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
            // The overload chosen is the one that takes a BakedGeoModel, selected by the argument
            // types.
            spawnGojoHeadIgnition(entity, model, primary, ignition, scale);
        }
    }

    /**
     * Resolve the renderer + model internally and spawn one head flame wisp. If the entity's
     * renderer is not a Geckolib one, or the entity doesn't implement GeoAnimatable, does nothing.
     */
    public static void spawnGojoHeadFlames(LivingEntity entity, Color primary, Color ignition, float scale) {
        if (entity.m_9236_() == null || !entity.m_9236_().f_46443_) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) return;

        EntityRenderer<? super LivingEntity> renderer = minecraft.m_91290_().m_114382_(entity);
        if (renderer instanceof GeoEntityRenderer<?> geoRenderer && entity instanceof GeoAnimatable animatable) {
            GeoModel modelProvider = geoRenderer.getGeoModel();
            BakedGeoModel model = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
            // A multiplier of 1 makes the full overload spawn exactly one wisp.
            spawnGojoHeadFlames(entity, model, 1, primary, ignition, scale);
        }
    }

    /**
     * Spawn a dense ignition burst plus faster sparks at the "singularity" bone, falling back
     * to the "head" bone.
     */
    public static void spawnGojoHeadIgnition(LivingEntity npc, BakedGeoModel model, Color primary, Color ignition, float scale) {
        Level level = npc.m_9236_();
        if (level == null || !level.f_46443_) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) return;
        // Without a model no bone can be found, so nothing is spawned.
        if (model == null) return;

        RandomSource random = npc.m_217043_();
        float partial = minecraft.m_91296_();
        double px = Mth.m_14139_(partial, npc.f_19854_, npc.m_20185_());
        double py = Mth.m_14139_(partial, npc.f_19855_, npc.m_20186_());
        double pz = Mth.m_14139_(partial, npc.f_19856_, npc.m_20189_());

        // If neither bone exists, singP is null and the method ends without spawning.
        GeoBone singP = model.getBone("singularity").orElse(model.getBone("head").orElse(null));
        if (singP != null) {
            Matrix4f m = singP.getLocalSpaceMatrix();
            // The bone matrix is copied before transforming the origin, which gives the bone pivot
            // offset.
            Vector4f singOffset = new Matrix4f(m).transform(new Vector4f(0, 0, 0, 1));
            // As in the materialization bone cloud, the bone offset is added without the yaw
            // rotation.
            double singWorldX = px + singOffset.x();
            double singWorldY = py + singOffset.y();
            double singWorldZ = pz + singOffset.z();

            // The counts here are fixed: 40 burst particles and 25 sparks per call, unaffected by
            // any multiplier.
            int burst = 40;
            for (int b = 0; b < burst; b++) {
                // Each axis gets up to ±0.25 times scale, so the burst expands evenly in all
                // directions from one point.
                double motionX = (random.m_188500_() - 0.5) * 0.5 * scale;
                double motionY = (random.m_188500_() - 0.5) * 0.5 * scale;
                double motionZ = (random.m_188500_() - 0.5) * 0.5 * scale;

                Color cStart = random.m_188499_() ? ignition : primary.brighter();
                Color cEnd = random.m_188499_() ? primary : primary.darker();

                // Size starts between 0.09 and 0.16, multiplied by scale; every burst particle
                // spawns at the same bone point.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create((0.09f + random.m_188501_() * 0.07f) * scale, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                        .setColorData(ColorParticleData.create(cStart, cEnd).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
                        .setLifetime(10 + random.m_188503_(15))
                        .setMotion(motionX, motionY, motionZ)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(npc.m_9236_(), singWorldX, singWorldY, singWorldZ);
            }

            // Sparks get motion up to ±0.6 times scale on each axis, more than double the burst,
            // so they fly farther out.
            int sparks = 25;
            for (int i = 0; i < sparks; i++) {
                double rx = (random.m_188500_() - 0.5) * 1.2 * scale;
                double ry = (random.m_188500_() - 0.5) * 1.2 * scale;
                double rz = (random.m_188500_() - 0.5) * 1.2 * scale;

                Color cStart = random.m_188499_() ? ignition : primary.brighter();
                Color cEnd = random.m_188499_() ? primary : primary.darker();

                // No spin data is set for sparks, unlike every other particle in this class.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                        .setScaleData(GenericParticleData.create(0.04f * scale, 0f).build())
                        .setColorData(ColorParticleData.create(cStart, cEnd).build())
                        .setLifetime(15 + random.m_188503_(10))
                        .setMotion(rx, ry, rz)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(npc.m_9236_(), singWorldX, singWorldY, singWorldZ);
            }
        }
    }

    /**
     * Gentle rising flame wisps around the "singularity" bone (or the "head" bone). At least
     * one wisp is spawned per call.
     */
    public static void spawnGojoHeadFlames(LivingEntity npc, BakedGeoModel model, int spawnMultiplier, Color primary, Color ignition, float scale) {
        // Same guard chain as the ignition overload; the model check comes last because it needs
        // no game state.
        Level level = npc.m_9236_();
        if (level == null || !level.f_46443_) return;
        var minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) return;
        if (model == null) return;

        RandomSource random = npc.m_217043_();
        float partial = minecraft.m_91296_();
        double px = Mth.m_14139_(partial, npc.f_19854_, npc.m_20185_());
        double py = Mth.m_14139_(partial, npc.f_19855_, npc.m_20186_());
        double pz = Mth.m_14139_(partial, npc.f_19856_, npc.m_20189_());

        GeoBone singP = model.getBone("singularity").orElse(model.getBone("head").orElse(null));
        if (singP != null) {
            Matrix4f m = singP.getLocalSpaceMatrix();
            // Zero or negative multipliers still spawn one wisp.
            int wisps = Math.max(1, spawnMultiplier);
            for (int i = 0; i < wisps; i++) {
                // The offset is chosen in the bone's local space, in a cube 0.55 times scale on a
                // side.
                float rx = (random.m_188501_() - 0.5f) * 0.55f * scale;
                float ry = (random.m_188501_() - 0.5f) * 0.55f * scale;
                float rz = (random.m_188501_() - 0.5f) * 0.55f * scale;
                // Applying the full bone matrix to the offset means the wisp cloud turns and
                // scales with the bone, not only its pivot.
                Vector4f sp = m.transform(new Vector4f(rx, ry, rz, 1));
                double wx = px + sp.x();
                double wy = py + sp.y();
                double wz = pz + sp.z();

                double vx = (random.m_188500_() - 0.5) * 0.03 * scale;
                // Upward speed is between 0.03 and 0.07 times scale, with sideways drift up to
                // ±0.015 times scale.
                double drift = 0.03 + random.m_188500_() * 0.04;
                double vy = drift * scale;
                double vz = (random.m_188500_() - 0.5) * 0.03 * scale;

                Color cStart = random.m_188499_() ? ignition : primary.brighter();
                Color cEnd = random.m_188499_() ? primary : primary.darker();

                // Lower starting alpha (0.5) and short lifetimes keep each call's wisps faint, for
                // repeated per-frame calls.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.5f, 0f).setEasing(Easing.SINE_IN_OUT).build())
                        .setScaleData(GenericParticleData.create((0.03f + random.m_188501_() * 0.02f) * scale, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(cStart, cEnd).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                        .setLifetime(6 + random.m_188503_(8))
                        .setMotion(vx, vy, vz)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(npc.m_9236_(), wx, wy, wz);
            }
        }
    }
}
