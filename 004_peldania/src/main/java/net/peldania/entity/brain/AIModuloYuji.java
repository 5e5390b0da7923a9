/*
 * Drives the ModuloYuji mob on every tick as a SmartBrainLib behaviour that has no timeout and
 * always asks to keep running. Each tick it calls MobSystem.tickMob and refreshes its buffs, whose
 * tiers rise below half health. While a live target exists, it picks one skill id to cast. The
 * first tick with a target fires an opening technique once, guarded by FirstAggroHeat. After that,
 * casting waits until cnt_target passes 6, the cnt_x counter passes 10 and no skill is active; it
 * then tries fixed priority rules, then a random roll. All of this state sits in the entity's
 * persistent data, which the jujutsucraft procedures also read, and losing the target clears the
 * opening and railgun flags.
 */
package net.peldania.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.ModuloYujiEntity;
import net.peldania.init.MobPotionsInit;
import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicCooldownCombatProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartPassiveProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class AIModuloYuji<E extends ModuloYujiEntity> extends ExtendedBehaviour<E> {
    public AIModuloYuji() {
        // noTimeout together with shouldKeepRunning returning true keeps this behaviour running
        // once started, and the empty memory list lets it start without any brain memories.
        noTimeout();
    }

    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(); }
    @Override protected boolean shouldKeepRunning(E entity) { return true; }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_()) return;
        ServerLevel world = (ServerLevel) entity.m_9236_();

        MobSystem.tickMob(entity);
        MobAIContext aiCtx = new MobAIContext(entity);

        // Written again on every tick, so the value is present for as long as this behaviour runs.
        entity.getPersistentData().m_128347_("KnockbackFix", 1.0);

        // Auto Status & Enrage basado en Health Ratio
        double healthRatio = AIUtils.getHealthRatio(entity);
        int baseResistance = 2;
        int baseSpeed = 2;

        // Below 50% health, resistance and the baseSpeed effect go from tier 2 to 3 and
        // AnomalousRage is set. At a ratio of exactly 0.5 or above, the flag is cleared, so it
        // tracks health in both directions.
        if (healthRatio < 0.5) {
            baseResistance = 3;
            baseSpeed = 3;
            entity.getPersistentData().m_128379_("AnomalousRage", true);
        } else {
            entity.getPersistentData().m_128379_("AnomalousRage", false);
        }

        // Each effect is added with a 40-tick duration on every tick; per the other brain's
        // comments, f_19606_ is Resistance and f_19600_ is Strength, here at amplifier 31.
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, baseResistance);
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 31);
        AIUtils.addEffect(entity, MobEffects.f_19596_, 40, baseSpeed);
        AIUtils.addEffect(entity, MobPotionsInit.MODULO_YUJI.get(), 40, 9);

        LivingEntity target = aiCtx.getTarget();

        if (target != null && target.m_6084_()) {
            // INFINITY_EFFECT is stripped from the target on every tick it stays engaged.
            target.m_21195_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());

            // --- 1. HABILIDAD INICIAL ---
            // Solo se dispara 1 vez cuando el objetivo se fija por primera vez
            if (!entity.getPersistentData().m_128471_("FirstAggroHeat")) {
                // Set before the opening runs and cleared only in the no-target branch, so the
                // opening fires once per engagement.
                entity.getPersistentData().m_128379_("FirstAggroHeat", true);

                double initialSkill = 100002111;

                // The opening uses technique 1000021, which equals 100002111 / 100, the same
                // id-to-technique mapping that step 5 applies to rolled skills.
                AIUtils.setSkill(entity, initialSkill);

                // Custom Technique System Execution
                CustomTechnique tech = JJCLibraryAPI.getTechnique(1000021);
                if (tech != null) {
                    tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }

                AIUtils.applyCursedTechnique(entity);
                // Same finishing pair as step 5: apply the cursed technique, then a cooldown of
                // 120.
                AIUtils.applyCooldown(entity, 120);
            } else {
                // --- 2. LÓGICA DE AUTOATAQUE ---
                double cntTarget = entity.getPersistentData().m_128459_("cnt_target");

                // This class reads cnt_target but never writes it, so the auto-attack path only
                // starts once other code raises it above 6.
                if (cntTarget > 6.0) {
                    // cnt_x gains 1 per tick past that threshold. A cast is only chosen once it
                    // exceeds 10 and the skill slot reads 0.
                    AIUtils.addDouble(entity, "cnt_x", 1.0);

                    // --- 3. MANEJO DE DELAY DE LOGIC ---
                    if (AIUtils.getDouble(entity, "cnt_x") > 10.0 && AIUtils.getDouble(entity, "skill") == 0.0) {

                        // Both weapon counters are saved and written back right after
                        // ResetCounterProcedure, so that reset leaves them as they were.
                        double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
                        double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");

                        ResetCounterProcedure.execute(entity);

                        entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
                        entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

                        // --- 4. RNG DE HABILIDADES (SMART CASTING) ---
                        double distance = aiCtx.getDistanceToTarget();
                        double selectedSkill = 0;
                        int cooldown = 40;

                        // Highest priority, with no chance involved: below 75% health, or once
                        // cnt_target exceeds 1200, 100002112 is picked whenever DEEP_CONCENTRATION
                        // is absent.
                        if ((healthRatio < 0.75 || cntTarget > 1200) && !entity.m_21023_(JujutsucraftModMobEffects.DEEP_CONCENTRATION.get())) {
                            selectedSkill = 100002112;
                            cooldown = 50;
                        }

                        // Second priority: when LogicStartProcedure passes and the target is
                        // within 6 blocks, a flat 10% chance picks 100002110. Roll 10 can give the
                        // same id at 4 to 12 blocks.
                        if (selectedSkill == 0 && LogicStartProcedure.execute(entity) && distance < 6.0 && Math.random() < 0.10) {
                            selectedSkill = 100002110;
                            cooldown = 100;
                        }

                        if (selectedSkill == 0 && LogicStartProcedure.execute(entity)) {
                            // Up to 256 attempts, each with a roll from 1 to 20, breaking on the
                            // first roll whose distance, health and chance checks pass. Rolls 1,
                            // 2, 12 and 14 to 19 have no branch and just use up an attempt. If all
                            // 256 fail, selectedSkill stays 0.
                            for (int i = 0; i < 256; i++) {
                                double roll = 1 + world.f_46441_.m_188503_(20);

                                // Expansión de dominio
                                if (roll == 20) {
                                    // Domain expansion needs health below 40% and no
                                    // DOMAIN_EXPANSION active, then succeeds 35% of the times roll
                                    // 20 comes up.
                                    if (healthRatio < 0.40 && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                                        if (Math.random() < 0.35) {
                                            selectedSkill = 100002120;
                                            cooldown = 200;
                                            break;
                                        }
                                    }
                                }
                                else if (roll == 13) {
                                    if (healthRatio < 0.50 && distance > 10.0 && Math.random() < 0.05) {
                                        selectedSkill = 100002113;
                                        cooldown = 400;
                                        break;
                                    }
                                }
                                else if (roll == 5) {
                                    if (distance < 8.0 && !entity.m_21023_(MobPotionsInit.CHAINSAW_DISMANTLE.get()) && Math.random() < 0.30) {
                                        selectedSkill = 100002105;
                                        cooldown = 120;
                                        break;
                                    }
                                } else if (roll == 6) {
                                    // Within 4 blocks this succeeds every time while
                                    // DEEP_CONCENTRATION is active, and otherwise 40% of the time.
                                    if (distance < 4.0 && (entity.m_21023_(JujutsucraftModMobEffects.DEEP_CONCENTRATION.get()) || Math.random() < 0.40)) {
                                        selectedSkill = 100002106;
                                        cooldown = 50;
                                        break;
                                    }
                                } else if (roll == 7) {
                                    if (distance < 8.0 && Math.random() < 0.40) {
                                        selectedSkill = 100002107;
                                        cooldown = 40;
                                        break;
                                    }
                                } else if (roll == 8) {
                                    if (distance < 8.0 && Math.random() < 0.40) {
                                        selectedSkill = 100002108;
                                        cooldown = 60;
                                        break;
                                    }
                                } else if (roll == 9) {
                                    if (distance < 6.0 && Math.random() < 0.30) {
                                        selectedSkill = 100002109;
                                        cooldown = 80;
                                        break;
                                    }
                                } else if (roll == 10) {
                                    if (distance >= 4.0 && distance < 12.0 && Math.random() < 0.30) {
                                        selectedSkill = 100002110;
                                        cooldown = 100;
                                        break;
                                    }
                                } else if (roll == 11) {
                                    if (distance >= 8.0 && Math.random() < 0.40) {
                                        selectedSkill = 100002111;
                                        cooldown = 120;
                                        break;
                                    }
                                } else if (roll == 3) {
                                    if (distance < 8.0 && Math.random() < 0.30) {
                                        selectedSkill = 100002203;
                                        cooldown = 80;
                                        break;
                                    }
                                } else if (roll == 4) {
                                    if (distance >= 8.0 && Math.random() < 0.30) {
                                        selectedSkill = 100002204;
                                        cooldown = 100;
                                        // Once roll 4 succeeds at 8 blocks or more, force_railgun
                                        // is always set at 12 blocks or more, and otherwise on a
                                        // 40% chance. In this class it is cleared only when the
                                        // target is lost.
                                        if (distance >= 12.0 || Math.random() < 0.40) {
                                            entity.getPersistentData().m_128379_("anomalies_jjk.force_railgun", true);
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        // --- 5. EJECUCIÓN DEL REGISTRY ---
                        if (selectedSkill > 0) {
                            AIUtils.setSkill(entity, selectedSkill);

                            // Integer truncation maps the skill id to its technique: 100002107
                            // gives 1000021 and 100002204 gives 1000022.
                            int techId = (int)(selectedSkill / 100);
                            CustomTechnique tech = JJCLibraryAPI.getTechnique(techId);
                            if (tech != null) {
                                tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                            }

                            AIUtils.applyCursedTechnique(entity);
                            AIUtils.applyCooldown(entity, cooldown);
                        } else {
                            // When no skill was chosen, TriggerJujutsuAttack is raised instead of
                            // casting.
                            entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                        }
                    }
                }

                // Logic Passive (solo si no hay habilidad activa)
                if (entity.getPersistentData().m_128459_("skill") == 0) {
                    double distance = aiCtx.getDistanceToTarget();
                    if (!LogicCooldownCombatProcedure.execute(entity) && LogicStartPassiveProcedure.execute(entity)) {
                        double passiveRnd = 0;
                        double passiveTick = 50.0;

                        // The branches are tried in order. At 5 blocks, 111 has a 50% chance; only
                        // if that fails is the 75% check tried, so 112 comes out 0.5 × 0.75 =
                        // 37.5% of the time.
                        if (distance < 16.0 && Math.random() < 0.5) passiveRnd = 111.0;
                        else if (distance < 10.0 && Math.random() < 0.75) passiveRnd = 112.0;
                        else if (distance < 48.0 && Math.random() < 0.25) passiveRnd = 113.0;

                        if (passiveRnd > 0) {
                            entity.getPersistentData().m_128347_("skill", passiveRnd);
                            // The passive is paired with COOLDOWN_TIME_COMBAT for 50 ticks at
                            // amplifier 0.
                            AIUtils.addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), (int) passiveTick, 0);
                            AIUtils.applyCursedTechnique(entity);
                        }
                    }
                }
            }
        } else {
            // RESET al perder el objetivo
            aiCtx.resetActionTimer();
            entity.getPersistentData().m_128379_("FirstAggroHeat", false);
            // También limpiamos la flag de railgun al resetear
            entity.getPersistentData().m_128379_("anomalies_jjk.force_railgun", false);
        }
    }
}
