/*
 * Turns two kinds of server messages into client-side effects: learning statistics go straight to
 * ShinkaLearningHUD, and HakaiVFXPacket messages drive a staged erase effect on a target entity.
 * msg.type selects the stage: CHANT and TICK write freeze and erase entries into the target's
 * persistent data, TICK also sprays particles along a moving cut plane, and ERASE resets the flags
 * and bursts particles at the message position. Particle positions are built in the target's
 * unrotated local frame, turned by rotateY with the target's yaw, then offset from the message
 * position. For GeckoLib-rendered targets, collectHakaiBones finds bones lying near the cut so
 * extra particles rise from them. The methods are static and keep no state of their own; the state
 * they share is the entity's persistent data and the level's random source.
 */
package net.velrito.network;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.velrito.client.ShinkaLearningHUD;
import net.telnelor.client.vfx.VFXHelper;
import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class ClientPacketProxy {

    /**
     * Rotates vec about the vertical axis by -yawDegrees and passes the middle component through
     * unchanged, so local offsets follow the target's facing. Example: yawDegrees 90 gives an
     * angle of -π/2, cos 0 and sin -1, so a vector with first component 1 and third 0 comes out
     * with first component 0 and third -1.
     */
    private static Vec3 rotateY(Vec3 vec, float yawDegrees) {
        double radYaw = Math.toRadians(-yawDegrees);
        double cosYaw = Math.cos(radYaw);
        double sinYaw = Math.sin(radYaw);
        double rx = vec.f_82479_ * cosYaw - vec.f_82481_ * sinYaw;
        double rz = vec.f_82479_ * sinYaw + vec.f_82481_ * cosYaw;
        return new Vec3(rx, vec.f_82480_, rz);
    }

    /**
     * Walks the bone tree depth first and appends every bone whose world-position x (vertical cut)
     * or y (horizontal cut) lies within 0.3 of verticalPointY, bounds included. Children are
     * searched whether or not their parent matched, so deep bones inside the band are still found.
     * Example: verticalPointY 1.05 gives a band of 0.75 to 1.35, so a bone at 1.2 is kept and one
     * at 1.4 is skipped.
     */
    private static void collectHakaiBones(List<? extends GeoBone> children, List<GeoBone> validBones, double verticalPointY, boolean isVerticalCut) {
        for (GeoBone child : children) {
            double bonePoint = isVerticalCut ? child.getWorldPosition().x() : child.getWorldPosition().y();
            double bandThickness = 0.3;
            if (bonePoint >= verticalPointY - bandThickness && bonePoint <= verticalPointY + bandThickness) {
                validBones.add(child);
            }
            collectHakaiBones(child.getChildBones(), validBones, verticalPointY, isVerticalCut);
        }
    }

    /**
     * Passes the nine decoded fields to the HUD in constructor order; reached from
     * S2CSyncLearningStatsPacket.handle through the client work queue.
     */
    public static void handleLearningStatsSync(S2CSyncLearningStatsPacket msg) {
        ShinkaLearningHUD.updateMetrics(
                msg.hudEnabled,
                msg.epsilon,
                msg.trainingSteps,
                msg.bufferSize,
                msg.blockRatio,
                msg.aggressiveRatio,
                msg.evasiveRatio,
                msg.attackFrequency,
                msg.lastReward
        );
    }

    /**
     * Each call handles one stage chosen by msg.type; a type other than CHANT, TICK or ERASE falls
     * through every branch and does nothing after the colours are set up.
     */
    public static void handleHakaiVFX(HakaiVFXPacket msg) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Stops before any entity or particle work when there is no client level or when
        // m_91104_() reports true.
        if (level == null || Minecraft.m_91087_().m_91104_()) return;

        Vec3 pos = new Vec3(msg.x, msg.y, msg.z);
        RandomSource random = level.f_46441_;

        // Fixed RGB palette shared by the branches; every particle fades from one of the brighter
        // colours to voidBlack or voidPurple.
        Color hakaiPurple = new Color(180, 70, 255);
        Color pureViolet = new Color(110, 0, 180);
        Color lightPurple = new Color(200, 100, 255);
        Color voidPurple = new Color(35, 0, 60);
        Color voidBlack = new Color(10, 0, 15);

        // CHANT only records state on the entity and spawns no particles; if the entity is not
        // known on this client, nothing happens at all.
        if (msg.type == HakaiVFXPacket.Type.CHANT) {
            Entity targetEntity = level.m_6815_(msg.entityId);
            if (targetEntity != null) {
                targetEntity.getPersistentData().m_128379_("IsHakaiFrozen", true);
                targetEntity.getPersistentData().m_128405_("EraseVariant", msg.variant);
                targetEntity.getPersistentData().m_128347_("EraseStartX", msg.x);
                targetEntity.getPersistentData().m_128347_("EraseStartY", msg.y);
                targetEntity.getPersistentData().m_128347_("EraseStartZ", msg.z);
                // A positive progress activates the after-image and maps progress 0 to 1 onto
                // EraseTick 0 to 14, e.g. 0.5 gives (int)7.0 = 7. Zero or negative progress clears
                // both flags and sets the tick to 0.
                if (msg.progress > 0.0f) {
                    targetEntity.getPersistentData().m_128379_("IsHakaiAfterImageActive", true);
                    targetEntity.getPersistentData().m_128379_("IsGettingErased", false);
                    targetEntity.getPersistentData().m_128405_("EraseTick", (int)(msg.progress * 14));
                } else {
                    targetEntity.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
                    targetEntity.getPersistentData().m_128379_("IsGettingErased", false);
                    targetEntity.getPersistentData().m_128405_("EraseTick", 0);
                }
            }
        } else if (msg.type == HakaiVFXPacket.Type.TICK) {
            Entity targetEntity = level.m_6815_(msg.entityId);
            // When the entity is not found, height 1.8, width 0.6 and yaw 0 let the particles
            // still appear around the message position, but no persistent data is written and the
            // bone pass below is skipped.
            double targetHeight = targetEntity != null ? targetEntity.m_20206_() : 1.8;
            double targetWidth = targetEntity != null ? targetEntity.m_20205_() : 0.6;
            float targetYaw = targetEntity != null ? targetEntity.m_146908_() : 0.0f;

            // TICK marks the target as being erased, clears the after-image flag and maps progress
            // 0 to 1 onto EraseTick 0 to 40, e.g. 0.25 gives 10.
            if (targetEntity != null) {
                targetEntity.getPersistentData().m_128379_("IsHakaiFrozen", true);
                targetEntity.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
                targetEntity.getPersistentData().m_128379_("IsGettingErased", true);
                targetEntity.getPersistentData().m_128405_("EraseTick", (int)(msg.progress * 40));
                targetEntity.getPersistentData().m_128405_("EraseVariant", msg.variant);
                targetEntity.getPersistentData().m_128347_("EraseStartX", msg.x);
                targetEntity.getPersistentData().m_128347_("EraseStartY", msg.y);
                targetEntity.getPersistentData().m_128347_("EraseStartZ", msg.z);
            }

            // The cut plane crosses a box padded 0.6 below and 0.9 above the target height, and
            // 0.6 beyond each half of the width. For height 1.8 and width 0.6: minY -0.6, maxY
            // 2.7, minX -0.9, maxX 0.9.
            double minY = -0.6;
            double maxY = targetHeight + 0.9;
            double minX = -targetWidth / 2.0 - 0.6;
            double maxX = (targetWidth / 2.0) + 0.6;

            // The half-height clipY is replaced in every branch below; clipX only moves for the
            // vertical variants 2 and 3.
            double clipX = pos.f_82479_;
            double clipY = pos.f_82480_ + (targetHeight / 2.0);
            double clipZ = pos.f_82481_;
            boolean isVerticalCut = false;

            // Variant 1 sweeps down from maxY, 2 sweeps from minX to maxX, 3 from maxX to minX,
            // and any other value sweeps up from minY. With the numbers above and progress 0.5,
            // variant 1 gives clipY = y + 2.7 - 3.3 * 0.5 = y + 1.05, and variant 2 gives clipX =
            // x + (-0.9 + 1.8 * 0.5) = x.
            if (msg.variant == 1) {
                clipY = pos.f_82480_ + (maxY - (maxY - minY) * msg.progress);
            } else if (msg.variant == 2) {
                clipX = pos.f_82479_ + (minX + (maxX - minX) * msg.progress);
                isVerticalCut = true;
            } else if (msg.variant == 3) {
                clipX = pos.f_82479_ + (maxX - (maxX - minX) * msg.progress);
                isVerticalCut = true;
            } else {
                clipY = pos.f_82480_ + (minY + (maxY - minY) * msg.progress);
            }

            // Offsets of the cut from the message position in local space; only the one matching
            // isVerticalCut is read in the loops.
            double localClipH = clipY - pos.f_82480_;
            double localClipV = clipX - pos.f_82479_;

            // Sum of m_46467_() and m_91296_(), passed as the time argument of getBurnWaveOffset
            // in both particle loops.
            double animTime = (double) level.m_46467_() + Minecraft.m_91087_().m_91296_();

            // Particle count truncates width times 18: width 0.6 gives (int)10.8 = 10, and widths
            // under 1/18 give no dust at all.
            int count = (int)(18.0 * targetWidth);
            for (int i = 0; i < count; i++) {
                double localY, localX, localZ;
                // Spawn points sit on the cut plane, spread ±0.75 times the width across it, and
                // are moved off the plane by getBurnWaveOffset. The sign is chosen opposite to
                // each variant's sweep direction, so a positive offset lands on the side the cut
                // has already passed.
                if (!isVerticalCut) {
                    localX = (random.m_188500_() - 0.5) * targetWidth * 1.5;
                    localZ = (random.m_188500_() - 0.5) * targetWidth * 1.5;
                    double val = localClipH;
                    double offset = VFXHelper.getBurnWaveOffset(localX, val, localZ, animTime);
                    double sign = msg.variant == 1 ? 1.0 : -1.0;
                    localY = val + offset * sign;
                } else {
                    localY = random.m_188500_() * targetHeight;
                    localZ = (random.m_188500_() - 0.5) * targetWidth * 1.5;
                    double val = localClipV;
                    double offset = VFXHelper.getBurnWaveOffset(val, localY, localZ, animTime);
                    double sign = msg.variant == 2 ? -1.0 : 1.0;
                    localX = val + offset * sign;
                }

                // The local point is turned by the target's yaw and then added to the message
                // position, so the cut follows the entity's facing.
                Vec3 rotatedPos = rotateY(new Vec3(localX, localY, localZ), targetYaw);
                double rPosX = pos.f_82479_ + rotatedPos.f_82479_;
                double rPosY = pos.f_82480_ + rotatedPos.f_82480_;
                double rPosZ = pos.f_82481_ + rotatedPos.f_82481_;

                // Dust moves 0.08 to 0.16 along the sweep direction (negative middle component for
                // variant 1, positive otherwise; positive first component for variant 2, negative
                // for 3) with ±0.02 jitter on the other two components.
                double rMotX, rMotY, rMotZ;
                if (!isVerticalCut) {
                    Vec3 localMot = new Vec3(
                            (random.m_188500_() - 0.5) * 0.04,
                            msg.variant == 1 ? (-0.08 - random.m_188500_() * 0.08) : (0.08 + random.m_188500_() * 0.08),
                            (random.m_188500_() - 0.5) * 0.04
                    );
                    Vec3 rotatedMot = rotateY(localMot, targetYaw);
                    rMotX = rotatedMot.f_82479_;
                    rMotY = rotatedMot.f_82480_;
                    rMotZ = rotatedMot.f_82481_;
                } else {
                    double sign = msg.variant == 2 ? 1.0 : -1.0;
                    Vec3 localMot = new Vec3(
                            sign * (0.08 + random.m_188500_() * 0.08),
                            (random.m_188500_() - 0.5) * 0.04,
                            (random.m_188500_() - 0.5) * 0.04
                    );
                    Vec3 rotatedMot = rotateY(localMot, targetYaw);
                    rMotX = rotatedMot.f_82479_;
                    rMotY = rotatedMot.f_82480_;
                    rMotZ = rotatedMot.f_82481_;
                }

                Color startCol = random.m_188499_() ? hakaiPurple : pureViolet;

                // Dust fades from 0.9 opacity and shrinks from 0.045 to nothing over 12 plus
                // m_188503_(8) ticks, drawn additive, full bright and without collision.
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.9f, 0.0f).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(0.045f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(startCol, voidBlack).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
                        .setLifetime(12 + random.m_188503_(8))
                        .setMotion(rMotX, rMotY, rMotZ)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, rPosX, rPosY, rPosZ);
            }

            // Embers repeat the dust layout with a tighter ±0.55 times width spread, faster motion
            // and smaller, shorter-lived particles; width 0.6 gives (int)4.8 = 4 embers.
            int emberCount = (int)(8.0 * targetWidth);
            for (int i = 0; i < emberCount; i++) {
                double localY, localX, localZ;
                if (!isVerticalCut) {
                    localX = (random.m_188500_() - 0.5) * targetWidth * 1.1;
                    localZ = (random.m_188500_() - 0.5) * targetWidth * 1.1;
                    double val = localClipH;
                    double offset = VFXHelper.getBurnWaveOffset(localX, val, localZ, animTime);
                    double sign = msg.variant == 1 ? 1.0 : -1.0;
                    localY = val + offset * sign;
                } else {
                    localY = random.m_188500_() * targetHeight;
                    localZ = (random.m_188500_() - 0.5) * targetWidth * 1.1;
                    double val = localClipV;
                    double offset = VFXHelper.getBurnWaveOffset(val, localY, localZ, animTime);
                    double sign = msg.variant == 2 ? -1.0 : 1.0;
                    localX = val + offset * sign;
                }

                Vec3 rotatedPos = rotateY(new Vec3(localX, localY, localZ), targetYaw);
                double rPosX = pos.f_82479_ + rotatedPos.f_82479_;
                double rPosY = pos.f_82480_ + rotatedPos.f_82480_;
                double rPosZ = pos.f_82481_ + rotatedPos.f_82481_;

                double rMotX, rMotY, rMotZ;
                if (!isVerticalCut) {
                    // Horizontal-cut embers move 0.12 to 0.30 along the sweep with ±0.03 jitter;
                    // vertical-cut embers below move 0.15 to 0.30.
                    Vec3 localMot = new Vec3(
                            (random.m_188500_() - 0.5) * 0.06,
                            msg.variant == 1 ? (-0.12 - random.m_188500_() * 0.18) : (0.12 + random.m_188500_() * 0.18),
                            (random.m_188500_() - 0.5) * 0.06
                    );
                    Vec3 rotatedMot = rotateY(localMot, targetYaw);
                    rMotX = rotatedMot.f_82479_;
                    rMotY = rotatedMot.f_82480_;
                    rMotZ = rotatedMot.f_82481_;
                } else {
                    double sign = msg.variant == 2 ? 1.0 : -1.0;
                    Vec3 localMot = new Vec3(
                            sign * (0.15 + random.m_188500_() * 0.15),
                            (random.m_188500_() - 0.5) * 0.06,
                            (random.m_188500_() - 0.5) * 0.06
                    );
                    Vec3 rotatedMot = rotateY(localMot, targetYaw);
                    rMotX = rotatedMot.f_82479_;
                    rMotY = rotatedMot.f_82480_;
                    rMotZ = rotatedMot.f_82481_;
                }

                Color startCol = random.m_188499_() ? lightPurple : hakaiPurple;
                Color endCol = voidPurple;

                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(1.0f, 0.0f).setEasing(Easing.EXPO_IN).build())
                        .setScaleData(GenericParticleData.create(0.022f, 0.0f).setEasing(Easing.EXPO_IN).build())
                        .setColorData(ColorParticleData.create(startCol, endCol).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 1.0f).build())
                        .setLifetime(8 + random.m_188503_(10))
                        .setMotion(rMotX, rMotY, rMotZ)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, rPosX, rPosY, rPosZ);
            }

            // The baked model is looked up only when the target is a LivingEntity whose renderer
            // is a GeoRenderer and which is itself a GeoAnimatable; in every other case geoModel
            // stays null and the bone pass is skipped.
            BakedGeoModel geoModel = null;
            if (targetEntity instanceof LivingEntity le) {
                EntityRenderer<? super LivingEntity> renderer = Minecraft.m_91087_().m_91290_().m_114382_(le);
                if (renderer instanceof GeoRenderer gr && le instanceof GeoAnimatable animatable) {
                    GeoModel modelProvider = gr.getGeoModel();
                    geoModel = modelProvider.getBakedModel(modelProvider.getModelResource(animatable));
                }
            }

            if (geoModel != null) {
                List<GeoBone> intersectingBones = new ArrayList<>();
                // The band centre passed here is the absolute clipX or clipY, compared against
                // each bone's world position.
                collectHakaiBones(geoModel.topLevelBones(), intersectingBones, isVerticalCut ? clipX : clipY, isVerticalCut);

                if (!intersectingBones.isEmpty()) {
                    // Eight particles per call, each from a randomly picked intersecting bone, so
                    // one bone can be picked several times or even receive all eight.
                    int cells = 8;
                    for (int i = 0; i < cells; i++) {
                        GeoBone bone = intersectingBones.get(random.m_188503_(intersectingBones.size()));
                        Matrix4f localSpaceMatrix = bone.getLocalSpaceMatrix();
                        Vector4f v4 = new Vector4f(0.0f, 0.0f, 0.0f, 1.0f);
                        // Transforming the homogeneous origin (0, 0, 0, 1) returns the translation
                        // part of the bone's local-space matrix, i.e. where the bone sits within
                        // the model.
                        v4 = localSpaceMatrix.transform(v4);
                        Vec3 worldOffset = new Vec3(v4.x(), v4.y(), v4.z());
                        // The bone offset is turned by the target's yaw and added to the message
                        // position, matching how the cut particles are placed.
                        worldOffset = rotateY(worldOffset, targetYaw);
                        double posBoneX = pos.f_82479_ + worldOffset.f_82479_;
                        double posBoneY = pos.f_82480_ + worldOffset.f_82480_;
                        double posBoneZ = pos.f_82481_ + worldOffset.f_82481_;

                        // Scatter the spawn point around the bone
                        double rPosX = posBoneX + (random.m_188500_() - 0.5) * 0.6;
                        double rPosY = posBoneY + (random.m_188500_() - 0.5) * 0.6;
                        double rPosZ = posBoneZ + (random.m_188500_() - 0.5) * 0.6;

                        // Bone particles move 0.13 to 0.25 along the middle component with ±0.035
                        // drift on the others and live 25 plus m_188503_(15) ticks.
                        double rMotX = (random.m_188500_() - 0.5) * 0.07;
                        double rMotY = 0.13 + random.m_188500_() * 0.12;
                        double rMotZ = (random.m_188500_() - 0.5) * 0.07;

                        Color startCol = random.m_188499_() ? lightPurple : hakaiPurple;
                        Color endCol = voidPurple;

                        WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                                .setTransparencyData(GenericParticleData.create(0.8f, 0.0f).setEasing(Easing.SINE_IN_OUT).build())
                                .setScaleData(GenericParticleData.create(0.03f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                                .setColorData(ColorParticleData.create(startCol, endCol).build())
                                .setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.3f).build())
                                .setLifetime(25 + random.m_188503_(15))
                                .setMotion(rMotX, rMotY, rMotZ)
                                .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                                .setFullBrightLighting()
                                .enableNoClip()
                                .spawn(level, rPosX, rPosY, rPosZ);
                    }
                }
            }
        } else if (msg.type == HakaiVFXPacket.Type.ERASE) {
            // ERASE resets the three flags and passes EraseTick to m_128473_; EraseVariant and the
            // EraseStart values are left in place.
            Entity targetEntity = level.m_6815_(msg.entityId);
            if (targetEntity != null) {
                targetEntity.getPersistentData().m_128379_("IsHakaiFrozen", false);
                targetEntity.getPersistentData().m_128379_("IsHakaiAfterImageActive", false);
                targetEntity.getPersistentData().m_128379_("IsGettingErased", false);
                targetEntity.getPersistentData().m_128473_("EraseTick");
            }

            // Eighty particles burst from the message position; each draws a speed of 0.5 to 2.3,
            // and each motion component is (r - 0.5) times it, so every component lies within
            // ±1.15.
            int poofCount = 80;
            for (int i = 0; i < poofCount; i++) {
                double speed = 0.5 + random.m_188500_() * 1.8;
                double rMotX = (random.m_188500_() - 0.5) * speed;
                double rMotY = (random.m_188500_() - 0.5) * speed;
                double rMotZ = (random.m_188500_() - 0.5) * speed;

                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.95f, 0.05f).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(0.09f + random.m_188501_() * 0.06f, 0.0f).setEasing(Easing.QUARTIC_OUT).build())
                        .setColorData(ColorParticleData.create(lightPurple, voidPurple).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.8f).build())
                        .setLifetime(25 + random.m_188503_(15))
                        .setMotion(rMotX, rMotY, rMotZ)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }

            // Fifty particles form a flat ring, one every 2π/50 radians (7.2 degrees), using the
            // cos/sin direction with a speed of 1.2 to 1.7 passed to m_82490_ and a
            // middle-component jitter of ±0.05.
            int ringPoints = 50;
            for (int i = 0; i < ringPoints; i++) {
                double theta = (double) i / ringPoints * Math.PI * 2.0;
                double speed = 1.2 + random.m_188500_() * 0.5;
                Vec3 ringDir = new Vec3(Math.cos(theta), 0.0, Math.sin(theta)).m_82490_(speed);
                WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
                        .setTransparencyData(GenericParticleData.create(0.95f, 0.05f).setEasing(Easing.EXPO_OUT).build())
                        .setScaleData(GenericParticleData.create(0.06f, 0.0f).setEasing(Easing.CUBIC_IN_OUT).build())
                        .setColorData(ColorParticleData.create(hakaiPurple, voidBlack).build())
                        .setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
                        .setLifetime(20 + random.m_188503_(10))
                        .setMotion(ringDir.f_82479_, (random.m_188500_() - 0.5) * 0.1, ringDir.f_82481_)
                        .setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
                        .setFullBrightLighting()
                        .enableNoClip()
                        .spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }
        }
    }
}
