/*
 * Drives a HeianSukunaEntity on each server tick as a SmartBrainLib behaviour that never times out
 * and never ends by itself. Each tick it runs the shared mob tick and tops up four timed effects.
 * It drops any target for which p.m_7307_ is true, then either fights a live target or counts idle
 * ticks. All state between ticks lives in the entity's persistent data: the cnt_target, cnt_x and
 * cnt_rest counters, the flag1 and flag2 flags, the strength-test flag and the stored "skill". The
 * fight branch tries, in order, a one-time strength test, a Jogo sequence, scripted Fuga casts, a
 * random skill pick and passive techniques, and several of these end the tick early with a return.
 */
package net.peldania.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.init.MobPotionsInit;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.ChantHelper;
import net.api.util.MathUtils;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.JogoEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicCooldownCombatProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartPassiveProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnShadowProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIHeianSukuna<E extends HeianSukunaEntity> extends ExtendedBehaviour<E> {
    /**
     * noTimeout, together with shouldKeepRunning always returning true, means the behaviour runs
     * until the brain stops it from outside.
     */
    public AIHeianSukuna() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        // With no memory requirements the brain may start this behaviour in any state, so the
        // target is read from brain memory inside tick instead.
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E p) {

        // Stops before the ServerLevel cast and before any data is written when p.m_6084_ is
        // false.
        if (!p.m_6084_())
            return;

        // The cast assumes the behaviour only ticks on the server; lvl provides the random source
        // and is passed to the jujutsucraft procedures.
        ServerLevel lvl = (ServerLevel) p.m_9236_();
        // The position is read once, before any skill runs, so the domain and shadow procedures
        // later in the tick all get these same coordinates.
        double x = p.m_20185_();
        double y = p.m_20186_();
        double z = p.m_20189_();

        MobSystem.tickMob(p);

        // KnockbackFix
        p.getPersistentData().m_128347_("KnockbackFix", 1);

        // Constant Effects
        AIUtils.addEffect(p, MobEffects.f_19606_, 40, 3);
        // Each of these calls runs every tick with a 40-tick duration, so the effects are kept
        // renewed while the behaviour runs instead of running out.
        AIUtils.addEffect(p, JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), 40, 19);
        AIUtils.addEffect(p, MobEffects.f_19600_, 40, 35);
        AIUtils.addEffect(p, MobEffects.f_19603_, 40, 3);

        LivingEntity target = BrainUtils.getTargetOfEntity(p);
        // The target is cleared from brain memory as well as locally, so the next tick does not
        // pick the same target up again.
        if (target != null && p.m_7307_(target)) {
            BrainUtils.setTargetOfEntity(p, null);
            target = null;
        }

        // A null target or one whose m_6084_ is false goes to the else branch, which resets the
        // combat counters.
        if (target != null && target.m_6084_()) {
            // targetPossor blocks several skills and sends the main pick down the World Cleave
            // path.
            boolean targetPossor = target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());
            boolean isMahoraga = target instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
            // cnt_target is read once and checked against several thresholds: above 80 for the
            // strength test, above 6 for combat and above 1200 for skill 7.
            double targetCnt = p.getPersistentData().m_128459_("cnt_target");

            // Strength test - different combos
            if (!p.getPersistentData().m_128471_("anomalies_jjk.sukuna.tested_strength")
                    && !target.m_21023_(MobPotionsInit.TERRIFIED.get())
                    && targetCnt > 80
                    && MathUtils.getDistanceToTarget(p) < 16.0) {
                // The flag is set before anything else and nothing in this file clears it, so the
                // test runs at most once for each set of entity data.
                p.getPersistentData().m_128379_("anomalies_jjk.sukuna.tested_strength", true);

                // Apply Terrified first
                target.m_7292_(new MobEffectInstance(MobPotionsInit.TERRIFIED.get(), 160, 0, false, false));

                // The test also needs the target to be free of Terrified, which was just applied
                // for 160 ticks.
                ChantHelper.broadcastChant(p, "anomalies_jjk.sukuna.test_of_strength", 0x8b0000, 0.8f);
                ChantHelper.broadcastMangaBubble(p, "Show me your strength!", 60);

                // Strength buff for combo
                AIUtils.addEffect(p, MobEffects.f_19600_, 100, 5);

                // Pick one of two opening skills at random
                if (lvl.f_46441_.m_188499_()) {
                    // Two coin flips choose the opening: heads gives 100000005 (50%); tails then
                    // heads gives 100000006 with the slam flag set (25%); tails twice gives plain
                    // 100000006 (25%).
                    AIUtils.setSkill(p, 100000005.0);
                } else {
                    // Sometimes force the slam variant
                    if (lvl.f_46441_.m_188499_()) {
                        p.getPersistentData().m_128379_("anomalies_jjk.force_slam_cleave", true);
                    }
                    AIUtils.setSkill(p, 100000006.0);
                }

                AIUtils.applyCursedTechnique(p);
                AIUtils.applyCooldown(p, 80);
                // The return skips the Jogo, main combat and passive steps for this tick.
                return;
            }

            // Show off to Jogo
            if (target instanceof JogoEntity && targetCnt > 6) {
                // chanant is true only while Jogo's stored skill is exactly 415.
                boolean chanant = target.getPersistentData().m_128459_("skill") == 415;

                if (chanant) {
                    // flag2 records that Jogo's skill was seen, so the steps below and the flag2
                    // Fuga follow-up can run after Jogo's skill ends.
                    if (!p.getPersistentData().m_128471_("flag2"))
                        p.getPersistentData().m_128379_("flag2", true);
                    // Ten-tick cooldown effects are renewed every tick while Jogo's skill runs,
                    // which holds Sukuna back.
                    AIUtils.addEffect(p, JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0);
                    AIUtils.addEffect(p, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0);
                } else if (p.getPersistentData().m_128471_("flag2")) {
                    // After Jogo's skill ends, and while within 32 blocks, both mobs lose f_19603_
                    // and get f_19597_ at amplifier 9 and COOLDOWN_TIME_COMBAT for 10 ticks.
                    double distance = MathUtils.getDistanceToTarget(p);
                    if (distance < 32.0) {
                        // PRESS_S is true only for the WhenBackStepProcedure call. f_19597_ is
                        // removed before the backstep and added again just below.
                        if (distance < 6.0 && p.m_20096_()) {
                            AIUtils.removeEffect(p, MobEffects.f_19597_);
                            p.getPersistentData().m_128379_("PRESS_S", true);
                            WhenBackStepProcedure.execute(lvl, p);
                            p.getPersistentData().m_128379_("PRESS_S", false);
                        }
                        AIUtils.removeEffect(p, MobEffects.f_19603_);
                        AIUtils.addEffect(p, MobEffects.f_19597_, 10, 9);
                        AIUtils.addEffect(p, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0);

                        AIUtils.removeEffect(target, MobEffects.f_19603_);
                        AIUtils.addEffect(target, MobEffects.f_19597_, 10, 9);
                        AIUtils.addEffect(target, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 10, 0);

                        // The target's COOLDOWN_TIME is removed only when it has fewer than 200
                        // ticks left: 150 is removed and 250 is kept.
                        if (target.m_20096_()) {
                            int cdTime = target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()) ?
                                    target.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_() : 0;
                            if (cdTime < 200)
                                AIUtils.removeEffect(target, JujutsucraftModMobEffects.COOLDOWN_TIME.get());
                        }
                    }
                }
            }

            // Main combat logic
            if (targetCnt > 6) {
                // cnt_x goes up on every fighting tick and cnt_rest goes back to 0, so idle time
                // counts from zero once the target is lost.
                AIUtils.addDouble(p, "cnt_x", 1);
                p.getPersistentData().m_128347_("cnt_rest", 0);

                // A decision is made only after cnt_x passes 10 and while no skill is stored.
                if (AIUtils.getDouble(p, "cnt_x") > 10 && AIUtils.getDouble(p, "skill") == 0) {
                    // The domain check runs before ResetCounterProcedure, so it sees the counters
                    // as they were before the reset.
                    boolean confilmDomain = LogicConfilmDomainProcedure.execute(lvl, x, y, z, p);

                    // The weapon counters are saved and written back, so the reset leaves them
                    // unchanged.
                    double weaponMain = p.getPersistentData().m_128459_("cnt_weapon_main");
                    double weaponOff = p.getPersistentData().m_128459_("cnt_weapon_off");
                    ResetCounterProcedure.execute(p);
                    p.getPersistentData().m_128347_("cnt_weapon_main", weaponMain);
                    p.getPersistentData().m_128347_("cnt_weapon_off", weaponOff);

                    double distance = MathUtils.getDistanceToTarget(p);

                    // Follow-up Fuga once the target's cooldown and unstable effects have run down
                    if (p.getPersistentData().m_128471_("flag2")) {
                        // The Fuga follow-up fires once the target's COOLDOWN_TIME and UNSTABLE
                        // are each absent or have 20 or fewer ticks left: 25 ticks waits, 20
                        // fires.
                        boolean chanant = target.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()) &&
                                target.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_() > 20;
                        boolean unstable = target.m_21023_(JujutsucraftModMobEffects.UNSTABLE.get()) &&
                                target.m_21124_(JujutsucraftModMobEffects.UNSTABLE.get()).m_19557_() > 20;
                        if (!chanant && !unstable) {
                            p.getPersistentData().m_128379_("flag2", false);
                            ChantHelper.broadcastChant(p, "anomalies_jjk.sukuna.fuga", 0x8b0000, 0.5f);
                            ChantHelper.broadcastMangaBubble(p, "■ (Fuga)", 40);
                            AIUtils.setSkill(p, 100000007.0);
                            AIUtils.applyCursedTechnique(p);
                            AIUtils.applyCooldown(p, 250);
                            AIUtils.removeEffect(p, JujutsucraftModMobEffects.COOLDOWN_TIME.get());
                            AIUtils.removeEffect(p, JujutsucraftModMobEffects.UNSTABLE.get());
                            return;
                        }
                    }

                    // This Fuga can happen at most once in this file, because flag1 is only set
                    // here.
                    boolean usedFlag1 = p.getPersistentData().m_128471_("flag1");
                    if (!usedFlag1) {
                        boolean isGojo = target instanceof GojoSatoruEntity;
                        boolean hasDomain = p.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                        boolean domainFailed = p.getPersistentData().m_128471_("Failed");
                        boolean usedUnlimitedVoid = p.getPersistentData().m_128459_("dust_amount") > 100;
                        int domainTime = hasDomain ?
                                p.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_() : 0;

                        // Needs a target that is not Gojo, an active own domain with Failed unset,
                        // dust_amount above 100, and under 1200 domain ticks left. The time limit
                        // does not apply against Mahoraga, so 1500 ticks left waits unless the
                        // target is Mahoraga.
                        if (!isGojo && hasDomain && !domainFailed && usedUnlimitedVoid
                                && (domainTime < 1200 || isMahoraga)) {
                            p.getPersistentData().m_128379_("flag1", true);
                            ChantHelper.broadcastChant(p, "anomalies_jjk.sukuna.fuga", 0x8b0000, 0.5f);
                            ChantHelper.broadcastMangaBubble(p, "■ (Fuga)", 40);
                            AIUtils.setSkill(p, 100000007.0);
                            AIUtils.applyCursedTechnique(p);
                            AIUtils.applyCooldown(p, 250);
                            return;
                        }
                    }

                    double action = 0.0;
                    double cooldown = 0.0;

                    // If infinity active, just use World Cleave occasionally
                    if (targetPossor) {
                        if (Math.random() < 0.05) {
                            ChantHelper.broadcastMangaBubble(p, "World Cleave!", 40);
                            AIUtils.setSkill(p, 7.0);
                            AIUtils.applyCursedTechnique(p);
                            AIUtils.applyCooldown(p, 100);
                            return;
                        } else {
                            p.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                            return;
                        }
                    }

                    // Check if target has slashed_dust_count >= 10 (significant slash damage)
                    double targetSlashDust = target.getPersistentData().m_128459_("anomalies_jjk.slashed_dust_count");
                    boolean targetHasManySlashDust = targetSlashDust >= 10.0;

                    // With 10 or more slash dust and a distance of at least 6, a Fuga fires 40% of
                    // the time and flag2 is cleared.
                    if (targetHasManySlashDust && distance >= 6.0 && Math.random() < 0.4) {
                        // Fuga on targets with many slash dust
                        p.getPersistentData().m_128379_("flag2", false);
                        ChantHelper.broadcastChant(p, "anomalies_jjk.sukuna.fuga", 0x8b0000, 0.5f);
                        ChantHelper.broadcastMangaBubble(p, "■ (Fuga)", 40);
                        AIUtils.setSkill(p, 100000007.0);
                        AIUtils.applyCursedTechnique(p);
                        AIUtils.applyCooldown(p, 250);
                        return;
                    }

                    // Up to 256 draws from 5 to 20, each value with chance 1/16. Only 5, 6, 7, 8
                    // and 20 can be accepted, and only if their conditions hold. If every draw
                    // fails, action stays 0 and TriggerJujutsuAttack is set instead.
                    for (int i = 0; i < 256; i++) {
                        double rndSkill = 5 + lvl.f_46441_.m_188503_(16);
                        // 20 Domain Expansion: Malevolent Shrine
                        if (rndSkill == 20) {
                            // The domain needs a confirmed domain check and no BRAIN_DAMAGE, and
                            // has a cooldown of 20.
                            if (confilmDomain && !p.m_21023_(JujutsucraftModMobEffects.BRAIN_DAMAGE.get())) {
                                action = 20;
                                cooldown = 20;
                            } else continue;
                        }
                        else if (rndSkill == 5) {
                            if (targetPossor) continue;
                            action = 5;
                            cooldown = 50;
                        }
                        // 6 - slam variant when farther than 5 blocks
                        else if (rndSkill == 6) {
                            if (targetPossor || isMahoraga) continue;
                            if (target instanceof GojoSatoruEntity) continue;
                            // Skill 6 is only used within 10 blocks. At a distance of 7 it sets
                            // the slam flag with cooldown 100; at a distance of 4 it uses cooldown
                            // 80.
                            if (distance <= 10.0) {
                                if (distance > 5.0)
                                    p.getPersistentData().m_128379_("anomalies_jjk.force_slam_cleave", true);
                                action = 6;
                                cooldown = (distance > 5.0) ? 100 : 80;
                            } else continue;
                        }
                        // 7 - needs a long fight or many slash dust on the target
                        else if (rndSkill == 7) {
                            if (targetPossor || target instanceof JogoEntity) continue;
                            // Skill 7 needs cnt_target above 1200 or 10 or more slash dust, and a
                            // distance of at least 8. Against Mahoraga it also needs flag1, which
                            // is set by the earlier domain Fuga.
                            if (targetCnt > 1200 || targetHasManySlashDust) {
                                if (isMahoraga && !p.getPersistentData().m_128471_("flag1")) continue;
                                if (distance >= 8.0) {
                                    action = 7;
                                    cooldown = 250;
                                } else continue;
                            } else continue;
                        }
                        // 8 - only at range
                        else if (rndSkill == 8) {
                            if (targetPossor) continue;
                            if (distance >= 6.0) {
                                action = 8;
                                cooldown = 120;
                            } else continue;
                        } else continue;

                        // The break is only reached after a case has set action; every rejected
                        // case continues the loop.
                        break;
                    }

                    if (action > 0) {
                        // For the domain, skill 1 and ReturnShadowProcedure run first, then the
                        // skill is overwritten with 100000020.
                        if (action == 20) {
                            ChantHelper.broadcastChant(p, "anomalies_jjk.sukuna.domain", 0x8b0000, 0.5f);
                            ChantHelper.broadcastMangaBubble(p, "Domain Expansion: Malevolent Shrine", 60);
                            AIUtils.setSkill(p, 1.0);
                            ReturnShadowProcedure.execute(lvl, x, y, z, p);
                        }
                        // The stored skill is 100000000 plus the picked action; action 8, for
                        // example, gives 100000008 with a cooldown of 120.
                        AIUtils.setSkill(p, 100000000.0 + action);
                        AIUtils.applyCursedTechnique(p);
                        AIUtils.applyCooldown(p, (int) cooldown);
                    } else {
                        p.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }
                }
            }

            // Passive techniques
            if (p.getPersistentData().m_128459_("skill") == 0.0) {
                // The stored skill is read again here, so the passive step runs only when no skill
                // is stored.
                double distance = MathUtils.getDistanceToTarget(p);
                // Needs LogicCooldownCombatProcedure to be false, a target without Infinity, and
                // LogicStartPassiveProcedure to be true.
                if (!LogicCooldownCombatProcedure.execute(p) && !targetPossor && LogicStartPassiveProcedure.execute(p)) {
                    double action = 0.0;
                    double cooldown = 50.0;

                    // The chances chain: at a distance of 8 the result is 111 with 0.5, 112 with
                    // 0.375, 113 with 0.03125, and nothing with 0.09375.
                    if (distance < 16.0 && Math.random() < 0.5) {
                        action = 111.0;
                    } else if (distance < 10.0 && Math.random() < 0.75) {
                        action = 112.0;
                    } else if (distance < 48.0 && Math.random() < 0.25) {
                        action = 113.0;
                    }

                    if (action > 0.0) {
                        // The passive is written straight to "skill", and its 50-tick
                        // COOLDOWN_TIME_COMBAT is applied directly rather than through
                        // applyCooldown.
                        p.getPersistentData().m_128347_("skill", action);
                        AIUtils.addEffect(p, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), (int) cooldown, 0);
                        AIUtils.applyCursedTechnique(p);
                    }
                }
            }
        } else {
            // No target - reset counters
            p.getPersistentData().m_128379_("flag2", false);
            p.getPersistentData().m_128347_("cnt_x", 0.0);
            // cnt_rest counts the ticks spent without a valid target.
            p.getPersistentData().m_128347_("cnt_rest", p.getPersistentData().m_128459_("cnt_rest") + 1.0);

            // On the 121st idle tick the counter goes back to 0 and ReturnShadowProcedure runs
            // with skill set to 1. The skill is then set back to 0, so this repeats every 121 idle
            // ticks.
            if (p.getPersistentData().m_128459_("cnt_rest") > 120.0) {
                p.getPersistentData().m_128347_("cnt_rest", 0.0);
                AIUtils.setSkill(p, 1.0);
                ReturnShadowProcedure.execute(lvl, x, y, z, p);
                AIUtils.setSkill(p, 0.0);
            }
        }
    }
}
