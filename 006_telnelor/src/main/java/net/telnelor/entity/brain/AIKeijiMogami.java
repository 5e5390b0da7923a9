/*
 * Runs the Keiji Mogami combat brain on each server tick, with the logic in static tickHost so
 * other living entities can reuse it. A first-tick setup grants soul perception and, for a
 * possessed host, backs up its attribute bases. After that the tier is derived from MobCursePower,
 * and only when the tier changes are attributes, permissions and grade rewritten. Effects are
 * refreshed every tick. With a target the code may dodge, run a host technique, and on a
 * per-entity counter choose between two partial-possession skills and melee. All state lives in
 * the entity's persistent data, so it carries over between ticks.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.AIUtils;
import net.api.util.MathUtils;
import net.telnelor.entity.mob.KeijiMogamiEntity;
import net.telnelor.techniques.partial_possession.PartialPossessionTechnique;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIKeijiMogami<E extends KeijiMogamiEntity> extends ExtendedBehaviour<E> {

    // Minimum cursed energy for each tier (index = tier, 0..20)
    private static final double[] CE_THRESHOLDS = {
        0, 3000, 3300, 3600, 3900, 4200, 4500, 4800, 5100, 5400, 8000, 9000, 10000, 11000, 12000, 13000, 14000, 15000, 16000, 17000, 18000
    };

    // Strength amplifier for each tier, up to amp 34 at tier 20
    private static final int[] DAMAGE_AMPS = {
        10, 14, 15, 15, 16, 16, 17, 17, 18, 18, 19, 20, 21, 22, 20, 23, 24, 26, 27, 28, 34
    };

    /**
     * noTimeout, the empty memory requirement list and shouldKeepRunning returning true together
     * keep this behaviour ticking for as long as the brain runs it, with no memory needed to
     * start.
     */
    public AIKeijiMogami() {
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
        // Delegate to static implementation
        tickHost(entity);
    }
    
    /**
     * Public static implementation for AI tick logic, callable by other mobs.
     */
    public static void tickHost(LivingEntity entity) {
        // Returns early for entities that fail the first check and on client-side levels; the cast
        // to ServerLevel below depends on the second check.
        if (!entity.m_6084_() || entity.m_9236_().m_5776_()) return;
        
        ServerLevel world = (ServerLevel) entity.m_9236_();
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();
        
        // Read once and reused below: it decides whether stats are backed up, blocks host
        // technique use, and adds a fixed amount to the attack delay.
        boolean isPossessed = entity.getPersistentData().m_128471_("MogamiPossessed");
        
        // Lazy AI Init and Backup
        if (!entity.getPersistentData().m_128471_("MogamiAIInitialized")) {
            entity.getPersistentData().m_128379_("MogamiAIInitialized", true);
            PermissionsAPI.grantSoulPerception(entity);
            
            // Backup original host stats (only if possessed)
            if (isPossessed) {
                // Runs once per entity. Each attribute is backed up only if the entity has it. A
                // missing backup makes every later rescale fall back to the Mogami default for
                // that stat, so the values saved here must be the host's own, taken before any
                // tier bonus.
                if (entity.m_21051_(Attributes.f_22276_) != null) entity.getPersistentData().m_128347_("HostOriginalMaxHP", entity.m_21133_(Attributes.f_22276_));
                if (entity.m_21051_(Attributes.f_22281_) != null) entity.getPersistentData().m_128347_("HostOriginalDamage", entity.m_21133_(Attributes.f_22281_));
                if (entity.m_21051_(Attributes.f_22284_) != null) entity.getPersistentData().m_128347_("HostOriginalArmor", entity.m_21133_(Attributes.f_22284_));
                if (entity.m_21051_(Attributes.f_22285_) != null) entity.getPersistentData().m_128347_("HostOriginalToughness", entity.m_21133_(Attributes.f_22285_));
                if (entity.m_21051_(Attributes.f_22279_) != null) entity.getPersistentData().m_128347_("HostOriginalSpeed", entity.m_21133_(Attributes.f_22279_));
                if (entity.m_21051_(Attributes.f_22278_) != null) entity.getPersistentData().m_128347_("HostOriginalKnockbackResist", entity.m_21133_(Attributes.f_22278_));
            }
        }
        
        MobSystem.tickMob(entity);

        // 1. GRADE SCALING
        double currentCE = entity.getPersistentData().m_128459_("MobCursePower");
        // Scans from tier 20 down and stops at the first threshold not above currentCE, so
        // CE_THRESHOLDS must stay ascending. For example, 5000 CE skips 20..8 (5100 and up) and
        // stops at tier 7 (4800). Any CE below 3000, even a negative one, leaves the tier at 0.
        int mogamiTier = 0;
        for (int i = 20; i >= 0; i--) {
            if (currentCE >= CE_THRESHOLDS[i]) {
                mogamiTier = i;
                break;
            }
        }
        
        // A missing key is treated as -1, so a fresh entity is always scaled on its first tick,
        // even at tier 0.
        int lastKnownTier = entity.getPersistentData().m_128441_("lastKnownMogamiTier") ? entity.getPersistentData().m_128451_("lastKnownMogamiTier") : -1;
        
        if (mogamiTier != lastKnownTier) {
            entity.getPersistentData().m_128405_("lastKnownMogamiTier", mogamiTier);
            
            // Retrieve base stats (either original host backup or default Mogami base)
            double baseMaxHealth = entity.getPersistentData().m_128441_("HostOriginalMaxHP") ? entity.getPersistentData().m_128459_("HostOriginalMaxHP") : 300.0;
            // Each base is the host backup when that key exists, otherwise the default on the same
            // line, so a non-possessed Mogami scales from 300, 10, 4, 0, 0.3 and 0.5.
            double baseDamage = entity.getPersistentData().m_128441_("HostOriginalDamage") ? entity.getPersistentData().m_128459_("HostOriginalDamage") : 10.0;
            double baseArmor = entity.getPersistentData().m_128441_("HostOriginalArmor") ? entity.getPersistentData().m_128459_("HostOriginalArmor") : 4.0;
            double baseToughness = entity.getPersistentData().m_128441_("HostOriginalToughness") ? entity.getPersistentData().m_128459_("HostOriginalToughness") : 0.0;
            double baseSpeed = entity.getPersistentData().m_128441_("HostOriginalSpeed") ? entity.getPersistentData().m_128459_("HostOriginalSpeed") : 0.3;
            double baseKnockbackResist = entity.getPersistentData().m_128441_("HostOriginalKnockbackResist") ? entity.getPersistentData().m_128459_("HostOriginalKnockbackResist") : 0.5;

            // Per-tier scaling:
            // 30 HP, +1 DMG, +1 ARMOR, +0.25 TOUGHNESS, +0.005 SPEED, +0.025 KB RES per tier
            double newMaxHealth = baseMaxHealth + (mogamiTier * 30.0);
            // Bonuses are added to the fixed bases, not to current values, so repeated tier
            // changes never stack. For example, tier 7 from defaults gives 300+210=510, 10+7=17
            // and 4+7=11.
            double newDamage = baseDamage + (mogamiTier * 1.0);
            double newArmor = baseArmor + (mogamiTier * 1.0);
            double newToughness = baseToughness + (mogamiTier * 0.25);
            double newSpeed = baseSpeed + (mogamiTier * 0.005);
            double newKnockbackResist = baseKnockbackResist + (mogamiTier * 0.025);
            
            if (entity.m_21051_(Attributes.f_22276_) != null) {
                // The old maximum is read before the base is overwritten. Only a rise is passed to
                // m_5634_: going from 480 to 510 passes 30, while a drop passes nothing.
                double oldMax = entity.m_21233_();
                entity.m_21051_(Attributes.f_22276_).m_22100_(newMaxHealth);
                if (newMaxHealth > oldMax) {
                    entity.m_5634_((float)(newMaxHealth - oldMax));
                }
            }
            if (entity.m_21051_(Attributes.f_22281_) != null) {
                entity.m_21051_(Attributes.f_22281_).m_22100_(newDamage);
            }
            if (entity.m_21051_(Attributes.f_22284_) != null) {
                entity.m_21051_(Attributes.f_22284_).m_22100_(newArmor);
            }
            if (entity.m_21051_(Attributes.f_22285_) != null) {
                entity.m_21051_(Attributes.f_22285_).m_22100_(newToughness);
            }
            if (entity.m_21051_(Attributes.f_22279_) != null) {
                entity.m_21051_(Attributes.f_22279_).m_22100_(newSpeed);
            }
            if (entity.m_21051_(Attributes.f_22278_) != null) {
                entity.m_21051_(Attributes.f_22278_).m_22100_(newKnockbackResist);
            }

            // These grants repeat on every tier change. Nothing in this method removes a grant
            // when the tier falls.
            PermissionsAPI.grantCombatType(entity);
            PermissionsAPI.grantSpeedAttack(entity);
            PermissionsAPI.grantRunningAttack(entity);
            
            // The thresholds add up: tier 10 also receives the tier-5 grant, and tier 15 receives
            // every grant in this block.
            if (mogamiTier >= 5) {
                PermissionsAPI.grantJumpingAttack(entity);
            }
            if (mogamiTier >= 10) {
                PermissionsAPI.grantOverheadAttack(entity);
                PermissionsAPI.grantCRT(entity, true);
                PermissionsAPI.grantSimpleDomain(entity);
                PermissionsAPI.grantDomainAmplification(entity);
            }
            if (mogamiTier >= 15) {
                PermissionsAPI.grantBlackFlash(entity);
            }
            
            // Grade level rises 2 per tier from 13, so tier 7 gives 27; tier 20 is set to 50
            // instead of 53 before being stored as a number and as MobSystem's grade name.
            double gradeLevel = 13.0 + (mogamiTier * 2.0);
            if (mogamiTier >= 20) gradeLevel = 50.0;
            
            entity.getPersistentData().m_128359_("JujutsuGrade", MobSystem.getGradeName(gradeLevel));
            entity.getPersistentData().m_128347_("JujutsuGradeLevel", gradeLevel);
        }

        // 2. ENHANCED POSSESSION MECHANIC
        // Check if possessed OR has already possessed something
        boolean isActivePossession = isPossessed || entity.getPersistentData().m_128471_("HasPossessed");

        // The stronger of the host's stored amplifier and this tier's DAMAGE_AMPS entry wins, plus
        // 2 while possessing. For example, tier 7 with no HostStrength gives 17, or 19 when
        // possessing. It is re-added every tick with a 40-tick duration.
        int hostStr = entity.getPersistentData().m_128451_("HostStrength");
        int myStr = DAMAGE_AMPS[mogamiTier];
        int finalStr = Math.max(hostStr, myStr);
        if (isActivePossession) finalStr += 2; // Bonus while controlling host
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, finalStr);
        
        int hostRes = entity.getPersistentData().m_128451_("HostResistance");
        // Tier adds one level per 5 tiers, capped at 3, and the total is capped at 3 again after
        // the possession bonus. For example, tier 12 while possessing gives min(2+1,3)=3.
        int myRes = Math.min(mogamiTier / 5, 3); 
        int finalRes = Math.max(hostRes, myRes);
        if (isActivePossession) finalRes += 1;
        finalRes = Math.min(finalRes, 3);
        
        // The effect is replaced only when its current amplifier differs from finalRes; a matching
        // one is left untouched.
        if (AIUtils.hasEffect(entity, MobEffects.f_19606_)) {
            if (entity.m_21124_(MobEffects.f_19606_).m_19564_() != finalRes) {
                AIUtils.removeEffect(entity, MobEffects.f_19606_);
                AIUtils.addEffect(entity, MobEffects.f_19606_, 40, finalRes);
            }
        } else {
            AIUtils.addEffect(entity, MobEffects.f_19606_, 40, finalRes);
        }

        // Inherit Host Buffs
        int hostSpeed = entity.getPersistentData().m_128451_("HostSpeed");
        // Host speed and jump buffs carry over only when the key exists and is non-negative, one
        // amplifier above the stored value, so HostSpeed 0 gives amplifier 1.
        if (entity.getPersistentData().m_128441_("HostSpeed") && hostSpeed >= 0) AIUtils.addEffect(entity, MobEffects.f_19596_, 40, hostSpeed + 1);
        int hostJump = entity.getPersistentData().m_128451_("HostJump");
        if (entity.getPersistentData().m_128441_("HostJump") && hostJump >= 0) AIUtils.addEffect(entity, MobEffects.f_19603_, 40, hostJump + 1);

        // Permission Sync: Double Jump (High Tiers)
        if (mogamiTier >= 10) {
            // From tier 10 upward the double-jump effect is refreshed at amplifier 2 every tick.
            AIUtils.addEffect(entity, JujutsucraftModMobEffects.DOUBLE_JUMP_EFFECT.get(), 40, 2);
        }


        // 3. TECHNIQUE & COMBAT LOGIC
        LivingEntity target = null;
        // A target is looked up only for Mob instances: through the SmartBrain memory when that
        // brain is in use, and through m_5448_ otherwise. Any other LivingEntity always takes the
        // no-target branch.
        if (entity instanceof Mob mob) {
            if (mob.m_6274_() instanceof SmartBrain) {
                target = BrainUtils.getTargetOfEntity(mob);
            } else {
                target = mob.m_5448_();
            }
        }

        if (target != null) {
            double distance = MathUtils.getDistanceToTarget(entity);

            // --- ADVANCED BEHAVIOUR: DODGE ---
            boolean targetAttacking = target.getPersistentData().m_128459_("skill") != 0 || target.getPersistentData().m_128471_("attack");
            // A dodge needs four things: the target mid-attack (skill nonzero or attack flag set),
            // a distance under 6.0, the m_20096_ check, and PRESS_S clear. PRESS_S is held true
            // only around the backstep call, and a 10-tick effect at amplifier 9 follows.
            if (targetAttacking && distance < 6.0 && entity.m_20096_() && !AIUtils.getBoolean(entity, "PRESS_S")) {
                AIUtils.setBoolean(entity, "PRESS_S", true);
                WhenBackStepProcedure.execute(world, entity);
                AIUtils.setBoolean(entity, "PRESS_S", false);
                AIUtils.addEffect(entity, MobEffects.f_19596_, 10, 9);
            }

            // --- TECHNIQUE UNLOCKING & EXECUTION ---
            boolean hasHostTech = entity.getPersistentData().m_128441_("HostTechniqueID") && !isPossessed;
            // A host technique is used only when HostTechniqueID exists and the entity is not
            // possessed. It runs on every tick that has a target, separately from the
            // counter-timed attacks below.
            if (hasHostTech) {
                // Execute host technique logic
                JJCLibraryAPI.executeTechniqueAI(world, x, y, z, entity, entity.getPersistentData().m_128451_("HostTechniqueID"));
            }

            // Basic Attack Logic (Jujutsu Melee)
            AIUtils.addDouble(entity, "mogami_cnt_x", 1.0);
            // The delay shrinks by 0.45 per tier from 12, with a floor of 3. It is then halved in
            // final stand, raised by 15 when possessed and multiplied by 4 with a host technique,
            // in that order. For example, tier 7 gives 8.85, or 35.4 with a host technique.
            // Possessed and host technique exclude each other, so +15 and ×4 never combine.
            double attackDelay = Math.max(12.0 - (mogamiTier * 0.45), 3.0);
            
            // Final stand
            boolean isFinalStand = entity.getPersistentData().m_128471_("MogamiFinalStand");
            if (isFinalStand) {
                attackDelay *= 0.5; // Attack more frequently in final stand
            }

            if (isPossessed) {
                // Longer delay while possessed
                attackDelay += 15;
            }
            if (hasHostTech) {
                attackDelay *= 4.0; // Even longer delay if Mogami is purely acting on a host technique
            }

            // The counter fires on the first tick it exceeds the delay while skill is 0, for
            // example on tick 9 for a delay of 8.85. It is reset here whether or not an attack
            // follows.
            if (AIUtils.getDouble(entity, "mogami_cnt_x") > attackDelay && AIUtils.getDouble(entity, "skill") == 0.0) {
                AIUtils.setDouble(entity, "mogami_cnt_x", 0.0);

                // ATTACK DECISION
                if (LogicStartProcedure.execute(entity)) {
                    // Targets at 8.0 or closer get Dismantle on 60% of rolls, farther ones get
                    // Cleave on 75%, and any other roll leaves skillId 0. Cooldowns drop 2 per
                    // tier: tier 7 gives 56 and 36, and the floor of 10 below keeps them at 10 or
                    // more.
                    double roll = Math.random();
                    double skillId = 0;
                    int cooldown = 100;

                    // Weighted choice by distance; most close-range attacks go to Dismantle (4)
                    if (distance <= 8.0 && roll < 0.60) {
                        skillId = 4; // DISMANTLE
                        cooldown = 70 - (mogamiTier * 2); // Faster cooldowns at higher tiers
                    } else if (distance > 8.0 && roll < 0.75) {
                        skillId = 3; // CLEAVE
                        cooldown = 50 - (mogamiTier * 2); // Faster cooldowns at higher tiers
                    }

                    if (skillId > 0) {
                        // EXECUTE JUJUTSU TECHNIQUES FOR MOBS
                        ResetCounterProcedure.execute(entity);
                        // The skill code is 240000 plus the id (240004 or 240003) and is set
                        // before tech.execute. If the technique is not registered, the
                        // cursed-technique step and the cooldown still apply.
                        AIUtils.setSkill(entity, 240000 + skillId);
                        CustomTechnique tech = JJCLibraryAPI.getTechnique(PartialPossessionTechnique.TECHNIQUE_ID);
                        if (tech != null) {
                            tech.execute(world, x, y, z, entity);
                        }
                        AIUtils.applyCursedTechnique(entity);
                        AIUtils.applyCooldown(entity, Math.max(cooldown, 10));
                    } else if (!isPossessed && !hasHostTech) {
                        // Melee (only if not pushing host kit)
                        ResetCounterProcedure.execute(entity);
                        // Melee is requested only through the TriggerJujutsuAttack flag, and never
                        // for possessed entities or entities using a host technique.
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }
                } else {
                    // Melee attack otherwise (ONLY IF NOT PUSHING HOST KIT)
                    if (!isPossessed && !hasHostTech) {
                        // The same melee request applies when LogicStartProcedure returns false.
                        ResetCounterProcedure.execute(entity);
                        entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                    }
                }
            }
        } else {
            // Losing the target resets the counter, so the delay always counts from the tick a
            // target is found.
            AIUtils.setDouble(entity, "mogami_cnt_x", 0.0);
        }
    }
}
