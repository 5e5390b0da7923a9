/*
 * Runs the Ichizane Fujiwara mob's combat logic on every server tick as a SmartBrainLib behaviour
 * that never stops by itself. Each tick it refreshes its buffs, then works through three stages in
 * order using its persistent data. First, a countdown gates summoning Rika. Second, while Rika is
 * found, the target's technique id is stored as CopiedTechnique. Third, once cnt_target passes 6,
 * a cnt_x counter paces skill picks from armor, the copied technique or technique 10001. A picked
 * skill is stored on the entity, its technique (skill / 100) runs and a cooldown is applied;
 * otherwise TriggerJujutsuAttack is set.
 */
package net.peldania.entity.brain.voidgenerals;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.voidgenerals.IchizaneFujiwaraEntity;
import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.LocateRikaProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicCooldownCombatProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartPassiveProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.TechniqueRika2Procedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

/**
 * AI for Ichizane Fujiwara.
 *
 * Summons Rika when she is absent, copies the target's curse technique while Rika is present,
 * and picks skills from its armor, the copied technique or the technique 10001 pool.
 */
public class AIIchizaneFujiwara<E extends IchizaneFujiwaraEntity>
        extends ExtendedBehaviour<E> {

    /**
     * noTimeout removes SmartBrainLib's run-time limit, and shouldKeepRunning always returns true,
     * so once started the behaviour runs until the brain itself stops it.
     */
    public AIIchizaneFujiwara() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        // No memories are required, so the behaviour can start with no target; the target is read
        // later through MobAIContext inside tick.
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return true;
    }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_())
            return;

        ServerLevel world = (ServerLevel) entity.m_9236_();
        MobSystem.tickMob(entity);

        MobAIContext aiCtx = new MobAIContext(entity);

        // Re-applied on each tick with a 40-tick duration, so the buff holds while the AI runs and
        // lapses about two seconds after it stops.
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);

        LivingEntity target = aiCtx.getTarget();
        int baseStrength = entity.getStrengthAmplifier();

        // With no living target, the Rika countdown, copying, skill picks and passives all wait
        // until a target returns.
        if (target == null || !target.m_6084_()) {
            return;
        }

        double targetHpRatio = AIUtils.getHealthRatio(target);
        // Example: with a base amplifier of 2 and the target at 30% health, the amplifier becomes
        // 5; at exactly 40% it stays 2.
        if (targetHpRatio < 0.4) {
            baseStrength += 3;
        }
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, baseStrength);

        // Action A: Rika Summon (Cooldown 15 sec / 300 ticks)
        double rikaCooldown = entity.getPersistentData().m_128459_("anomalies_jjk.ichizane.rika_cooldown");
        // The countdown only drops on ticks that reach this point, which means ticks with a living
        // target, so 300 means 300 such ticks rather than 300 game ticks.
        if (rikaCooldown > 0) {
            entity.getPersistentData().m_128347_("anomalies_jjk.ichizane.rika_cooldown", rikaCooldown - 1);
        } else {
            // Rika is summoned only when the countdown has reached 0 and she cannot be located. If
            // she is already present, the countdown stays at 0 and is not restarted.
            if (!LocateRikaProcedure.execute(world, entity)) {
                // Summon Rika if she is absent and on low HP or by random chance
                if (AIUtils.getHealthRatio(entity) < 0.6 || Math.random() < 0.15) {
                    // cnt1 is written before the procedure runs, so the value is already in place
                    // on the entity when TechniqueRika2Procedure is handed that entity.
                    entity.getPersistentData().m_128347_("cnt1", 20.0);
                    TechniqueRika2Procedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                    ChantHelper.broadcastMangaBubble(entity, "Grant me your strength!", 40);
                    // The countdown restarts only after an actual summon; a failed random roll
                    // retries on the next tick.
                    entity.getPersistentData().m_128347_("anomalies_jjk.ichizane.rika_cooldown", 300.0);
                }
            }
        }

        // Action B: Copy the target's curse technique while Rika is present
        if (LocateRikaProcedure.execute(world, entity)) {
            // Players give their technique through the capability, with 0 when it is absent. Other
            // mobs use their stored MobCurseTechnique.
            double targetTech = 0.0;
            if (target instanceof Player player) {
                targetTech = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .map(cap -> cap.PlayerCurseTechnique)
                        .orElse(0.0);
            } else {
                targetTech = target.getPersistentData().m_128459_("MobCurseTechnique");
                if (targetTech == 0.0) {
                    // A stored value of 0 is treated as "none", and the fallback lookup uses the
                    // target's entity type registry key.
                    targetTech = JJCLibraryAPI.getTechniqueForMob(EntityType.m_20613_(target.m_6095_()));
                }
            }

            // Zero, negative values and 10001, the id its own skill pool uses, are never copied.
            if (targetTech > 0 && targetTech != 10001.0) {
                double currentCopied = entity.getPersistentData().m_128459_("CopiedTechnique");
                // The 30% roll repeats on every tick with Rika present, so a new technique is
                // usually copied within a few ticks. An id already held is skipped, so the bubble
                // is not repeated.
                if (currentCopied != targetTech && Math.random() < 0.3) {
                    entity.getPersistentData().m_128347_("CopiedTechnique", targetTech);
                    String techName = JJCLibraryAPI.getTechniqueName((int) targetTech);
                    ChantHelper.broadcastMangaBubble(entity, "Sovereign's Mirror: Copying " + techName + "!", 40);
                }
            }
        }

        // Combat actions
        double cntTarget = entity.getPersistentData().m_128459_("cnt_target");
        if (cntTarget > 6.0) {
            // cnt_x only advances while cnt_target is above 6, and it is the pacing counter for
            // the skill pick below.
            AIUtils.addDouble(entity, "cnt_x", 1.0);

            // Forced domain actions requested via flags
            if (AIUtils.getFlag(entity, "ForceDomainInterrupt")) {
                entity.getPersistentData().m_128379_("ForceDomainInterrupt", false);
                double interruptSkill = 1000111.0; // Interrupt
                AIUtils.setSkill(entity, interruptSkill);
                
                // 1000111 / 100 truncates to 10001, so technique 10001 is run directly here
                // instead of through the generic path below.
                CustomTechnique tech = JJCLibraryAPI.getTechnique(10001);
                if (tech != null) {
                    tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }
                AIUtils.applyCursedTechnique(entity);
                AIUtils.applyCooldown(entity, 80);
                // Returning skips the pacing and passive stages for this tick.
                return;
            }

            if (AIUtils.getFlag(entity, "ForceDomainExpansion")) {
                entity.getPersistentData().m_128379_("ForceDomainExpansion", false);
                double domainSkill = 1000120.0;
                AIUtils.setSkill(entity, domainSkill);
                
                CustomTechnique tech = JJCLibraryAPI.getTechnique(10001);
                if (tech != null) {
                    tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }
                AIUtils.applyCursedTechnique(entity);
                AIUtils.applyCooldown(entity, 200);
                return;
            }

            // A pick happens only once cnt_x exceeds 10 and no skill is active. While a skill is
            // active, cnt_x keeps rising and the pick happens on the first tick after the skill
            // ends.
            if (AIUtils.getDouble(entity, "cnt_x") > 10.0 && AIUtils.getDouble(entity, "skill") == 0.0) {
                AIUtils.setDouble(entity, "cnt_x", 0.0);

                // Preserve weapon counters across the reset
                double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
                double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");
                ResetCounterProcedure.execute(entity);
                entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
                entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

                double distance = aiCtx.getDistanceToTarget();
                // When the domain check passes, Domain Expansion is chosen outright, and neither
                // the attack decision nor the roll loop runs.
                boolean domain = LogicConfilmDomainProcedure.execute(world, entity.m_20185_(), entity.m_20186_(),
                        entity.m_20189_(), entity);
                double selectedSkill = 0.0;
                int cooldown = 40;

                if (domain) {
                    selectedSkill = 1000120.0; // Domain Expansion
                    cooldown = 200;
                } else {
                    boolean attackDecision = LogicStartProcedure.execute(entity);
                    if (attackDecision) {
                        // Passes 70% of the time, or always when UseCursedTechnique is set.
                        boolean decisionPassed = (Math.random() > 0.3
                                || entity.getPersistentData().m_128471_("UseCursedTechnique"));
                        if (decisionPassed) {
                            // Up to 256 attempts. Each attempt tries the armor skill, then the
                            // copied technique, then one pool roll. If every attempt fails,
                            // selectedSkill stays 0 and the fallback below is used.
                            for (int i = 0; i < 256; i++) {
                                // Check Armor for technique (30% chance)
                                double armorCopiedSkill = 0.0;
                                double armorCopiedTicks = 60.0;
                                // Takes the first armor slot whose tag holds a positive skill. It
                                // uses that slot's COOLDOWN_TICKS, or 60 when that key is missing.
                                for (EquipmentSlot slot : EquipmentSlot.values()) {
                                    if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                                        ItemStack armorStack = entity.m_6844_(slot);
                                        if (!armorStack.m_41619_() && armorStack.m_41782_() && armorStack.m_41783_().m_128441_("skill")) {
                                            double armorSkillVal = armorStack.m_41783_().m_128459_("skill");
                                            if (armorSkillVal > 0) {
                                                armorCopiedSkill = armorSkillVal;
                                                if (armorStack.m_41783_().m_128441_("COOLDOWN_TICKS")) {
                                                    armorCopiedTicks = armorStack.m_41783_().m_128459_("COOLDOWN_TICKS");
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // 30% per attempt, so with armor that holds a skill, the first
                                // attempt picks it 30% of the time and only 70% of attempts go on
                                // to the copied technique.
                                if (armorCopiedSkill > 0 && Math.random() < 0.3) {
                                    selectedSkill = armorCopiedSkill;
                                    cooldown = (int) armorCopiedTicks;
                                    break;
                                }

                                // Copied technique, usable while Rika is present (40% chance)
                                double copiedTech = entity.getPersistentData().m_128459_("CopiedTechnique");
                                // Rika is located again here because she may have left since the
                                // copy stage; without her the copied technique is never used.
                                if (copiedTech > 0 && LocateRikaProcedure.execute(world, entity) && Math.random() < 0.4) {
                                    // Use a random slot (1 to 20) of the copied technique
                                    int copiedSlot = 1 + world.f_46441_.m_188503_(20);
                                    // Example: CopiedTechnique 5 with slot 7 gives skill 507,
                                    // which maps back to technique 5 below.
                                    selectedSkill = copiedTech * 100.0 + copiedSlot;
                                    // The cooldown falls in the range 60 to 119 ticks.
                                    cooldown = 60 + world.f_46441_.m_188503_(60);
                                    break;
                                }

                                // Roll is 1 to 20. Rolls 1 to 4 and 12 to 19 pick nothing, as do
                                // rolls whose extra conditions fail, and the loop tries again.
                                double roll = 1 + world.f_46441_.m_188503_(20);
                                if (roll == 20.0) {
                                    // Domain
                                    if (Math.random() < 0.15 && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                                        selectedSkill = 1000120.0;
                                        cooldown = 200;
                                        break;
                                    }
                                } else if (roll == 5.0) {
                                    // Simple Domain
                                    if (!entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
                                        selectedSkill = 1000105.0;
                                        cooldown = 100;
                                        break;
                                    }
                                } else if (roll == 6.0) {
                                    selectedSkill = 1000106.0;
                                    cooldown = 100;
                                    break;
                                } else if (roll == 7.0) {
                                    if (!entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
                                        selectedSkill = 1000107.0;
                                        cooldown = 100;
                                        break;
                                    }
                                } else if (roll == 8.0) {
                                    selectedSkill = 1000108.0;
                                    cooldown = 75;
                                    break;
                                } else if (roll == 9.0) {
                                    if (distance <= 16.0) {
                                        selectedSkill = 1000109.0;
                                        cooldown = 50;
                                        break;
                                    }
                                } else if (roll == 10.0) {
                                    // The condition `>= 0.7` passes 30% of the time.
                                    if (distance <= 24.0 && Math.random() >= 0.7) {
                                        selectedSkill = 1000110.0;
                                        cooldown = 175;
                                        break;
                                    }
                                } else if (roll == 11.0) {
                                    // Interrupt
                                    if (distance < 48.0 && Math.random() < 0.25) {
                                        selectedSkill = 1000111.0;
                                        cooldown = 125;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Execute the selected skill, else fall back
                if (selectedSkill > 0) {
                    AIUtils.setSkill(entity, selectedSkill);
                    // Example: 1000120 / 100 = 10001.2, which truncates to technique 10001; a
                    // copied skill of 507 maps to technique 5.
                    int techId = (int) (selectedSkill / 100.0);
                    CustomTechnique tech = JJCLibraryAPI.getTechnique(techId);
                    if (tech != null) {
                        tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                    }
                    AIUtils.applyCursedTechnique(entity);
                    AIUtils.applyCooldown(entity, cooldown);
                } else {
                    // When nothing is picked, whether because the decision or every roll failed,
                    // this flag is set instead of running a skill.
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                }
                // Cleared after every pick, so the flag only influences a single decision.
                entity.getPersistentData().m_128379_("UseCursedTechnique", false);
            }

            // Passive Techniques
            if (entity.getPersistentData().m_128459_("skill") == 0.0) {
                double distance = aiCtx.getDistanceToTarget();
                boolean isOnPassiveCooldown = LogicCooldownCombatProcedure.execute(entity);

                if (!isOnPassiveCooldown && LogicStartPassiveProcedure.execute(entity)) {
                    double passiveRnd = 0.0;
                    double passiveTick = 50.0;

                    // The branches are tried in order. Example at distance 8: 111 has a 50%
                    // chance, 112 gets 0.5 × 0.75 = 37.5%, and 113 gets 0.125 × 0.25 ≈ 3%.
                    if (distance < 16.0 && Math.random() < 0.50) {
                        passiveRnd = 111.0;
                    } else if (distance < 10.0 && Math.random() < 0.75) {
                        passiveRnd = 112.0;
                    } else if (distance < 48.0 && Math.random() < 0.25) {
                        passiveRnd = 113.0;
                    }

                    if (passiveRnd > 0) {
                        // A passive is stored straight into skill without running a technique. The
                        // 50-tick COOLDOWN_TIME_COMBAT effect keeps the cooldown check above from
                        // allowing another passive until it lapses.
                        entity.getPersistentData().m_128347_("skill", passiveRnd);
                        AIUtils.addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(),
                                (int) passiveTick, 0);
                        AIUtils.applyCursedTechnique(entity);
                    }
                }
            }
        } else {
            // Reached while cnt_target is 6 or less, so the action timer is reset until the target
            // has been engaged long enough.
            aiCtx.resetActionTimer();
        }
    }
}
