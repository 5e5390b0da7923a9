/*
 * Drives a VelazquezVergilEntity on each tick while it runs. It refreshes three standing effects,
 * keeps the cursed technique starter in the main hand, and drops any target for which m_7307_ is
 * true. Against a living target it may back-step, and every eleventh targeted tick with no active
 * skill it picks a skill. A passing LogicConfilmDomainProcedure check takes priority over a
 * weighted random pool, and skills numbered 1000200 and up are also run through library technique
 * 10002. Counters and flags are kept in the entity's persistent data.
 */
package net.peldania.entity.brain.voidgenerals;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.voidgenerals.VelazquezVergilEntity;
import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIVelazquezVergil<E extends VelazquezVergilEntity> extends ExtendedBehaviour<E> {

    public AIVelazquezVergil() {
        // No timeout, and shouldKeepRunning always returns true, so once started the behaviour
        // stays active until the brain stops it.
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

        // Effects
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);    // resistance
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 18);   // strength
        AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 2);    // speed

        // Keep the technique starter in the main hand
        ItemStack mainHand = entity.m_6844_(EquipmentSlot.MAINHAND);
        ItemStack starterItem = new ItemStack(JujutsucraftModItems.CURSED_TECHNIQUE_STARTER.get());
        // Only the item types are compared via m_41720_; any other item is replaced by a fresh
        // starter, and m_21409_ is then given 0 for that slot.
        if (mainHand.m_41720_() != starterItem.m_41720_()) {
            entity.m_8061_(EquipmentSlot.MAINHAND, starterItem);
            entity.m_21409_(EquipmentSlot.MAINHAND, 0f);
        }

        LivingEntity target = aiCtx.getTarget();

        // Clearing both the brain target and the local variable sends the rest of this tick into
        // the no-target branch.
        if (target != null && entity.m_7307_(target)) {
            BrainUtils.setTargetOfEntity(entity, null);
            target = null;
        }

        if (target != null && target.m_6084_()) {
            double distance = aiCtx.getDistanceToTarget();

            // Back step
            if (distance < 5 && Math.random() < 0.20 && entity.m_20096_()) {
                entity.getPersistentData().m_128379_("PRESS_S", true);
                WhenBackStepProcedure.execute(world, entity);
                entity.getPersistentData().m_128379_("PRESS_S", false);
                aiCtx.setBackstepTimer(15);
            }

            // Skill cast decision
            entity.getPersistentData().m_128347_("cnt_x", entity.getPersistentData().m_128459_("cnt_x") + 1);
            // cnt_x first exceeds 10 on the eleventh targeted tick and then restarts at 0; while
            // skill is non-zero it keeps counting, so a decision comes as soon as skill returns to
            // 0.
            if (entity.getPersistentData().m_128459_("cnt_x") > 10 && entity.getPersistentData().m_128459_("skill") == 0) {
                entity.getPersistentData().m_128347_("cnt_x", 0);

                // The weapon counters are read before ResetCounterProcedure and restored after it,
                // so they survive the reset.
                double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
                double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");
                ResetCounterProcedure.execute(entity);
                entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
                entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

                boolean domain = LogicConfilmDomainProcedure.execute(world,
                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);

                double selectedSkill = 0;
                int cooldown = 40;

                // A passing domain check wins outright with cooldown 200; the random pool below
                // can also pick 1000220, but with cooldown 250.
                if (domain) {
                    // Domain check passed: cast the domain expansion
                    selectedSkill = 1000220;
                    cooldown = 200;
                } else if (LogicStartProcedure.execute(entity) && Math.random() < 0.75) {
                    // Skill pool: 1000220, 1000205, 1000206, 1000207, 1000210, 3105, 3107
                    for (int index0 = 0; index0 < 256; index0++) {
                        // Rolls 5, 6, 7 and 10 are accepted unconditionally; 20 needs a 15% chance
                        // and no DOMAIN_EXPANSION via m_21023_; 12 and 13 need no SIMPLE_DOMAIN;
                        // any other value retries, up to 256 times. Example: a roll of 12 while
                        // SIMPLE_DOMAIN is present is rejected and rolled again.
                        double roll = 1 + world.f_46441_.m_188503_(20);

                        if (roll == 20 && Math.random() < 0.15 && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                            selectedSkill = 1000220;
                            cooldown = 250;
                            break;
                        } else if (roll == 5) {
                            selectedSkill = 1000205;
                            cooldown = 50;
                            break;
                        } else if (roll == 6) {
                            selectedSkill = 1000206;
                            cooldown = 50;
                            break;
                        } else if (roll == 7) {
                            selectedSkill = 1000207;
                            cooldown = 120;
                            break;
                        } else if (roll == 10) {
                            selectedSkill = 1000210;
                            cooldown = 150;
                            break;
                        } else if (roll == 12 && !entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
                            selectedSkill = 3105;
                            cooldown = 100;
                            break;
                        } else if (roll == 13 && !entity.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
                            selectedSkill = 3107;
                            cooldown = 100;
                            break;
                        }
                    }
                }

                // Zero means nothing was picked, because a gate failed or all 256 rolls were
                // rejected, and the entity is flagged for TriggerJujutsuAttack instead.
                if (selectedSkill > 0) {
                    AIUtils.setSkill(entity, selectedSkill);

                    // Custom technique skills (1000200 and up) are run through the library technique
                    if (selectedSkill >= 1000200) {
                        // Example: 1000207 passes the threshold and runs technique 10002, while
                        // 3105 and 3107 skip it; a null lookup skips the call, and the skill stays
                        // set either way.
                        CustomTechnique tech = JJCLibraryAPI.getTechnique(10002);
                        if (tech != null)
                            tech.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                    }

                    // The cooldown is applied to every chosen skill, whether or not it was routed
                    // through the library technique.
                    AIUtils.applyCursedTechnique(entity);
                    AIUtils.applyCooldown(entity, cooldown);
                } else {
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                }
            }
        } else {
            // Only the action timer is reset here; cnt_x keeps its value, so a partial count
            // carries over to the next target.
            aiCtx.resetActionTimer();
        }
    }
}
