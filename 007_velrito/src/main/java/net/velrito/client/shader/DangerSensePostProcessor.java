/*
 * Drives the danger_sense post-processing shader from threats found around the local player while
 * the DANGER_SENSE effect is active. On each beforeProcess call it scans the client level's
 * entities within 36 blocks and scores projectiles flying at the player and living threats by
 * distance. It keeps the highest score as the target intensity. The shown intensity eases toward
 * that target across calls and is written to the shader with a sine pulse and a time value.
 * Without the effect, or without a player or level, the target is 0 and the intensity fades out.
 */
package net.velrito.client.shader;

import com.mojang.blaze3d.vertex.PoseStack;

import net.velrito.init.VelriToEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.postprocess.PostProcessor;

public class DangerSensePostProcessor extends PostProcessor {
    /**
     * A single shared instance; the private constructor prevents other instances, so the smoothed
     * state below is shared by every use.
     */
    public static final DangerSensePostProcessor INSTANCE = new DangerSensePostProcessor();

    /**
     * Carried across calls so that intensity changes gradually rather than jumping to each frame's
     * target.
     */
    private float currentIntensity = 0f;
    private float currentPulse = 0f;

    private DangerSensePostProcessor() {}

    @Override
    public ResourceLocation getPostChainLocation() {
        return new ResourceLocation("anomalies_shinka", "danger_sense");
    }

    @Override
    public void beforeProcess(PoseStack viewModelStack) {
        // Stays 0 unless the player, the level and the DANGER_SENSE effect are all present.
        float targetIntensity = 0f;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            if (mc.f_91074_.m_21023_(VelriToEffects.DANGER_SENSE.get())) {
                Vec3 playerPos = mc.f_91074_.m_20182_();

                // Scan for various threat types
                float maxThreat = 0.0f;

                // Every entity can raise the score, but only the single largest threat reaches the
                // shader; threats are not summed.
                for (Entity entity : mc.f_91073_.m_104735_()) {
                    if (entity == mc.f_91074_ || !entity.m_6084_()) continue;

                    double distSq = entity.m_20280_(mc.f_91074_);
                    // Distances are compared squared to avoid a square root; 36 * 36 = 1296 limits
                    // the scan to 36 blocks.
                    if (distSq > 36 * 36) continue;

                    float threat = 0.0f;

                    if (entity instanceof Projectile proj) {
                        // Projectiles heading towards the player are weighted highest
                        Vec3 projVel = proj.m_20184_();
                        // Near-stationary projectiles are skipped, which also avoids normalizing a
                        // zero vector.
                        if (projVel.m_82556_() > 0.001) {
                            // Aims at the player's mid-height by adding half the player's height
                            // to the position before subtracting the projectile's position.
                            Vec3 toPlayer = playerPos.m_82520_(0, mc.f_91074_.m_20206_() / 2, 0).m_82546_(proj.m_20182_());
                            double dot = projVel.m_82541_().m_82526_(toPlayer.m_82541_());
                            // A dot product above 0.75 between unit vectors keeps only projectiles
                            // whose path is within about 41 degrees of the player.
                            if (dot > 0.75) {
                                double projDist = toPlayer.m_82553_();
                                if (projDist < 20.0) {
                                    // The score falls linearly to zero at 20 blocks; a projectile
                                    // 10 blocks away scores (1 - 0.5) * 0.95 = 0.475.
                                    threat = (float) (1.0 - (projDist / 20.0)) * 0.95f;
                                }
                            }
                        }
                    } else if (entity instanceof LivingEntity living) {
                        // Basic Enemy identification
                        boolean isThreat = false;
                        if (living instanceof Enemy || living.m_6095_().m_20674_() == MobCategory.MONSTER) {
                            isThreat = true;
                        }
                        if (living instanceof Mob mob && mob.m_5448_() == mc.f_91074_) {
                            isThreat = true; // General hostile mobs targeting player
                        }
                        // Check if this entity is the one who last hurt the player
                        if (mc.f_91074_.m_21188_() == living && mc.f_91074_.f_19797_ - mc.f_91074_.m_21213_() < 100) {
                            isThreat = true;
                        }

                        // Anomalous threats (skill persistent data)
                        double skill = living.getPersistentData().m_128459_("skill");
                        // Any positive "skill" value in the entity's persistent data marks it as a
                        // threat, regardless of hostility.
                        if (skill > 0) {
                            isThreat = true;
                        }
                        // Detect swinging entities facing the player (even if non-hostile) within 8 blocks
                        if (living.f_20911_ && distSq < 64.0) {
                            Vec3 toPlayer = mc.f_91074_.m_20182_().m_82520_(0, mc.f_91074_.m_20206_() / 2, 0).m_82546_(living.m_20299_(1.0f));
                            double dot = living.m_20252_(1.0f).m_82526_(toPlayer.m_82541_());
                            if (dot > 0.3) { // Facing towards player within ~70 degrees
                                isThreat = true;
                            }
                        }

                        if (isThreat) {
                            // Any positive "cnt_target" value in persistent data counts as having
                            // a target. This chooses the 12-block tier below.
                            boolean hasTarget = living.getPersistentData().m_128459_("cnt_target") > 0;
                            // Anomalous (skill) threats detected earlier and over wider range
                            if (skill > 0 && distSq < 24 * 24) {
                                // The tiers are tried in order, so a skill entity beyond 24 blocks
                                // can still score in a later tier only if it is close enough for
                                // it. At 12 blocks it scores (1 - 12/24) * 0.85 = 0.425.
                                threat = (float) (1.0 - (Math.sqrt(distSq) / 24.0)) * 0.85f;
                            }
                            // Hostiles with a target
                            else if (hasTarget && distSq < 12 * 12) {
                                // At 6 blocks: (1 - 6/12) * 0.5 = 0.25.
                                threat = (float) (1.0 - (Math.sqrt(distSq) / 12.0)) * 0.5f;
                            }
                            // Near hostiles
                            else if (distSq < 8 * 8) {
                                // At 4 blocks: (1 - 4/8) * 0.25 = 0.125; a threat beyond 8 blocks
                                // that fits no tier stays at 0.
                                threat = (float) (1.0 - (Math.sqrt(distSq) / 8.0)) * 0.25f;
                            }
                        }
                    }

                    // Scores are never negative, so maxThreat lies in [0, 0.95], with the
                    // projectile tier as the highest.
                    if (threat > maxThreat) maxThreat = threat;
                }
                targetIntensity = maxThreat;
            }
        }

        // Smooth interpolation towards the target intensity
        currentIntensity = Mth.m_14179_(0.12f, currentIntensity, targetIntensity);

        // Heartbeat pulse
        currentPulse = (float) Math.sin(mc.f_91073_.m_46467_() * 0.35);

        // Only the first effect in the chain receives values, and each uniform is set only if the
        // shader declares it, so a shader without one of these names is left untouched.
        if (this.effects != null && this.effects.length > 0) {
            EffectInstance effect = this.effects[0];
            if (effect.m_108952_("Intensity") != null) effect.m_108952_("Intensity").m_5985_(currentIntensity);
            if (effect.m_108952_("Pulse") != null) effect.m_108952_("Pulse").m_5985_(currentPulse);
            // The time value comes from the inherited PostProcessor field and is passed through as
            // a float.
            if (effect.m_108952_("GameTime") != null) effect.m_108952_("GameTime").m_5985_((float) this.time);
        }
    }

    @Override
    public void afterProcess() {
    }
}
