/*
 * Runs a Ten Shadows fighter's combat loop each tick as a SmartBrainLib behaviour, keeping all of
 * its state in the entity's persistent data. On the first tick it seeds the
 * TenShadowsTechnique1–14 values and flags, and on every tick it refreshes three effects. While a
 * living, non-allied target exists it counts engaged ticks in cnt_x; when that count passes 10 and
 * skill is 0, it derives the Mahoraga, Agito and domain flags, resets counters, picks a skill id
 * and fires the matching procedure. Without a target it counts idle ticks in cnt_rest and recalls
 * the shadows after 120 of them.
 */
package net.peldania.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.peldania.entity.mob.FullPotentialMegumiEntity;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.ai.MobAIContext;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIDomainLogicProcedure;
import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueFushiguroProcedure;
import net.mcreator.jujutsucraft.procedures.DespawnTenShadowsTechniqueProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.PiercingBloodProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnShadowProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * Generic over the entity type so the behaviour can be attached to FullPotentialMegumiEntity or
 * any subclass of it.
 */
public class AIFullPotentialMegumi<E extends FullPotentialMegumiEntity> extends ExtendedBehaviour<E> {
	public AIFullPotentialMegumi() {
		// Run without a timeout
		this.noTimeout();
	}

	@Override
	protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
		// Declare no requirements so Brain never gates this behavior
		return List.of();
	}

	// Keep this behavior running as long as nothing else takes over
	@Override
	protected boolean shouldKeepRunning(E entity) {
		return true;
	}

	@Override
	protected void tick(E entity) {
		if (!entity.m_6084_()) return;

		// The cast requires the behaviour to run on a ServerLevel; a client level would throw
		// ClassCastException here.
		ServerLevel world = (ServerLevel) entity.m_9236_();
		// The position is read once, and the same x, y, z go to every procedure called later in
		// this tick.
		double x = entity.m_20185_();
		double y = entity.m_20186_();
		double z = entity.m_20189_();

		MobSystem.tickMob(entity);

		MobAIContext aiCtx = new MobAIContext(entity);

		// One-time seeding guarded by flag_start. Techniques at -2 count as blocked by the roll
		// checks below. With these values, roll 7 passes (TenShadowsTechnique1 is -2,
		// TenShadowsTechnique2 is 1) and roll 17 passes (TenShadowsTechnique4 is 1, while 5, 9 and
		// 11 are -2).
		if (!entity.getPersistentData().m_128471_("flag_start")) {
			entity.getPersistentData().m_128379_("flag_start", true);
			entity.getPersistentData().m_128379_("HasWeapon1", true);
			entity.getPersistentData().m_128347_("TenShadowsTechnique1", -2);
			entity.getPersistentData().m_128347_("TenShadowsTechnique2", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique3", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique4", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique5", -2);
			entity.getPersistentData().m_128347_("TenShadowsTechnique6", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique7", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique8", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique9", -2);
			entity.getPersistentData().m_128347_("TenShadowsTechnique10", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique11", -2);
			entity.getPersistentData().m_128347_("TenShadowsTechnique12", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique13", 1);
			entity.getPersistentData().m_128347_("TenShadowsTechnique14", 1);
			// Only a starting value; the first skill selection overwrites flag_agito.
			entity.getPersistentData().m_128379_("flag_agito", true);
		}

		// Refresh passive effects every tick
		AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3); // Resistance
		AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 20); // Strength
		AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 3); // Speed

		LivingEntity target = aiCtx.getTarget();
		// Drop allied targets
		if (target != null && entity.m_7307_(target)) {
			// Clearing the target in the brain as well as locally stops the ally from being picked
			// again on the next tick.
			BrainUtils.setTargetOfEntity(entity, null);
			target = null;
		}
		if (target != null && target.m_6084_()) {
			boolean infinity = target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());
			double cntTarget = entity.getPersistentData().m_128459_("cnt_target");
			ItemStack itemHead = entity.m_6844_(EquipmentSlot.HEAD);

			// Equip Mahoraga helmet when conditions are met
			if (cntTarget > 200 && entity.getPersistentData().m_128459_("TenShadowsTechnique14") >= 1
					&& itemHead.m_41720_() != JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()) {
				// Runs only when the helmet is not already worn, so the stack is not replaced each
				// tick.
				entity.m_8061_(EquipmentSlot.HEAD,
						new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get()));
				// Re-read so wheelAdapted below inspects the newly equipped helmet rather than the
				// old stack.
				itemHead = entity.m_6844_(EquipmentSlot.HEAD);
			}

			// AI skill selection
			if (cntTarget > 6) {
				// Resetting cnt_rest means any engaged tick restarts the idle countdown for the
				// shadow recall.
				AIUtils.addDouble(entity, "cnt_x", 1);
				AIUtils.setDouble(entity, "cnt_rest", 0);

				// Fires on the tick cnt_x reaches 11. While a skill is active, cnt_x keeps
				// climbing, so selection runs on the first tick skill returns to 0.
				if (AIUtils.getDouble(entity, "cnt_x") > 10 && AIUtils.getDouble(entity, "skill") == 0) {
					AIUtils.setDouble(entity, "cnt_x", 0);

					boolean mahoragaExist = entity.getPersistentData().m_128459_("TenShadowsTechnique14") == -1;
					boolean vsMahoraga = target instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
					float healthRatio = AIUtils.getHealthRatio(entity);
					// Needs both a skill205 value of at least 100 on the helmet's tag and a target
					// under INFINITY_EFFECT.
					boolean wheelAdapted = itemHead.m_41784_().m_128459_("skill205") >= 100 && infinity;

					// Mahoraga flag
					boolean flagMahoraga = entity.getPersistentData().m_128459_("TenShadowsTechnique14") > 0
							&& (healthRatio < 0.6f || wheelAdapted || cntTarget > 2000 || vsMahoraga);
					// Example: TenShadowsTechnique14 = 1 and a health ratio of 0.5 give true even
					// with no other condition met.
					entity.getPersistentData().m_128379_("flag_mahoraga", flagMahoraga);

					// Agito flag
					boolean flagAgito = !flagMahoraga
							&& !mahoragaExist
							&& entity.getPersistentData().m_128459_("TenShadowsTechnique13") >= 0
							&& (healthRatio < 0.75f || cntTarget > 600);
					// Agito is never flagged together with Mahoraga, or while
					// TenShadowsTechnique14 equals -1.
					entity.getPersistentData().m_128379_("flag_agito", flagAgito);

					// Domain flag
					boolean strongEnemy = (entity.getPersistentData().m_128459_("MobLevel") - 10.0) < AIUtils
							.getDouble(target, "MobLevel");
					// Example: own MobLevel 30 against a target at 25 gives strongEnemy (20 < 25),
					// so at a health ratio of 0.4 the flag is true.
					entity.getPersistentData().m_128379_("flag_domain",
							healthRatio < 0.5f && (strongEnemy || vsMahoraga || cntTarget > 800));

					// Domain check happens before the counters are reset
					boolean domain = LogicConfilmDomainProcedure.execute(world, x, y, z, entity)
							&& !mahoragaExist
							&& !entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());

					// Save weapon counters before ResetCounterProcedure wipes them
					double savedMain = entity.getPersistentData().m_128459_("cnt_weapon_main");
					double savedOff = entity.getPersistentData().m_128459_("cnt_weapon_off");

					// Despawn shadows and reset counters before selecting
					DespawnTenShadowsTechniqueProcedure.execute(world, x, y, z, entity);
					ResetCounterProcedure.execute(entity);

					// Restore weapon counters after reset
					entity.getPersistentData().m_128347_("cnt_weapon_main", savedMain);
					entity.getPersistentData().m_128347_("cnt_weapon_off", savedOff);

					// In this fallback no skill id is set and no cooldown is applied; only the
					// melee attack and TriggerJujutsuAttack are set.
					if (!LogicStartProcedure.execute(entity)) {
						// LogicStart not ready -> fall back to melee
						CalculateAttackProcedure.execute(world, entity);
						entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
					} else {
						// skill 0 means nothing was chosen. soundCooldown is the value later
						// passed to applyCooldown.
						double skill = 0;
						double soundCooldown = 20;
						double distance = aiCtx.getDistanceToTarget()
						;
						// Skill 1007 runs PiercingBloodProcedure
						if (mahoragaExist && distance >= 6 && Math.random() < 0.4) {
							// 1007 is the only id routed to PiercingBloodProcedure.
							skill = 1007;
							soundCooldown = 100;
						} else if (!domain) {
							// Roll shikigami until one is usable, at most 128 attempts
							double tries = 0;
							boolean ok = false;
							// rolledVal spans 5 to 20, or 4 only if Math.random returns exactly 0.
							// A roll r reads TenShadowsTechnique(r-4), so roll 9 reads
							// TenShadowsTechnique5.
							do {
								double rolledVal = 4 + Math.ceil(Math.random() * 16);
								tries++;
								if (tries > 128) {
									// Exits with skill possibly still 0, which the check after the
									// loop turns into the melee fallback.
									ok = true;
									break;
								}

								// A set flag forces its roll. If the technique is unavailable, the
								// flag is cleared and continue re-tests the loop condition, so a
								// fresh random roll follows.
								if (flagMahoraga) {
									if (entity.getPersistentData().m_128459_("TenShadowsTechnique14") < 1) {
										flagMahoraga = false;
										continue;
									}
									rolledVal = 18;
								} else if (flagAgito) {
									if (entity.getPersistentData().m_128459_("TenShadowsTechnique13") < 0) {
										flagAgito = false;
										continue;
									}
									rolledVal = 17;
								} else if (entity.getPersistentData().m_128459_("TenShadowsTechnique"
										+ Math.round(rolledVal - 4)) <= 0 && rolledVal != 7 && rolledVal != 17) {
									// Rerolls when the mapped technique is 0 or below, except
									// rolls 7 and 17. With the seeded values, roll 13 reads
									// TenShadowsTechnique9 = -2 and is rerolled.
									continue;
								}

								// Skip rolls blocked by TenShadowsTechnique3 / TenShadowsTechnique13
								if (!((entity.getPersistentData().m_128459_("TenShadowsTechnique3") < 0)
										&& (rolledVal == 5 || rolledVal == 6))
										&& !((entity.getPersistentData().m_128459_("TenShadowsTechnique13") < 0)
												&& (rolledVal == 8 || rolledVal == 9 || rolledVal == 13
														|| rolledVal == 15))) {
									// Rolls 16 and 19 have no branch, so ok stays false and the
									// loop rolls again.
									if (rolledVal == 5 || rolledVal == 6) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 7) {
										soundCooldown = 20;
										double tech1 = entity.getPersistentData().m_128459_("TenShadowsTechnique1");
										double tech2 = entity.getPersistentData().m_128459_("TenShadowsTechnique2");
										// Accepts only when exactly one of the two techniques is
										// at -2 or below and the other is at 0 or above.
										if ((tech1 <= -2 && tech2 >= 0) || (tech1 >= 0 && tech2 <= -2)) {
											skill = 600 + Math.round(rolledVal);
											ok = true;
										}
									} else if (rolledVal == 8) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 9) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 10) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 11) {
										soundCooldown = 20;
										// Half of the 11 rolls pick nothing and reroll. At a
										// distance of 6 or more, the other half splits evenly
										// between 1007 and 611.
										if (Math.random() < 0.5) {
											if (distance >= 6 && Math.random() < 0.5) {
												skill = 1007;
												soundCooldown = 100;
												ok = true;
											} else {
												skill = 600 + Math.round(rolledVal);
												ok = true;
											}
										}
									} else if (rolledVal == 12) {
										soundCooldown = 20;
										// Takes 612 on 80% of these rolls and rerolls on the rest.
										if (Math.random() < 0.8) {
											skill = 600 + Math.round(rolledVal);
											ok = true;
										}
									} else if (rolledVal == 13) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 14) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 15) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 17) {
										soundCooldown = 20;
										// Accepts only while TenShadowsTechnique4 is positive and
										// techniques 5, 9 and 11 are all at -2 or below.
										if (entity.getPersistentData().m_128459_("TenShadowsTechnique4") > 0
												&& entity.getPersistentData()
														.m_128459_("TenShadowsTechnique5") <= -2
												&& entity.getPersistentData()
														.m_128459_("TenShadowsTechnique9") <= -2
												&& entity.getPersistentData()
														.m_128459_("TenShadowsTechnique11") <= -2) {
											skill = 600 + Math.round(rolledVal);
											ok = true;
										}
									} else if (rolledVal == 18) {
										soundCooldown = 20;
										skill = 600 + Math.round(rolledVal);
										ok = true;
									} else if (rolledVal == 20) {
										soundCooldown = 20;
										// Gives 620, the same id as the direct domain branch
										// below, but only when AIDomainLogicProcedure returns
										// true.
										if (AIDomainLogicProcedure.execute(world, x, y, z, entity)) {
											skill = 600 + Math.round(rolledVal);
											ok = true;
										}
									}
								}
							} while (!ok || skill == 0);

							// Also catches the case where the retry limit ended the loop with no
							// skill.
							if (tries > 128 || skill == 0) {
								CalculateAttackProcedure.execute(world, entity);
								entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
								// No cooldown for the melee fallback
							} else if (skill == 618) {
								// Mahoraga (618) also sets cnt9
								entity.getPersistentData().m_128347_("cnt9", 1);
							}
						} else {
							// Domain Expansion
							skill = 620;
							soundCooldown = 20;
							// Clears flag_domain once the expansion is chosen.
							entity.getPersistentData().m_128379_("flag_domain", false);
						}

						// Fire the selected skill
						if (skill > 0) {
							// The id is stored before either procedure runs. 1007 goes to
							// PiercingBloodProcedure, and every other id, including 620, goes to
							// CursedTechniqueFushiguroProcedure.
							AIUtils.setSkill(entity, skill);
							if (skill == 1007) {
								PiercingBloodProcedure.execute(world, x, y, z, entity);
							} else {
								CursedTechniqueFushiguroProcedure.execute(world, x, y, z, entity);
							}
							AIUtils.applyCursedTechnique(entity);
							// Truncated to an int: 100 after a 1007 pick, otherwise 20.
							AIUtils.applyCooldown(entity, (int) soundCooldown);
						}
					}
				}
			}
		} else {
			// No target: after 120 idle ticks, recall the shadows
			AIUtils.setDouble(entity, "cnt_x", 0);
			// Zeroing cnt_x means a new target always waits 11 engaged ticks before the first
			// selection.
			AIUtils.addDouble(entity, "cnt_rest", 1);
			// Example: the recall runs on the 121st consecutive tick without a target, then the
			// countdown starts over.
			if (AIUtils.getDouble(entity, "cnt_rest") > 120) {
				AIUtils.setDouble(entity, "cnt_rest", 0);
				// skill is 1 while ReturnShadowProcedure runs
				AIUtils.setSkill(entity, 1);
				ReturnShadowProcedure.execute(world, x, y, z, entity);
				// Resetting to 0 lets the selection check, which requires skill == 0, run again
				// once a target appears.
				AIUtils.setSkill(entity, 0);
			}
		}
	}
}
