/*
 * Drives a TofuMofuEntity on each tick while it runs. It refreshes three standing effects and,
 * against a living target, applies an effect to that target every 60 ticks of f_19797_. On the
 * eleventh targeted tick with no active skill, it picks one of three skills or sets
 * TriggerJujutsuAttack. Its decision state (cnt_x, skill and the weapon counters) lives in the
 * entity's persistent data, so it carries across ticks.
 */
package net.peldania.entity.brain.voidgenerals;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.voidgenerals.TofuMofuEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LocateLiquidMetalProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class AITofuMofu<E extends TofuMofuEntity> extends ExtendedBehaviour<E> {

    public AITofuMofu() {
        // No timeout, and shouldKeepRunning always returns true, so once started the behaviour
        // stays active instead of being stopped by the brain.
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return java.util.List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_()) return;

        ServerLevel world = (ServerLevel) entity.m_9236_();

        MobSystem.tickMob(entity);
        MobAIContext aiCtx = new MobAIContext(entity);

        // Standard effects
        AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 11);   // speed
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);    // resistance
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 20);   // strength

        // Combat skill selection
        LivingEntity target = aiCtx.getTarget();
        if (target != null && target.m_6084_()) {
            if (entity.f_19797_ % 60 == 0) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
                entity.m_5634_(8);
            }

            // cnt_x grows by one per targeted tick and, from 0, first exceeds 10 on the eleventh
            // tick; while skill is non-zero it keeps growing, so a decision follows on the first
            // tick skill returns to 0.
            AIUtils.addDouble(entity, "cnt_x", 1);
            if (AIUtils.getDouble(entity, "cnt_x") > 10 && AIUtils.getDouble(entity, "skill") == 0) {
                AIUtils.setDouble(entity, "cnt_x", 0);

                // The weapon counters are read before ResetCounterProcedure and written back after
                // it, so they keep their values across the reset.
                double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
                double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");
                ResetCounterProcedure.execute(entity);
                entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
                entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

                // While either cooldown effect is present, no skill is picked: the entity is only
                // flagged for TriggerJujutsuAttack and the tick ends.
                if (AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME.get())
                        || AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) {
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    return;
                }

                double distance = GetDistanceProcedure.execute(entity);
                double chosenSkill = 0;
                double cooldown = 40;

                // A skill is tried only if LogicStartProcedure agrees and a 40% roll passes;
                // otherwise chosenSkill stays 0 and the final else sets TriggerJujutsuAttack.
                if (LogicStartProcedure.execute(entity) && Math.random() < 0.4) {
                    // Skill pool: 3205, 3209, 3912
                    for (int index0 = 0; index0 < 256; index0++) {
                        // Each roll is matched against 1, 2 and 3: 1 is always accepted, 2 needs
                        // distance of at most 24 and a 30% chance, 3 needs
                        // LocateLiquidMetalProcedure to return false; rejected rolls retry up to
                        // 256 times.
                        double roll = 1 + world.f_46441_.m_188503_(3);

                        if (roll == 1) {
                            chosenSkill = 3205;
                            cooldown = 60;
                            break;
                        } else if (roll == 2 && distance <= 24 && Math.random() >= 0.7) {
                            chosenSkill = 3209;
                            cooldown = 175;
                            break;
                        } else if (roll == 3 && !LocateLiquidMetalProcedure.execute(world, entity)) {
                            chosenSkill = 3912;
                            cooldown = 20;
                            break;
                        }
                    }
                }

                // The cooldown is truncated to int, for example 175.0 becomes 175.
                if (chosenSkill > 0) {
                    AIUtils.setSkill(entity, chosenSkill);
                    AIUtils.applyCursedTechnique(entity);
                    AIUtils.applyCooldown(entity, (int) cooldown);
                } else {
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                }
            }
        } else {
            // No target: reset the action counter
            AIUtils.setDouble(entity, "cnt_x", 0);
            // cnt_x was cleared just above, so a newly found target gets a full eleven-tick count
            // before the first skill decision.
            aiCtx.resetActionTimer();
        }
    }
}
