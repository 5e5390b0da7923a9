/*
 * Runs the Irion Almi mob's combat logic on every server tick as a SmartBrainLib behaviour that
 * never stops by itself. It buffs itself and drops any target that passes its m_7307_ check. With
 * a living target, it slows that target and heals itself every 60 ticks. A cnt_x counter in
 * persistent data paces decisions. Once cnt_x passes 10 with no skill active, the counters are
 * reset except the weapon ones. Then, if neither cooldown is active, it rolls up to 256 times for
 * a technique-10003 skill, runs it and applies its cooldown, or else sets TriggerJujutsuAttack.
 */
package net.peldania.entity.brain.voidgenerals;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.voidgenerals.IrionAlmiEntity;
import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.api.util.AntiInfinityHelper;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.JogoEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * AI for Irion Almi.
 *
 * Periodically slows the target and heals itself, and picks skills of technique 10003.
 */
public class AIIrionAlmi<E extends IrionAlmiEntity>
        extends ExtendedBehaviour<E> {

    /**
     * noTimeout together with shouldKeepRunning returning true keeps the behaviour running for as
     * long as the brain keeps it.
     */
    public AIIrionAlmi() {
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

        ServerLevel world = (ServerLevel) entity.m_9236_();
        MobSystem.tickMob(entity);

        MobAIContext aiCtx = new MobAIContext(entity);

        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);
        // Both buffs use 40-tick durations re-applied every tick, so they lapse soon after the AI
        // stops running.
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 20);

        LivingEntity target = aiCtx.getTarget();
        if (target != null && entity.m_7307_(target)) {
            // The target memory is cleared as well as the local variable, so the same target is
            // not read back on the next tick.
            BrainUtils.setTargetOfEntity(entity, null);
            target = null;
        }

        if (target == null || !target.m_6084_()) {
            // Without a living target, the action timer is reset and cnt_x does not advance.
            aiCtx.resetActionTimer();
            return;
        }

        // Every 3 seconds: slow the target and heal
        if (entity.f_19797_ % 60 == 0) {
            // Slowness at amplifier 1 for 40 ticks, with ambient and visible both false. It lapses
            // 20 ticks before the next 60-tick pulse.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
            entity.m_5634_(8.0F);
        }

        // Combat actions
        AIUtils.addDouble(entity, "cnt_x", 1.0);
        if (AIUtils.getDouble(entity, "cnt_x") > 10.0 && AIUtils.getDouble(entity, "skill") == 0.0) {
            AIUtils.setDouble(entity, "cnt_x", 0.0);

            // Preserve weapon counters across the reset
            double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
            double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");
            // Weapon counters are saved before the reset and restored after it, so the reset
            // cannot change them.
            ResetCounterProcedure.execute(entity);
            entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
            entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

            // A decision is made only when neither the standard nor the combat cooldown is active;
            // otherwise the fallback flag is set.
            boolean attackDecision = !aiCtx.hasStandardCooldown() && !aiCtx.hasCombatCooldown();

            if (attackDecision) {
                double distance = aiCtx.getDistanceToTarget();
                double selectedSkill = 0.0;
                int cooldown = 40;

                // Up to 256 rolls of 1 to 20. Rolls 1, 2, 9, 10 and 12 to 18 pick nothing, as do
                // rolls whose conditions fail, and the loop rolls again.
                for (int i = 0; i < 256; i++) {
                    double roll = (double) (1 + world.f_46441_.m_188503_(20));
                    if (roll == 20.0) {
                        // Domain Expansion
                        double healthRatio = AIUtils.getHealthRatio(entity);
                        // The domain needs health at or below half, no active DOMAIN_EXPANSION
                        // effect, and a 25% roll.
                        if (healthRatio <= 0.5 && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) && Math.random() <= 0.25) {
                            selectedSkill = 1000320.0; // Class 20
                            cooldown = 200;
                            break;
                        }
                    } else if (roll == 3.0) {
                        if (distance < 12.0 && Math.random() < 0.20) {
                            selectedSkill = 1000303.0; // Class 3
                            cooldown = 50;
                            break;
                        }
                    } else if (roll == 4.0) {
                        if (distance <= 16.0 && Math.random() < 0.25) {
                            selectedSkill = 1000304.0; // Class 4
                            cooldown = 50;
                            break;
                        }
                    } else if (roll == 5.0) {
                        if (distance < 8.0 && Math.random() < 0.30) {
                            selectedSkill = 1000305.0; // Class 5
                            cooldown = 60;
                            break;
                        }
                    } else if (roll == 6.0) {
                        if (distance < 5.0 && Math.random() < 0.25) {
                            selectedSkill = 1000306.0; // Class 6
                            cooldown = 10;
                            break;
                        }
                    } else if (roll == 7.0) {
                        if (distance >= 5.0 && Math.random() < 0.25) {
                            selectedSkill = 1000307.0; // Class 7
                            cooldown = 100;
                            break;
                        }
                    } else if (roll == 8.0) {
                        if (distance <= 8.0 && Math.random() < 0.3) {
                            selectedSkill = 1000308.0; // Class 8
                            cooldown = 50;
                            break;
                        }
                    } else if (roll == 11.0) {
                        // Only from range, after long combat, and not against infinity users, Gojo or Jogo
                        boolean vsMahoraga = target instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
                        // Requires cnt_target above 1200. Together with the 5% roll below, this
                        // makes skill 11 rare.
                        boolean isCombatTargetZone = entity.getPersistentData().m_128459_("cnt_target") > 1200.0;

                        if (distance >= 8.0 && isCombatTargetZone && !AntiInfinityHelper.execute(target)
                                && !(target instanceof GojoSatoruEntity) && !(target instanceof JogoEntity)) {
                            if (Math.random() < 0.05) {
                                selectedSkill = 1000311.0; // Class 11
                                cooldown = 250;
                                break;
                            }
                        }
                    } else if (roll == 19.0) {
                        if (distance < 6.0 && Math.random() < 0.25) {
                            selectedSkill = 1000319.0; // Class 19
                            cooldown = 75;
                            break;
                        }
                    }
                }

                if (selectedSkill > 0) {
                    AIUtils.setSkill(entity, selectedSkill);
                    // Example: 1000311 / 100 = 10003.11, which truncates to technique 10003.
                    int techId = (int) (selectedSkill / 100.0);
                    CustomTechnique tech = JJCLibraryAPI.getTechnique(techId);
                    if (tech != null) {
                        tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                    }
                    AIUtils.applyCursedTechnique(entity);
                    AIUtils.applyCooldown(entity, cooldown);
                } else {
                    // Reached when all 256 rolls picked nothing.
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                }
            } else {
                // Reached while a cooldown blocks the decision; cnt_x has already been reset, so
                // the next try comes about 11 ticks later.
                entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
            }
        }

    }
}
