/*
 * Gives entities under the DANGER_SENSE effect automatic defensive reactions on the server. When
 * such an entity is attacked, onLivingAttack draws one roll to decide whether to react at all and
 * a second roll to pick just guard, back-step or guard, with the agility effect shifting the odds
 * toward just guard. Only a successful back-step cancels the attack. Every fifth tick,
 * onLivingTick looks for a domain threat from the current target or from nearby living entities
 * and, if one is found, runs the simple-domain key procedure. The private helpers hold the
 * casting, attacking and back-step checks.
 */
package net.velrito.event;

import java.util.List;

import net.velrito.init.VelriToEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.JustGuardProcedure;
import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.OverlayHaveTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.StartGuardProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.util.BrainUtils;

@Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DangerSenseEvent {

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity == null) return;
        // Reactions are decided only on the server side of the level.
        if (entity.m_9236_().m_5776_()) return;

        // Check if entity has effect
        if (!entity.m_21023_(VelriToEffects.DANGER_SENSE.get())) return;

        // Skip certain damage types
        if (event.getSource().m_276093_(DamageTypes.f_268724_) ||
                event.getSource().m_276093_(DamageTypes.f_268441_) ||
                event.getSource().m_276093_(DamageTypes.f_268722_))
            return;

        // Do not dodge if we are initiating an attack (melee or ranged) or casting.
        if (isAttackingOrCasting(entity)) return;

        // Two separate rolls are drawn: this one gates the reaction, and a fresh one below chooses
        // which reaction happens.
        if (entity.m_217043_().m_188501_() > 0.5f) return; // Only activates 50% of the time

        boolean guardOnCooldown = entity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_GUARD.get());
        boolean backstepOnCooldown = false;

        // A back-step cooldown blocks only once its amplifier reaches 4, so amplifiers 0 to 3
        // still allow it, while a guard cooldown blocks at any level.
        if (entity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get())) {
            MobEffectInstance eff =
                    entity.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get());
            if (eff != null && eff.m_19564_() >= 4) {
                backstepOnCooldown = true;
            }
        }

        float rand = entity.m_217043_().m_188501_();
        boolean isAgile = entity.m_21023_(VelriToEffects.AGILITY_AND_REFLEXES.get());

        // Thresholds: Standard -> 15% Just Guard, 45% Back-step, 40% Guard.
        // Agile -> 40% Just Guard, 45% Back-step, 15% Guard.
        float guardThreshold = isAgile ? 0.4f : 0.15f;
        // The thresholds are cumulative: a second roll of 0.5 is past 0.4 but under 0.85 for an
        // agile entity, and between 0.15 and 0.6 otherwise, so it back-steps either way.
        float backstepThreshold = isAgile ? 0.85f : 0.6f;

        if (rand < guardThreshold) {
            // Just Guard
            if (!guardOnCooldown) {
                JustGuardProcedure.execute(entity);
                // Each branch that runs a procedure sets the inherited flag f_19864_; branches
                // blocked by cooldown leave it unchanged.
                entity.f_19864_ = true;
            }
        } else if (rand < backstepThreshold) {
            // Back-step
            if (!backstepOnCooldown && canBackstep(entity)) {
                // Only this branch cancels the event, so the hit is avoided; the guard branches
                // let the attack continue.
                event.setCanceled(true);
                // PRESS_S is raised only around the WhenBackStepProcedure call and cleared
                // straight after, so it is not left set in persistent data.
                entity.getPersistentData().m_128379_("PRESS_S", true);
                WhenBackStepProcedure.execute(entity.m_9236_(), entity);
                entity.getPersistentData().m_128379_("PRESS_S", false);
                entity.f_19864_ = true;
            } else if (!guardOnCooldown) {
                // If back-step is not possible, Guard.
                if (isAgile) {
                    JustGuardProcedure.execute(entity);
                } else {
                    StartGuardProcedure.execute(entity.m_9236_(), entity);
                }
                entity.f_19864_ = true;
            }
        } else {
            // Guard
            if (!guardOnCooldown) {
                StartGuardProcedure.execute(entity.m_9236_(), entity);
                entity.f_19864_ = true;
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity == null) return;
        if (entity.m_9236_().m_5776_()) return;

        // Checks only on ticks that are multiples of 5, which limits how often the area search
        // below runs.
        if (entity.f_19797_ % 5 != 0) return;

        // Check if entity has effect
        if (!entity.m_21023_(VelriToEffects.DANGER_SENSE.get())) return;

        // Skip if domain effect is already active or on cooldown
        if (entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) return;
        // No threat scan happens while the simple domain is active or cooling down, so the
        // procedure is not triggered again.
        if (entity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_SIMPLE_DOMAIN.get())) return;

        boolean domainThreatDetected = false;

        // Check Mob Target
        LivingEntity mobTarget = null;
        if (entity instanceof Mob) {
            mobTarget = ((Mob) entity).m_5448_();
        }

        // Fallback to SmartBrain target if available
        if (mobTarget == null && entity.m_6274_() instanceof SmartBrain) {
            // Any exception from the brain lookup is ignored and leaves mobTarget null, which
            // leads to the area scan.
            try {
                mobTarget = BrainUtils.getTargetOfEntity(entity);
            } catch (Exception ignored) {}
        }

        // A dead target or the entity itself never counts as a threat.
        if (mobTarget != null && mobTarget.m_6084_() && mobTarget != entity) {
            if (isCastingOrHasDomain(mobTarget)) {
                domainThreatDetected = true;
            }
        }

        // Check Nearby Entities within 32 blocks if no target threat found
        if (!domainThreatDetected) {
            double range = 32.0;
            // The search area is the bounding box grown by 32 blocks on every side, so it is a
            // box, not a sphere.
            List<LivingEntity> nearbyEntities = entity.m_9236_().m_6443_(
                    LivingEntity.class,
                    entity.m_20191_().m_82400_(range),
                    e -> e != entity && e.m_6084_() && isCastingOrHasDomain(e)
            );

            if (!nearbyEntities.isEmpty()) {
                domainThreatDetected = true;
            }
        }

        if (domainThreatDetected) {
            KeySimpleDomainOnKeyPressedProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        }
    }

    private static boolean isCastingOrHasDomain(LivingEntity target) {
        if (target == null) return false;

        // Check if casting
        double skill = target.getPersistentData().m_128459_("skill");
        // The skill value must be positive and its rounded value must leave remainder 20 after
        // division by 100, so 120 and 119.6 count while 121 does not.
        if (skill > 0 && Math.round(skill) % 100.0 == 20.0) {
            return true;
        }

        // Check if has Effect Domain
        if (target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
            return true;
        }

        return false;
    }

    private static boolean isAttackingOrCasting(LivingEntity entity) {
        if (entity == null) return false;

        // Any non-zero skill value, negative included, counts here, which is broader than the
        // remainder test in isCastingOrHasDomain.
        if (entity.getPersistentData().m_128459_("skill") != 0) return true;

        if (entity.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) return true;

        if (entity.getPersistentData().m_128471_("attack")) return true;

        if (entity.f_20911_) return true;

        if (entity.f_20913_ > 0) return true;

        return false;
    }

    private static boolean canBackstep(LivingEntity entity) {
        if (entity == null) return false;

        // Only players must pass OverlayHaveTechniqueProcedure; other entities skip that check.
        if (entity instanceof Player player) {
            if (!OverlayHaveTechniqueProcedure.execute(player)) return false;
        }

        if (entity.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) return false;

        if (entity.m_21023_(JujutsucraftModMobEffects.DAMAGE_EFFECT.get())) return false;

        int fatigueLevel = 0;
        if (entity.m_21023_(MobEffects.f_19599_)) {
            MobEffectInstance fatigue = entity.m_21124_(MobEffects.f_19599_);
            if (fatigue != null) {
                // Adding 1 turns the zero-based amplifier into a level, so amplifier 6 gives level
                // 7 and blocks the back-step, while amplifier 5 still allows it.
                fatigueLevel = fatigue.m_19564_() + 1;
            }
        }

        if (fatigueLevel >= 7) return false;

        return true;
    }
}
