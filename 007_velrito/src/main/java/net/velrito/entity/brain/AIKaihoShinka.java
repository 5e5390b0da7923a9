/*
 * Runs a never-ending per-tick combat routine for a KaihoShinkaEntity as a SmartBrainLib behaviour
 * that has no memory requirements. Each tick re-applies a fixed set of effects. When the target's
 * persistent "skill" reads 415, flag2 is set, and a close-range exchange then runs until flag2 is
 * consumed. Every eleventh tick with the entity's own "skill" at 0, one skill id is chosen and
 * cast through AIUtils.castSkill. All state carried between ticks (cnt_x, cnt_rest, cnt_target,
 * flag1, flag2) lives in the entity's persistent data, not in fields.
 */
package net.velrito.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.velrito.entity.mob.KaihoShinkaEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.AntiInfinityHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIDomainLogicProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIKaihoShinka<E extends KaihoShinkaEntity> extends ExtendedBehaviour<E> {
    /**
     * noTimeout together with shouldKeepRunning returning true means nothing in this class ends
     * the behaviour once started.
     */
    public AIKaihoShinka() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        // An empty list means no memory has to be present or absent for the behaviour to start.
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        // Ticks where m_6084_ is false are skipped before any effect or counter is touched.
        if (!entity.m_6084_()) return;
        MobSystem.tickMob(entity);
        // Written every tick, so anything that clears KnockbackFix is overwritten on the next
        // tick.
        entity.getPersistentData().m_128347_("KnockbackFix", 1.0);
        AIUtils.addEffect(entity, MobEffects.f_19600_, Integer.MAX_VALUE, 35);
        AIUtils.addEffect(entity, MobEffects.f_19606_, Integer.MAX_VALUE, 3);
        // Unlike the Integer.MAX_VALUE effects, f_19605_ gets only 40 ticks, so it lasts only
        // while this behaviour keeps re-adding it.
        AIUtils.addEffect(entity, MobEffects.f_19605_, 40, 1);
        AIUtils.addEffect(entity, JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), Integer.MAX_VALUE, 19);
        if (entity.m_21023_(JujutsucraftModMobEffects.UNSTABLE.get()) && !(entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))) {
            entity.getPersistentData().m_128379_("flag1", false);
        }
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target != null &&  target.m_6084_()) {
            // Keeps m_5448_ in line with the brain's target so both report the same entity.
            if (entity.m_5448_() != target) entity.m_6710_(target);
            double distance = entity.m_20270_(target);
            // The whole reaction to the target's skill waits until cnt_target exceeds 6;
            // cnt_target is read here but never written.
            if (entity.getPersistentData().m_128459_("cnt_target") > 6.0) {
                // While the target's skill is 415, flag2 is armed and both cooldown effects are
                // re-added for 10 ticks on every such tick.
                if (target.getPersistentData().m_128459_("skill") == 415.0) {
                    if (!entity.getPersistentData().m_128471_("flag2"))
                        entity.getPersistentData().m_128379_("flag2", true);
                    AIUtils.addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0);
                    AIUtils.addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0);
                } else if (entity.getPersistentData().m_128471_("flag2")) {
                    if (distance < 32.0) {
                        // Example: at distance 5 with m_20096_ true, the entity back-steps first.
                        // At distance 7 it skips straight to the shared effects.
                        if (distance < 6.0) {
                            if (entity.m_20096_()) {
                                AIUtils.removeEffect(entity, MobEffects.f_19597_);
                                // PRESS_S is true only for the duration of the
                                // WhenBackStepProcedure call and is reset right after it.
                                entity.getPersistentData().m_128379_("PRESS_S", true);
                                WhenBackStepProcedure.execute(entity.m_9236_(), entity);
                                entity.getPersistentData().m_128379_("PRESS_S", false);
                            }
                        }
                        // f_19597_ was removed before the back-step and is re-added here in the
                        // same tick.
                        AIUtils.removeEffect(entity, MobEffects.f_19596_);
                        AIUtils.addEffect(entity, MobEffects.f_19597_, 10, 9);
                        AIUtils.addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0);
                        AIUtils.removeEffect(target, MobEffects.f_19596_);
                        AIUtils.addEffect(target, MobEffects.f_19597_, 10, 9);
                        AIUtils.addEffect(target, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0);
                        if (target.m_20096_()) {
                            // A target without COOLDOWN_TIME reads 0, which passes the check
                            // below. Example: 150 remaining ticks are removed, 250 are kept.
                            int cooldownVal = 0;
                            if (target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())) {
                                cooldownVal = target.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_();
                            }
                            if (cooldownVal < 200) {
                                AIUtils.removeEffect(target, JujutsucraftModMobEffects.COOLDOWN_TIME.get());
                            }
                        }
                    }
                }
            }
            // Decisions happen only while the entity's own skill is 0. cnt_rest is zeroed, and
            // cnt_x counts to 11 before it is reset and a choice is made.
            if (AIUtils.getDouble(entity, "skill") == 0.0) {
                AIUtils.addDouble(entity, "cnt_x", 1.0);
                AIUtils.setDouble(entity, "cnt_rest", 0.0);
                if (AIUtils.getDouble(entity, "cnt_x") > 10.0) {
                    AIUtils.setDouble(entity, "cnt_x", 0.0);
                    // These three values are computed once per decision, before any branch can
                    // return.
                    boolean hasInfinity = target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());
                    boolean canBypass = AntiInfinityHelper.execute(entity);
                    boolean canExpandDomain = LogicConfilmDomainProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                    // Inside an unfailed domain with dust_amount over 100 and fewer than 1200
                    // domain ticks left, skill 107 is cast for 250 ticks and flag1 is set.
                    if (entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) && !entity.getPersistentData().m_128471_("Failed")) {
                        if (entity.getPersistentData().m_128459_("dust_amount") > 100.0) {
                            int domainExpTicks = 0;
                            if (entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                                domainExpTicks = entity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
                            }
                            if (domainExpTicks < 1200) {
                                entity.getPersistentData().m_128379_("flag1", true);
                                ResetCounterProcedure.execute(entity);
                                AIUtils.castSkill(entity, 107.0, 250, true);
                                return;
                            }
                        }
                    }
                    // A confirmed domain check whose AIDomainLogicProcedure result is false leads
                    // to skill 120 for 20 ticks.
                    if (canExpandDomain && !AIDomainLogicProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity)) {
                        ResetCounterProcedure.execute(entity);
                        AIUtils.castSkill(entity, 120.0, 20, true);
                        return;
                    }
                    // Only adds an effect; the decision carries on to the checks below.
                    if (hasInfinity && !canBypass) {
                        AIUtils.addEffect(entity, JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get(), 60, 0);
                    }
                    if (entity.getPersistentData().m_128471_("flag2")) {
                        entity.getPersistentData().m_128379_("flag2", false);
                        ResetCounterProcedure.execute(entity);
                        AIUtils.castSkill(entity, 107.0, 250, true);
                        return;
                    }
                    double rnd = 0.0;
                    double tick = 0.0;
                    // Each branch draws its own Math.random. Example: at distance 8 there is a 50%
                    // chance of 111, else 75% of 112, else 25% of 113. At 12 only 111 and 113 can
                    // happen, and beyond 48 none can.
                    if (distance < 16.0 && Math.random() < 0.5) {
                        rnd = 111.0;
                        tick = 50.0;
                    } else if (distance < 10.0 && Math.random() < 0.75) {
                        rnd = 112.0;
                        tick = 50.0;
                    } else if (distance < 48.0 && Math.random() < 0.25) {
                        rnd = 113.0;
                        tick = 50.0;
                    }
                    if (rnd == 0.0) {
                        // Roll random skills until one's conditions are met
                        for (int i = 0; i < 256; i++) {
                            // Candidates 5 to 8 are matched against the drawn value. 5 is accepted
                            // whenever drawn, while 6, 7 and 8 are accepted only if their
                            // condition holds, otherwise the loop draws again.
                            double chosen = entity.m_217043_().m_216332_(5, 8);
                            if (chosen == 5.0) {
                                rnd = 105.0;
                                tick = 50.0;
                                break;
                            } else if (chosen == 6.0) {
                                if (!hasInfinity && distance <= 5.0) {
                                    rnd = 106.0;
                                    tick = 100.0;
                                    break;
                                }
                            } else if (chosen == 7.0) {
                                // Skill 107 needs no infinity on the target, cnt_target over 1200,
                                // a 5% roll and distance of at least 8.
                                if (!hasInfinity && entity.getPersistentData().m_128459_("cnt_target") > 1200.0 && Math.random() >= 0.95) {
                                    if (distance >= 8.0) {
                                        rnd = 107.0;
                                        tick = 250.0;
                                        break;
                                    }
                                }
                            } else if (chosen == 8.0) {
                                if (!AIDomainLogicProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity)) {
                                    rnd = 120.0;
                                    tick = 20.0;
                                    break;
                                }
                            }
                        }
                        // If none of the 256 draws is accepted, TriggerJujutsuAttack is set
                        // instead of casting.
                        if (rnd != 0.0) {
                            ResetCounterProcedure.execute(entity);
                            AIUtils.castSkill(entity, rnd, (int) tick, true);
                            return;
                        }
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                        return;
                    } else {
                        ResetCounterProcedure.execute(entity);
                        AIUtils.castSkill(entity, rnd, (int) tick, true);
                        return;
                    }
                }
            }
        } else {
            // Without a live target, cnt_x restarts so the next decision needs eleven full ticks.
            // ResetCounterProcedure runs each time cnt_rest reaches 121.
            AIUtils.setDouble(entity,"cnt_x",0.0);
            AIUtils.addDouble(entity,"cnt_rest",1.0);
            if (entity.getPersistentData().m_128459_("cnt_rest") > 120.0) {
                entity.getPersistentData().m_128347_("cnt_rest", 0.0);
                ResetCounterProcedure.execute(entity);
            }
        }
    }
}
