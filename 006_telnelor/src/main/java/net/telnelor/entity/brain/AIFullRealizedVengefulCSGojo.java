/*
 * Drives a boss mob's combat on each server tick as a SmartBrainLib behaviour that never stops by
 * itself. It runs a dying phase that counts down and then revives the mob, keeps its infinity
 * flags and effects in place, and falls back to the nearest Sukuna-type entity when the brain has
 * no target. It also runs a throttled picker that chooses a VengefulLimitless move number and
 * cooldown. State lives in the entity's persistent data through AIUtils keys such as cnt_x, skill,
 * flag1 and flag2, so counters and one-shot flags carry over between ticks. The picker runs only
 * when cnt_x passes 10 while skill is 0, and sets TriggerJujutsuAttack when it chooses nothing.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.Comparator;
import java.util.List;

import net.api.CustomTechnique;
import net.api.JJCLibraryAPI;
import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.api.util.MathUtils;
import net.telnelor.entity.mob.FullRealizedVengefulCSGojoEntity;
import net.telnelor.techniques.vengeful_limitless.VengefulLimitlessTechnique;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.AnimationResetProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.WhenPlayerActiveTickInfinityProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIFullRealizedVengefulCSGojo<E extends FullRealizedVengefulCSGojoEntity> extends ExtendedBehaviour<E> {
	/**
	 * noTimeout together with shouldKeepRunning returning true keeps the behaviour running for as
	 * long as the brain keeps it active, so all the work happens in tick.
	 */
	public AIFullRealizedVengefulCSGojo() {
		noTimeout();
	}

	/**
	 * With no memory requirements, the behaviour can start whatever the brain's memories hold.
	 */
	protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
		return List.of();
	}

	@Override
	protected boolean shouldKeepRunning(E entity) {
		return true;
	}

	@Override
	protected void tick(E entity) {
		if (!entity.m_6084_()) {
			return;
		}
		var world = (ServerLevel) entity.m_9236_();
		double x = entity.m_20185_();
		double y = entity.m_20186_();
		double z = entity.m_20189_();
		MobSystem.tickMob(entity);

		// While dying, every tick ends at the return below, so target search, effect upkeep and
		// move selection are all skipped, and cnt_target is held at 0 for the whole phase.
		if (AIUtils.getBoolean(entity, "dying")) {
			AIUtils.setDouble(entity, "cnt_target", 0.0);
			AIUtils.addEffect(entity, MobEffects.f_19605_, 20, 99);
			if (!AIUtils.getString(entity, "ANIMATION").equals("death")) {
				net.mcreator.jujutsucraft.procedures.PlayAnimationEntity2Procedure.execute(entity, "death");
			}
			AIUtils.addDouble(entity, "cnt_dying", 1);
			// cnt_dying grows by one per tick, so the revival runs on the tick it reaches 201,
			// about ten seconds at 20 ticks per second.
			if (AIUtils.getDouble(entity, "cnt_dying") > 200) {
				AIUtils.setBoolean(entity, "dying", false);
				AIUtils.setBoolean(entity, "awoken", true);
				// The command runs as the entity itself (@s) at permission level 4, and is skipped
				// when m_5776_ is true or m_20194_ gives no server.
				if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null)
					entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), world, 4, entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
							"data merge entity @s {Invulnerable:0b}");
				AIUtils.removeEffect(entity, MobEffects.f_19613_);
				AIUtils.removeEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME.get());
				AIUtils.removeEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());
				// Health is set to the value of m_21233_, and cnt_x is cleared so that the move
				// picker starts its 10-tick wait from zero after revival.
				entity.m_21153_(entity.m_21233_());
				AnimationResetProcedure.execute(entity);
				AIUtils.setDouble(entity, "cnt_x", 0);
				net.mcreator.jujutsucraft.procedures.ResetCounterProcedure.execute(entity);
			}
			return;
		}
		AIActiveProcedure.execute(world, x, y, z, entity);
		AIUtils.setDouble(entity, "cnt_reverse_lim", 0);
		LivingEntity target_entity = BrainUtils.getTargetOfEntity(entity);
		boolean target_mahoraga = target_entity instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
		// Any non-empty OWNER_UUID string counts as tamed; tamed mobs never get the purple or red
		// locks or the forced domain, and they use their own three-way rotation.
		boolean isTamed = !entity.getPersistentData().m_128461_("OWNER_UUID").isEmpty();
		// Infinity is forced on and its opt-out is cleared before the infinity procedure runs, so
		// it is active on each tick past the dying check.
		AIUtils.setBoolean(entity, "infinity", true);
		AIUtils.setBoolean(entity, "GojoNoUseInfinity", false);
		WhenPlayerActiveTickInfinityProcedure.execute(entity);
		if (target_entity == null) {
			// With no brain target, the nearest SukunaFushiguro, Sukuna or SukunaPerfect entity
			// becomes the target, found in a 256-per-axis box around the mob and ranked by
			// m_20275_ from its position. If none is found, the target stays null and the
			// no-target branch below runs.
			target_entity = (world.m_6443_((LivingEntity.class), AABB.m_165882_(new Vec3(x, y, z), 256, 256, 256), e -> e instanceof SukunaFushiguroEntity || e instanceof SukunaEntity || e instanceof SukunaPerfectEntity).stream()
					.min(Comparator.comparingDouble(e -> e.m_20275_(x, y, z))).orElse(null));
			if (target_entity != null) {
				BrainUtils.setTargetOfEntity(entity, target_entity);
			}
		}
		// Computed after the fallback search, so a target picked there counts as Sukuna.
		boolean target_sukuna = target_entity instanceof SukunaFushiguroEntity || target_entity instanceof SukunaEntity || target_entity instanceof SukunaPerfectEntity;
		// Each of the three effects is added with Integer.MAX_VALUE only when it is missing, so an
		// existing instance is left as it is.
		if (!AIUtils.hasEffect(entity, MobEffects.f_19600_))
			AIUtils.addEffect(entity, MobEffects.f_19600_, Integer.MAX_VALUE, 29);
		if (!AIUtils.hasEffect(entity, MobEffects.f_19606_))
			AIUtils.addEffect(entity, MobEffects.f_19606_, Integer.MAX_VALUE, 3);
		if (!AIUtils.hasEffect(entity, JujutsucraftModMobEffects.SIX_EYES.get()))
			AIUtils.addEffect(entity, JujutsucraftModMobEffects.SIX_EYES.get(), Integer.MAX_VALUE, 4);

		if (target_entity != null) {
			// Once cnt_target exceeds 150 against a Sukuna-type target, that same target is
			// written back to the brain.
			if (AIUtils.getDouble(entity, "cnt_target") > 150 && target_sukuna) {
				BrainUtils.setTargetOfEntity(entity, target_entity);
			}


			ItemStack targetMainHand = target_entity.m_21205_();
			ItemStack targetOffHand = target_entity.m_21206_();
			// A target holding INVERTED_SPEAR_OF_HEAVEN in the main hand or BLACK_ROPE in the off
			// hand halves this cycle's chance of a technique, from 0.6 to 0.3.
			boolean defense = targetMainHand.m_41720_() == JujutsucraftModItems.INVERTED_SPEAR_OF_HEAVEN.get()
					|| targetOffHand.m_41720_() == JujutsucraftModItems.BLACK_ROPE.get();

			boolean domain = LogicConfilmDomainProcedure.execute(world, x, y, z, entity);

			// --- AGGRESSION HANDLER ---
			AIUtils.addDouble(entity, "cnt_x", 1.0);
			// cnt_x rises every tick, so with skill at 0 selection runs every 11 ticks. While a
			// skill is running the counter keeps climbing, so selection fires on the first tick
			// that skill is back to 0.
			if (AIUtils.getDouble(entity, "cnt_x") > 10 && AIUtils.getDouble(entity, "skill") == 0) {
				AIUtils.setDouble(entity, "cnt_x", 0);
				net.mcreator.jujutsucraft.procedures.ResetCounterProcedure.execute(entity);

				double distance = MathUtils.getDistanceToTarget(entity);
				float healthRatio = AIUtils.getHealthRatio(entity);
				// purple and red are read only inside the standard rotation below, so they change
				// nothing on a tick where the forced domain or the random gate decides the
				// outcome.
				boolean purple = false;
				boolean red = false;

				// --- HARD LOCKS (Emergency Overrides) ---
				if (!AIUtils.getBoolean(entity, "flag1") && healthRatio < 0.3 && distance < 40) {
					AIUtils.addEffect(entity, MobEffects.f_19605_, 20, 4);
					purple = true;
				}

				// red is set when the mob is not in its own domain and the target is within 24 and
				// has DOMAIN_EXPANSION with m_19557_ at 600 or below.
				if (!domain && distance < 24 && target_entity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
					var domainDuration = target_entity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
					if (domainDuration <= 600) {
						red = true;
					}
				}

				// Against an untamed Mahoraga target, purple wins over red; the taming check comes
				// last, so it clears both.
				if (target_mahoraga && !isTamed) {
					purple = true;
					red = false;
				}
				if (isTamed) {
					purple = false;
					red = false;
				}

				double rnd = 0;
				double tick = 0.0;

				// --- 1. FORCE OVERRIDE ---
				boolean forceDomain = entity.getPersistentData().m_128471_("ForceDomainExpansion");
				// The flag is consumed only when the forced domain is actually used; while the mob
				// is in a domain or tamed, the flag stays set and the standard rotation runs
				// instead.
				if (forceDomain && !domain && !isTamed) {
					entity.getPersistentData().m_128379_("ForceDomainExpansion", false);
					rnd = 20; tick = 20;
				}
				
				// --- 2. STANDARD ROTATION LOGIC ---
				else if (LogicStartProcedure.execute(entity) && Math.random() <= (defense ? 0.3 : 0.6)) {
					// The tamed rotation picks 4, 6 or 8, each about a third of the time, and
					// never picks a domain move.
					if (isTamed) {
						double rollT = Math.random();
						if (rollT < 0.33) {
							rnd = 4; tick = 100;
						} else if (rollT < 0.66) {
							rnd = 6; tick = 100;
						} else {
							rnd = 8; tick = 300;
						}
					} else if (target_mahoraga) {
						// Mahoraga counts as adapted to Infinity once its helmet's skill205 reaches 100
						boolean hasAdaptedToInfinity = false;
						// Adaptation is read from the skill205 value of either Mahoraga helmet in
						// the target's head slot.
						var helmet = target_entity.m_6844_(EquipmentSlot.HEAD);
						if ((helmet.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get() 
							|| helmet.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get())
							&& helmet.m_41784_().m_128459_("skill205") >= 100) {
							hasAdaptedToInfinity = true;
						}

						// Against Mahoraga, the domain (20) is used only after adaptation and only
						// when AIDomainLogicProcedure returns true; otherwise the mob uses move 7
						// with cooldown 80.
						if (hasAdaptedToInfinity && !domain && net.mcreator.jujutsucraft.procedures.AIDomainLogicProcedure.execute(world, x, y, z, entity)) {
							rnd = 20; tick = 20;
						} else {
							rnd = 7; tick = 80;
						}
					} else if (domain) {
						rnd = 20; tick = 20;
					} else if (!AIUtils.getBoolean(entity, "flag2") && healthRatio < 0.5 && distance >= 16) {
						// flag2 and flag1 make each low-health move fire once; they are cleared
						// only in the no-target branch, after the health ratio climbs back to 0.5
						// and 0.3.
						AIUtils.setBoolean(entity, "flag2", true);
						rnd = 5; tick = 250;
					} else if (!AIUtils.getBoolean(entity, "flag1") && healthRatio < 0.3 && distance < 40) {
						AIUtils.setBoolean(entity, "flag1", true);
						rnd = 7; tick = 500;
					} else {
						if (red) {
							rnd = 5; tick = 250;
						} else {
							if (!purple) {
								// Standard Random Technique Logic
								for (int index0 = 0; index0 < 128; index0++) {
									// Math.round(3 + random*6) gives 3 to 9, with 3 and 9 half as
									// likely as the middle values; for example, random 0.2 gives
									// 4.2, which rounds to 4. A roll of 3 matches no branch, so
									// the loop rolls again.
									double roll = Math.round(3 + (Math.random() * 6));
									if (roll == 4) {
										rnd = 4; tick = 100;
										break;
									} else if (roll == 5) {
										rnd = 5; tick = 250;
										// Moves 5 and 7 keep their values but stop the loop only
										// when their condition holds, so a later roll can replace
										// them. If all 128 rolls pass without a break, the last
										// assigned values are used.
										if (Math.random() <= 0.5 || distance <= 16) break;
									} else if (roll == 6) {
										rnd = 6; tick = 100;
										break;
									} else if (roll == 7) {
										rnd = 7; tick = 500;
										if (target_sukuna || distance < 8 || Math.random() <= 0.15) break;
									} else if (roll == 8) {
										rnd = 8; tick = 300;
										break;
									} else if (roll == 9) {
										// Here the domain is taken when AIDomainLogicProcedure
										// returns false; a true result leaves the loop rolling.
										if (!net.mcreator.jujutsucraft.procedures.AIDomainLogicProcedure.execute(world, x, y, z, entity)) {
											rnd = 20; tick = 20;
											break;
										}
									}
								}
							} else {
								// Purple lock
								rnd = 7; tick = 500;
							}
						}
					}
				}
				if (rnd > 0) {
					// The move is stored as 230000 plus rnd, so rnd 7 gives skill 230007. The
					// technique executes only if JJCLibraryAPI returns one for the id, while the
					// cursed technique and a cooldown of tick are applied either way.
					AIUtils.setSkill(entity, 230000 + rnd);
					CustomTechnique tech = JJCLibraryAPI.getTechnique(VengefulLimitlessTechnique.TECHNIQUE_ID);
					if (tech != null) {
						tech.execute(world, x, y, z, entity);
					}
					AIUtils.applyCursedTechnique(entity);
					AIUtils.applyCooldown(entity, (int) tick);
				} else {
					// When no move was picked, including every time LogicStartProcedure or the
					// random gate fails, this flag requests a regular jujutsu attack instead.
					entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
				}
			}

		} else {
			// Without a target, cnt_x restarts, and each low-health flag is re-armed once health
			// is back at or above its threshold.
			AIUtils.setDouble(entity, "cnt_x", 0);
			float healthRatio = AIUtils.getHealthRatio(entity);
			if (healthRatio >= 0.5) {
				AIUtils.setBoolean(entity, "flag2", false);
			}
			if (healthRatio >= 0.3) {
				AIUtils.setBoolean(entity, "flag1", false);
			}
		}
	}
}
