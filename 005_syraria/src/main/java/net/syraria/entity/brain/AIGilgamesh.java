/*
 * SmartBrainLib behaviour that drives this mob's combat on every server tick, with no memory
 * requirements and no end. Its state lives in persistent data: an Arrogance value that rises while
 * a living target exists, a cnt_x counter that paces skill choices, the current hover animation
 * name, and flags for the Ea sword. At full Arrogance the mob hovers just above the ground and
 * picks only from three skill ids. Below full it may also equip the Ea sword, which is removed
 * again once skill 270010 has run and ended.
 */
package net.syraria.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.init.Items;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.SyncGilgameshAnimPacket;
import net.syraria.techniques.KingOfHeroesTechnique;
import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.MathUtils;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIGilgamesh<E extends GilgameshEntity> extends ExtendedBehaviour<E> {
    
    public AIGilgamesh() {
        // With no timeout the behaviour is never stopped for running too long, and
        // shouldKeepRunning always returning true keeps it going as well.
        super.noTimeout();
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
        // Dead mobs skip everything, including the Arrogance and counter updates.
        if (!entity.m_6084_()) return;
        
        // The cast assumes the brain only ticks on the server. The position is captured before any
        // movement this tick and is later passed to the technique.
        ServerLevel level = (ServerLevel)entity.m_9236_();
        double x = entity.m_20185_();
        double y = entity.m_20186_();
        double z = entity.m_20189_();
        
        MobSystem.tickMob(entity);
        
        // Re-applied on every tick with a 40-tick duration and the fixed amplifiers shown.
        AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3); 
        AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 35); 
        AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 2); 

        LivingEntity target = BrainUtils.getTargetOfEntity(entity);

        // --- ROYAL ARROGANCE MECHANIC ---
        // Arrogance builds by 0.5 per tick while he has a living target (full after 200 ticks) and drains otherwise.
        float arrogance = entity.getPersistentData().m_128457_("GilgameshArrogance");
        // Drain is twice the build rate, so from full it empties in 100 ticks without a target;
        // the value is clamped to 0–100 and saved every tick.
        if (target != null && target.m_6084_()) {
            arrogance = Math.min(100.0f, arrogance + 0.5f);
        } else {
            arrogance = Math.max(0.0f, arrogance - 1.0f);
        }
        entity.getPersistentData().m_128350_("GilgameshArrogance", arrogance);

        // --- THE DIGITAL CHARIOT (Only when Arrogance is full 100%) ---
        if (arrogance >= 100.0f && !entity.m_6047_()) {
            entity.m_274367_(1.2f); // Higher step height while hovering
            
            // m_45756_ is true when the box is free of collisions, so this is true when something
            // solid lies within 0.8 blocks below the mob.
            boolean hasGroundNearby = !level.m_45756_(entity, entity.m_20191_().m_82386_(0, -0.8, 0));
            // Applied only while the mob is not moving upward, so jumps are not damped; gravity is
            // switched off and fall distance cleared so landing after a hover does no fall damage.
            if (hasGroundNearby && entity.m_20184_().f_82480_ <= 0.0) {
                entity.m_20242_(true); 
                entity.f_19789_ = 0.0f; 
                
                // Band logic: something solid within 0.4 below means too low, so the mob rises at
                // 0.05; nothing within 0.6 means too high, so it sinks at 0.05; otherwise vertical
                // speed is zeroed. Example: ground 0.5 below triggers neither, so the mob holds
                // that height.
                boolean needsUp = !level.m_45756_(entity, entity.m_20191_().m_82386_(0, -0.4, 0)); 
                boolean needsDown = level.m_45756_(entity, entity.m_20191_().m_82386_(0, -0.6, 0)); 
                
                if (needsUp) {
                    entity.m_20334_(entity.m_20184_().f_82479_, 0.05, entity.m_20184_().f_82481_); 
                } else if (needsDown) {
                    entity.m_20334_(entity.m_20184_().f_82479_, -0.05, entity.m_20184_().f_82481_); 
                } else {
                    entity.m_20334_(entity.m_20184_().f_82479_, 0.0, entity.m_20184_().f_82481_);
                }
            } else {
                // With no ground within 0.8, or while moving up, gravity returns so the mob falls
                // back into range.
                entity.m_20242_(false); 
            }

            String targetAnim = "anomalies_fate:gilgamesh_hover_idle";
            // Java binds the trailing && arrogance < 100 to the counter group only; inside this
            // branch arrogance is at least 100, so only a non-zero skill value can make this true.
            boolean isUsingJjcSkill = AIUtils.getDouble(entity, "skill") != 0.0 || (AIUtils.getDouble(entity, "cnt1") != 0.0 || AIUtils.getDouble(entity, "cnt2") != 0.0 || AIUtils.getDouble(entity, "cnt3") != 0.0 || AIUtils.getDouble(entity, "cnt4") != 0.0 || AIUtils.getDouble(entity, "cnt5") != 0.0 || AIUtils.getDouble(entity, "cnt6") != 0.0) && arrogance < 100.0f;
            
            // Stop the hover animation while a skill is active; the counters only count below full Arrogance
            if (isUsingJjcSkill) {
                String currentAnim = AIUtils.getString(entity, "GilgameshCurrentAnim");
                if (currentAnim != null && currentAnim.startsWith("anomalies_fate:gilgamesh_hover")) {
                    if (!level.m_5776_()) {
                        // Sends STOP to players tracking the mob and clears the stored name, so
                        // the stop goes out once instead of every tick.
                        AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new SyncGilgameshAnimPacket(entity.m_19879_(), "STOP", 10, false));
                        AIUtils.setString(entity, "GilgameshCurrentAnim", "");
                    }
                }
            } else {
                String currentAnim = AIUtils.getString(entity, "GilgameshCurrentAnim");
                // Sends only when the stored name differs, so the hover animation packet goes out
                // once per change.
                if (!currentAnim.equals(targetAnim)) {
                    if (!level.m_5776_()) {
                        AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new SyncGilgameshAnimPacket(entity.m_19879_(), targetAnim, 10, true));
                        AIUtils.setString(entity, "GilgameshCurrentAnim", targetAnim);
                    }
                }
            }
        } else {
            // Leaving hover mode restores gravity, lowers step height back to 0.6 if it was
            // raised, and stops any hover animation still recorded.
            entity.m_20242_(false); 
            if (entity.m_274421_() > 0.6f) entity.m_274367_(0.6f);
            
            String currentAnim = AIUtils.getString(entity, "GilgameshCurrentAnim");
            if (currentAnim != null && currentAnim.startsWith("anomalies_fate:gilgamesh_hover")) {
                if (!level.m_5776_()) {
                    AnomaliesMobsNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new SyncGilgameshAnimPacket(entity.m_19879_(), "STOP", 10, false));
                    AIUtils.setString(entity, "GilgameshCurrentAnim", "");
                }
            }
        }

        if (target != null && target.m_6084_()) {
            // Pacing: cnt_x grows by one per tick while a living target exists, and a choice is
            // tried once it passes 10, on the 11th tick after a reset.
            AIUtils.addDouble(entity, "cnt_x", 1);

            if (AIUtils.getDouble(entity, "cnt_x") > 10.0) {
                // While a skill runs or Ea is held, cnt_x keeps climbing, so a new choice happens
                // on the first tick both conditions clear.
                if (AIUtils.getDouble(entity, "skill") == 0.0 && !AIUtils.getBoolean(entity, "GilgameshEquippedEa")) {
                    AIUtils.setDouble(entity, "cnt_x", 0.0);
                    ResetCounterProcedure.execute(entity);

                    // No skill is picked under the combat cooldown effect; the else branch below
                    // handles that case.
                    if (!AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) {
                        double distance = MathUtils.getDistanceToTarget(entity);
                        double chosenSkill = 0.0;
                        double cooldown = 100.0;
                        double roll = Math.random();
                        
                        // Example at full Arrogance: distance 12 and roll 0.2 picks 270008;
                        // distance 5 and roll 0.2 fails the first test and picks 270006; roll 0.7
                        // picks 270007.
                        if (arrogance >= 100.0f) {
                            // Full Arrogance: only skills, never the Ea sword
                            if (distance > 10.0 && roll < 0.30) { 
                                chosenSkill = 270008.0;
                                cooldown = 400.0; 
                            } else if (roll < 0.50) { 
                                chosenSkill = 270006.0;
                                cooldown = 200.0; 
                            } else { 
                                chosenSkill = 270007.0;
                                cooldown = 40.0; 
                            }
                        } else {
                            // Base behaviour: a skill, or otherwise equip the Ea sword
                            if (distance > 8.0 && roll < 0.25) { 
                                chosenSkill = 270006.0;
                                cooldown = 150.0; 
                            } else if (distance > 10.0 && roll < 0.40) { 
                                chosenSkill = 270008.0;
                                cooldown = 400.0; 
                            } else if (roll < 0.80) { 
                                chosenSkill = 270007.0;
                                cooldown = 100.0; 
                            } else { 
                                entity.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.SWORD_OF_RUPTURE.get()));
                                AIUtils.setBoolean(entity, "GilgameshEquippedEa", true);
                                AIUtils.setBoolean(entity, "GilgameshFiredEa", false);
                                // Setting cnt_x to -100 puts the next choice 111 ticks away, on
                                // top of the GilgameshEquippedEa guard that already blocks choices
                                // while Ea is held.
                                AIUtils.setDouble(entity, "cnt_x", -100.0);
                            }
                        }

                        // chosenSkill stays 0 only on the Ea branch. The skill id is stored before
                        // the technique executes at the position captured at the start of the
                        // tick, and the cooldown is applied afterwards.
                        if (chosenSkill > 0.0) {
                            AIUtils.setSkill(entity, chosenSkill);
                            CustomTechnique tech = JJCLibraryAPI.getTechnique(KingOfHeroesTechnique.TECHNIQUE_ID); 
                            if (tech != null) tech.execute(level, x, y, z, entity);
                            AIUtils.applyCursedTechnique(entity);
                            AIUtils.applyCombatCooldown(entity, (int)cooldown);
                        } else if (arrogance < 100.0f) {
                            entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                        }
                    } else {
                        // On cooldown this returns early, so the Ea unequip check below is skipped
                        // for this tick; cnt_x was already reset, so the next attempt comes 11
                        // ticks later.
                        if (arrogance < 100.0f) {
                            entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
                        }
                        return;
                    }
                }
            }
        } else {
            // Losing the target resets the pacing counter, so a new target waits the full 11
            // ticks.
            AIUtils.setDouble(entity, "cnt_x", 0.0);
        }

        // --- Unequip Ea once skill 270010 has fired and finished ---
        if (AIUtils.getBoolean(entity, "GilgameshEquippedEa")) {
            double currentSkill = AIUtils.getDouble(entity, "skill");
            if (currentSkill == 270010.0) {
                AIUtils.setBoolean(entity, "GilgameshFiredEa", true);
            } else if (currentSkill == 0.0 && AIUtils.getBoolean(entity, "GilgameshFiredEa")) {
                entity.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_); 
                AIUtils.setBoolean(entity, "GilgameshEquippedEa", false);
                AIUtils.setBoolean(entity, "GilgameshFiredEa", false);
                AIUtils.applyCombatCooldown(entity, 600); 
            }
        }
    }
}
