/*
 * Runs a never-ending per-tick combat routine for a KoseiShinkaEntity. Each tick it re-applies
 * effects, sets "infinity" and runs WhenPlayerActiveTickInfinityProcedure. With a live target,
 * every eleventh tick with skill 0 it chooses a skill number and casts 200 plus that number. flag1
 * and flag2 hold a one-time sequence of 7 then 15, used at low health or against a target's
 * domain, and both flags are released at health thresholds while no target is held.
 */
package net.velrito.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.velrito.entity.mob.KoseiShinkaEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIDomainLogicProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenPlayerActiveTickInfinityProcedure;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIKoseiShinka<E extends KoseiShinkaEntity> extends ExtendedBehaviour<E> {
    public AIKoseiShinka() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_()) return;
        MobSystem.tickMob(entity);
        AIUtils.addEffect(entity, MobEffects.f_19600_, Integer.MAX_VALUE, 29);
        AIUtils.addEffect(entity, MobEffects.f_19606_, Integer.MAX_VALUE, 3);
        AIUtils.addEffect(entity, JujutsucraftModMobEffects.SIX_EYES.get(), Integer.MAX_VALUE, 4);
        // "infinity" is written true on every tick, just before the procedure that is run with it.
        entity.getPersistentData().m_128379_("infinity", true);
        WhenPlayerActiveTickInfinityProcedure.execute(entity);
        // Example: with cnt_target at 30 the entity gets f_19597_ at amplifier 9; at 60
        // GojoNoUseInfinity is cleared instead, and at 3 or less nothing happens.
        if (entity.getPersistentData().m_128471_("GojoNoUseInfinity")) {
            if (entity.getPersistentData().m_128459_("cnt_target") > 50.0) {
                entity.getPersistentData().m_128379_("GojoNoUseInfinity", false);
            } else if (entity.getPersistentData().m_128459_("cnt_target") > 3.0) {
                AIUtils.addEffect(entity, MobEffects.f_19597_, 20, 9);
            }
        }
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        // Health is the ratio of m_21223_ to m_21233_, with the divisor floored at 1.0. Example:
        // 12 of 40 gives 0.3.
        double health = entity.m_21223_() / Math.max(1.0F, entity.m_21233_());
        if (target != null &&  target.m_6084_()) {
            if (entity.m_5448_() != target) entity.m_6710_(target);
            // Distance comes from GetDistanceProcedure, not from a direct position comparison.
            double distance = GetDistanceProcedure.execute(entity);
            ItemStack mainHand = target.m_21205_();
            boolean defense = mainHand.m_41720_() == JujutsucraftModItems.INVERTED_SPEAR_OF_HEAVEN.get() || mainHand.m_41720_() == JujutsucraftModItems.BLACK_ROPE.get();
            boolean domain = LogicConfilmDomainProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
            if (AIUtils.getDouble(entity, "skill") == 0.0) {
                AIUtils.addDouble(entity, "cnt_x", 1.0);
                AIUtils.setDouble(entity, "cnt_rest", 0.0);
                if (AIUtils.getDouble(entity, "cnt_x") > 10.0) {
                    AIUtils.setDouble(entity, "cnt_x", 0.0);
                    // ResetCounterProcedure runs at every decision, before the choice is made, and
                    // again before a cast.
                    ResetCounterProcedure.execute(entity);
                    // purple is true when GojoNoUseInfinity is set beyond 32 blocks. It is also
                    // forced below 30% health within 32 blocks while flag1 is unset, which adds
                    // f_19605_ for 20 ticks.
                    boolean purple = entity.getPersistentData().m_128471_("GojoNoUseInfinity") && distance > 32.0;
                    if (!entity.getPersistentData().m_128471_("flag1") && health < 0.3 && distance < 32.0) {
                        AIUtils.addEffect(entity, MobEffects.f_19605_, 20, 0);
                        purple = true;
                    }
                    boolean red = false;
                    // red needs no confirmed domain, distance under 24, and the target's domain
                    // active while this entity's is not. The target's domain must also have 600 or
                    // fewer ticks left.
                    if (!domain && distance < 24.0 && target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                        int duration = target.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
                        if (duration <= 600) {
                            red = true;
                        }
                    }
                    double rnd = 0.0, tick = 0.0;
                    // A confirmed domain takes skill 20 directly and skips both the random roll
                    // and the red/purple sequence.
                    if (domain) {
                        rnd = 20.0;
                        tick = 20.0;
                    } else if (!red && !purple) {
                        // Roll random skills until one's conditions are met
                        for (int i = 0; i < 128; i++) {
                            // Rounding 4 plus up to 16 yields 4 to 20, and only 5, 6, 7, 8, 15 and
                            // 20 are accepted. Example: a random of 0.1 gives 5.6, which rounds to
                            // 6. The end values 4 and 20 come up half as often as the others.
                            double tempRnd = Math.round(4.0 + Math.random() * 16.0);
                            if (tempRnd == 5.0) {
                                rnd = 5.0;
                                tick = 20.0;
                                break;
                            } else if (tempRnd == 6.0) {
                                // Skills 6 and 8 need NEUTRALIZATION to be absent or at amplifier
                                // 0 or below; skill 8 also needs distance of 8 or less.
                                int neutralizationAmp = entity.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get()) ? entity.m_21124_(JujutsucraftModMobEffects.NEUTRALIZATION.get()).m_19564_() : 0;
                                if (neutralizationAmp <= 0) {
                                    rnd = 6.0;
                                    tick = 100.0;
                                    break;
                                }
                            } else if (tempRnd == 7.0) {
                                // Beyond 16 blocks, skill 7 is kept only half the time; otherwise
                                // the loop draws again.
                                if (distance > 16.0 && Math.random() >= 0.5)
                                    continue;
                                rnd = 7.0;
                                tick = 250.0;
                                break;
                            } else if (tempRnd == 8.0) {
                                int neutralizationAmp = entity.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get()) ? entity.m_21124_(JujutsucraftModMobEffects.NEUTRALIZATION.get()).m_19564_() : 0;
                                if (neutralizationAmp <= 0 && distance <= 8.0) {
                                    rnd = 8.0;
                                    tick = 100.0;
                                    break;
                                }
                            } else if (tempRnd == 15.0) {
                                // Skill 15 needs distance of at least 8 and passes only on a 30%
                                // roll.
                                if (distance < 8.0 || Math.random() >= 0.3)
                                    continue;
                                rnd = 15.0;
                                tick = 500.0;
                                break;
                            } else if (tempRnd == 20.0 && !AIDomainLogicProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity)) {
                                rnd = 20.0;
                                tick = 20.0;
                                break;
                            }
                        }
                    } else {
                        // On the first red/purple decision flag2 is set and skill 7 is cast. The
                        // next one casts 15 and sets flag1. With both flags set, rnd stays 0.
                        if (entity.getPersistentData().m_128471_("flag2")) {
                            if (!entity.getPersistentData().m_128471_("flag1")) {
                                entity.getPersistentData().m_128379_("flag1", true);
                                rnd = 15.0;
                                tick = 500.0;
                            }
                        } else {
                            entity.getPersistentData().m_128379_("flag2", true);
                            rnd = 7.0;
                            tick = 250.0;
                        }
                    }
                    if (rnd != 0.0) {
                        ResetCounterProcedure.execute(entity);
                        // The number is offset by 200, so rnd 7 casts skill 207.
                        AIUtils.castSkill(entity, 200.0 + rnd, (int) tick, true);
                    } else {
                        // Reached when all 128 draws fail, or when red/purple finds both flags
                        // already set.
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }
                }
            }
        } else {
            AIUtils.setDouble(entity, "cnt_x", 0.0);
            AIUtils.addDouble(entity, "cnt_rest", 1.0);
            if (entity.getPersistentData().m_128459_("cnt_rest") > 120.0) {
                entity.getPersistentData().m_128347_("cnt_rest", 0.0);
                ResetCounterProcedure.execute(entity);
            }
            // The flags are released only while no target is held. Example: at health 0.4 only
            // flag1 clears, so 15 can follow again but 7 cannot.
            if (health >= 0.5) {
                entity.getPersistentData().m_128379_("flag2", false);
            }
            if (health >= 0.3) {
                entity.getPersistentData().m_128379_("flag1", false);
            }
        }
    }
}
