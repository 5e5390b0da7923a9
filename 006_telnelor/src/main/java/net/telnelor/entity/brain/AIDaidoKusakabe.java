/*
 * Drives the combat of a living DaidoKusakabeEntity on every tick, with no timeout and no stop
 * condition of its own. It refreshes three effects and backsteps when its target is attacking from
 * closer than 7.0. A persistent "skill" value of 1 runs MahoragaCutTheWorldProcedure. Otherwise,
 * while a target exists, the "cnt_x" counter climbs until it passes 10, and the code then either
 * sets "TriggerJujutsuAttack" during combat cooldown or picks a skill at random and applies a
 * cooldown.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.MathUtils;
import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.MahoragaCutTheWorldProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.SwordItem;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIDaidoKusakabe<E extends DaidoKusakabeEntity> extends ExtendedBehaviour<E> {

    public AIDaidoKusakabe() {
        noTimeout();
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return List.of();
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        // Always true, so once started this behaviour never ends by itself.
        return true;
    }

    @Override
    protected void tick(E entity) {
        if (!entity.m_6084_())
            return;
        ServerLevel world = (ServerLevel) entity.m_9236_();
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        // The captured position is used only by MahoragaCutTheWorldProcedure below.
        double z = entity.m_20189_();

        MobSystem.tickMob(entity);
        AIUtils.addEffect(entity, MobEffects.f_19606_, 10, 3);
        AIUtils.addEffect(entity, MobEffects.f_19600_, 10, 24);
        AIUtils.addEffect(entity, MobEffects.f_19603_, Integer.MAX_VALUE, 2);

        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target != null) {
            double distance = MathUtils.getDistanceToTarget(entity);
            // The target counts as attacking when its persistent "skill" is non-zero or its
            // "attack" flag is set.
            boolean targetAttacking = target.getPersistentData().m_128459_("skill") != 0.0
                    || target.getPersistentData().m_128471_("attack");

            if (targetAttacking && distance < 7.0 && entity.m_20096_()) {
                // Dodge/BackStep
                AIUtils.setBoolean(entity, "PRESS_S", true);
                WhenBackStepProcedure.execute(world, entity);
                AIUtils.setBoolean(entity, "PRESS_S", false);
                AIUtils.setDouble(entity, "cnt_backstep", 20.0);
            }
        }

        if (AIUtils.getDouble(entity, "skill") == 1.0) {
            MahoragaCutTheWorldProcedure.execute(world, x, y, z, entity);
        } else if (target != null) {
            // Counts ticks while a target exists and skill is not 1; the branch at the end resets
            // it when there is no target.
            AIUtils.addDouble(entity, "cnt_x", 1.0);

            // Starting from 0, the check passes on the 11th increment. The counter is reset before
            // the cooldown test, so during cooldown "TriggerJujutsuAttack" is set once every 11
            // ticks.
            if (AIUtils.getDouble(entity, "cnt_x") > 10.0 && AIUtils.getDouble(entity, "skill") == 0.0) {
                AIUtils.setDouble(entity, "cnt_x", 0.0);
                ResetCounterProcedure.execute(entity);

                if (AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) {
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    return;
                }

                // RANDOM GENERATION LOGIC
                boolean hasSword = entity.m_21205_().m_41720_() instanceof SwordItem;
                double chosenSkill = 0;
                double cooldown = 100.0;

                double roll = Math.random();
                // With a sword, rolls below 0.33 give skill 1. Without a sword the first branch is
                // skipped, so a roll of 0.2 falls to 3105, which then covers 66% of rolls, and
                // 3107 covers the other 34%.
                if (hasSword && roll < 0.33) {
                    // 33% Chance for Cut the World (Only if holding Sword)
                    chosenSkill = 1;
                    cooldown = 250.0;
                } else if (roll < 0.66) {
                    // Skill 3105 below a roll of 0.66
                    chosenSkill = 3105;
                    cooldown = 100.0;
                } else {
                    // Remaining 34% for skill 3107
                    chosenSkill = 3107;
                    cooldown = 100.0;
                }

                if (chosenSkill > 0) {
                    AIUtils.setSkill(entity, chosenSkill);
                    AIUtils.applyCursedTechnique(entity);
                    // Skill 1 gets a 250 cooldown, and both other skills get 100.
                    AIUtils.applyCombatCooldown(entity, (int) cooldown);
                } else {
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                }
            }
        } else {
            AIUtils.setDouble(entity, "cnt_x", 0.0);
        }
    }
}
