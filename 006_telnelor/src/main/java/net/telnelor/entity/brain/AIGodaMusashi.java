/*
 * Controls a two-form boss on each tick. It keeps effects scaled by DATA_form, and when the first
 * form drops below half health it either hands itself to a living Dimple companion for possession
 * or enrages once if that companion is gone. It then picks combat skills on a throttled cycle. The
 * persistent flags DimpleMerging, DimpleDeadEnrage and VengefulCursedSpirit carry the phase state
 * between ticks, and while DimpleMerging is true all combat selection is suspended.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.MathUtils;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.GodaMusashiEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIGodaMusashi<E extends GodaMusashiEntity> extends ExtendedBehaviour<E> {

    public AIGodaMusashi() {
        this.noTimeout();
    }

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

        var world = (ServerLevel) entity.m_9236_();
        MobSystem.tickMob(entity);

        // 1. Constant effects, stronger in the second form
        int strengthLevel = entity.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 1 ? 26 : 14;
        // DATA_form 1 passes 26 instead of 14 with the f_19600_ effect.
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, strengthLevel);
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);

        // 2. Phase transition check below half health
        if (entity.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 0 && entity.m_21223_() < (entity.m_21233_() * 0.5F) && !entity.getPersistentData().m_128471_("DimpleMerging")) {
            String dimpleUUID = entity.getPersistentData().m_128461_("DimpleCompanion");
            // The companion is looked up by the UUID string stored under DimpleCompanion.
            Entity dimple = net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure.execute(world, dimpleUUID);
            
            if (dimple instanceof DimpleEntity dimpleEnt && dimpleEnt.m_6084_()) {
                // With VengefulCursedSpirit set, merging is cleared rather than started, so a
                // living companion is not given this mob to possess.
                if (!entity.getPersistentData().m_128471_("VengefulCursedSpirit")) {
                    entity.getPersistentData().m_128379_("DimpleMerging", true);
                    AIUtils.addEffect(entity, MobEffects.f_19597_, 60, 9);
                    if (!world.m_5776_()) {
                        // The companion receives this mob's id as its possession target and 40
                        // possession ticks; these values are written only when m_5776_ is false.
                        dimpleEnt.m_20088_().m_135381_(DimpleEntity.POSSESSION_TARGET, entity.m_19879_());
                        dimpleEnt.m_20088_().m_135381_(DimpleEntity.POSSESSION_TICKS, 40);
                    }
                } else {
                    entity.getPersistentData().m_128379_("DimpleMerging", false);
                }
            } else {
                // DimpleDeadEnrage makes this long f_19600_ effect a one-time grant when the
                // companion is missing or has m_6084_ false.
                if (!entity.getPersistentData().m_128471_("DimpleDeadEnrage")) {
                    entity.getPersistentData().m_128379_("DimpleDeadEnrage", true);
                    entity.getPersistentData().m_128379_("DimpleMerging", false);
                    AIUtils.addEffect(entity, MobEffects.f_19600_, 9999, 18);
                }
            }
        }

        // 3. Combat logic
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        // While merging, combat is paused and cnt_x is held at 0.
        if (target != null && !entity.getPersistentData().m_128471_("DimpleMerging")) {
            AIUtils.addDouble(entity, "cnt_x", 1);
            // Selection runs every 11 ticks while skill is 0; the counter is reset even when
            // COOLDOWN_TIME_COMBAT then blocks a move.
            if (AIUtils.getDouble(entity, "cnt_x") > 10 && AIUtils.getDouble(entity, "skill") == 0) {
                AIUtils.setDouble(entity, "cnt_x", 0);
                net.mcreator.jujutsucraft.procedures.ResetCounterProcedure.execute(entity);
                
                if (!AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) {
                    double distance = MathUtils.getDistanceToTarget(entity);
                    boolean isPhaseTwo = entity.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 1;

                    // Each option draws its own random number, so the chances chain down the list.
                    // For example, at distance 5 skill 2007 has 0.2, skill 1615 is out of range,
                    // and skill 2015 gets 0.8 × 0.05 = 0.04 if ZONE is present.
                    if (Math.random() < 0.2 && distance < 8) {
                        AIUtils.setSkill(entity, 2007);
                        AIUtils.applyCursedTechnique(entity);
                        AIUtils.applyCombatCooldown(entity, 50);
                    } 
                    else if (isPhaseTwo && Math.random() < 0.25 && distance > 8 && distance < 24) {
                        AIUtils.setSkill(entity, 1615);
                        AIUtils.applyCursedTechnique(entity);
                        AIUtils.applyCombatCooldown(entity, 150);
                    }
                    else if (Math.random() < 0.05 && AIUtils.hasEffect(entity, JujutsucraftModMobEffects.ZONE.get())) {
                        AIUtils.setSkill(entity, 2015);
                        AIUtils.applyCursedTechnique(entity);
                        AIUtils.applyCombatCooldown(entity, 300);
                    }
                    else {
                        // Used when no skill roll succeeds, to request a regular jujutsu attack.
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }
                }
            }
        }

        else {
            AIUtils.setDouble(entity, "cnt_x", 0);
        }
    }
}
