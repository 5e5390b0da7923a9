/*
 * Drives the Vengeful CS Gojo mob each tick. After the shared mob tick and AIActiveProcedure, it
 * forces infinity on and refreshes three effects at maximum duration. With a target, counter cnt_x
 * fires at most every 11th idle tick and picks melee or a Vengeful Limitless sub-skill. That
 * choice depends on whether the mob is tamed, whether the target is the Mahoraga entity and
 * whether the target holds a counter item. An untamed mob facing a Mahoraga whose helmet shows
 * full adaptation may force a domain expansion.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.techniques.vengeful_limitless.VengefulLimitlessTechnique;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.AIDomainLogicProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenPlayerActiveTickInfinityProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIVengefulCSGojo<E extends VengefulCSGojoEntity> extends ExtendedBehaviour<E> {

    public AIVengefulCSGojo() {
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
        if (!entity.m_6084_())
            return;

        ServerLevel world = (ServerLevel) entity.m_9236_();
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();

        MobSystem.tickMob(entity);
        AIActiveProcedure.execute(world, x, y, z, entity);

        LivingEntity targetEntity = BrainUtils.getTargetOfEntity(entity);
        boolean targetIsMahoraga = targetEntity instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
        
        // Check if tamed
        String ownerUUID = entity.getPersistentData().m_128461_("OWNER_UUID");
        // A non-empty OWNER_UUID marks the mob as tamed; tamed mobs never get the Mahoraga
        // override or the domain branch.
        boolean isTamed = !ownerUUID.isEmpty();

        // Permanent Infinity and Stats
        AIUtils.setBoolean(entity, "infinity", true);
        AIUtils.setBoolean(entity, "GojoNoUseInfinity", false);
        WhenPlayerActiveTickInfinityProcedure.execute(entity);

        // Permanent High-Tier Gojo Stats
        AIUtils.addEffect(entity, MobEffects.f_19600_, Integer.MAX_VALUE, 25); // Strength XXVI
        AIUtils.addEffect(entity, MobEffects.f_19606_, Integer.MAX_VALUE, 3);  // Resistance IV
        AIUtils.addEffect(entity, JujutsucraftModMobEffects.SIX_EYES.get(), Integer.MAX_VALUE, 4);

        if (targetEntity != null) {
            // defense is true when the target's m_21205_ stack is the inverted spear or its
            // m_21206_ stack is the black rope. Its only effect is to lower the technique chance
            // from 50% to 30%.
            boolean defense = targetEntity.m_21205_().m_41720_() == JujutsucraftModItems.INVERTED_SPEAR_OF_HEAVEN.get() ||
                             targetEntity.m_21206_().m_41720_() == JujutsucraftModItems.BLACK_ROPE.get();

            AIUtils.addDouble(entity, "cnt_x", 1.0);

            // The counter fires on the tick it passes 10, and only while skill is 0. With no
            // target it is neither counted nor reset, so it resumes where it stopped.
            if (AIUtils.getDouble(entity, "cnt_x") > 10 && AIUtils.getDouble(entity, "skill") == 0) {
                AIUtils.setDouble(entity, "cnt_x", 0.0);
                ResetCounterProcedure.execute(entity);

                // Lower technique chance when the target holds a counter item
                boolean shouldUseTechnique = LogicStartProcedure.execute(entity) && Math.random() <= (defense ? 0.30 : 0.50);

                // For an untamed mob facing Mahoraga, this overrides both the roll and a false
                // LogicStartProcedure result.
                if (targetIsMahoraga && !isTamed) {
                    // Always use a technique against Mahoraga
                    shouldUseTechnique = true;
                }

                if (!shouldUseTechnique) {
                    // Fall back to melee
                    entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                } else {
                    double roll = Math.random();
                    double subSkill = 0;

                    if (isTamed) {
                        // Tamed mobs split roughly in thirds among 4, 6 and 8 (roll 0.5 gives 6);
                        // sub-skill 7 and the domain are never chosen here.
                        subSkill = roll < 0.33 ? 4 : roll < 0.66 ? 6 : 8;
                    } else if (targetIsMahoraga) {
                        // SPECIAL MECHANICS FOR MAHORAGA
                        boolean hasAdaptedToInfinity = false;
                        // Adaptation counts only when the head slot holds one of the two Mahoraga
                        // helmets and its tag value skill205 is at least 100.
                        ItemStack helmet = targetEntity.m_6844_(EquipmentSlot.HEAD);
                        if (helmet.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get() || 
                            helmet.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get()) {
                            if (helmet.m_41784_().m_128459_("skill205") >= 100.0) {
                                hasAdaptedToInfinity = true;
                            }
                        }

                        // The domain (sub-skill 20) needs adaptation, no active domain-expansion
                        // effect and a true AIDomainLogicProcedure result. Through
                        // short-circuiting, that procedure is called only once the first two
                        // conditions hold.
                        if (hasAdaptedToInfinity && !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) && AIDomainLogicProcedure.execute(world, x, y, z, entity)) {
                            // DEPLOY DOMAIN: Unlimited Void
                            subSkill = 20;
                            entity.getPersistentData().m_128379_("ForceDomainExpansion", true);
                        } else {
                            // Not adapted or domain already active
                            subSkill = 7;
                        }
                    } else {
                        // Standard moveset (Weighted for variety)
                        subSkill = roll < 0.25 ? 4 : roll < 0.50 ? 6 : roll < 0.75 ? 7 : 8;
                    }

                    // The skill code is 230000 plus the sub-skill, for example 230020 for the
                    // domain. When the technique is not registered, nothing is cast and no
                    // cooldown is set, although the counter has already been reset.
                    CustomTechnique tech = JJCLibraryAPI.getTechnique(VengefulLimitlessTechnique.TECHNIQUE_ID);
                    if (tech != null) {
                        AIUtils.setSkill(entity, 230000 + subSkill);
                        tech.execute(world, x, y, z, entity);
                        AIUtils.applyCursedTechnique(entity);
                        
                        // High cooldown for skills 7 and 8, lower for the rest
                        int cd = (subSkill == 7 || subSkill == 8) ? (targetIsMahoraga && !isTamed ? 80 : 300) : 100;
                        AIUtils.applyCooldown(entity, cd);
                    }
                }
            }
        }
    }
}
