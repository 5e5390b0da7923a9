/*
 * Decides whether an entity may absorb a Modulo Yuji finger; failures refund a finger to players
 * and deal maximum damage. Cursed spirits pass outright; others pass with zero technique or zero
 * former power, technique 21 or the Modulo Yuji ID in either slot, or as a player with the checked
 * abilities flag set. On success a still-alive eater gets its capability updated, its finger count
 * kept in the body item, both effects re-applied at that count, and the respawn procedure run.
 */
package net.peldania.item.procedures;

import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.WhenRespawnProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.items.ItemHandlerHelper;
import net.peldania.technique.moduloyuji.ModuloYujiTechnique;

public class ModuloYujiFingerFoodEatenProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		boolean executeSuccess = false;
		boolean nonSorcerer = false;

		if (entity.getPersistentData().m_128471_("CursedSpirit")) {
			executeSuccess = true;
		} else {
			double cursedTechnique = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.map(g -> g.PlayerCurseTechnique).orElse(0.0);
			double cursedTechnique2 = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.map(g -> g.PlayerCurseTechnique2).orElse(0.0);
			double formerCursePower = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.map(g -> g.PlayerCursePowerFormer).orElse(0.0);
			if (cursedTechnique == 0 || formerCursePower == 0) {
				// Auto-condition for 0 CT or 0 CP
				executeSuccess = true;
				// Zero technique or zero former power marks the eater as a non-sorcerer, which
				// later triggers the curse power boost.
				nonSorcerer = true;
			} else if (cursedTechnique == 21 || cursedTechnique2 == 21 || cursedTechnique == ModuloYujiTechnique.TECHNIQUE_ID || cursedTechnique2 == ModuloYujiTechnique.TECHNIQUE_ID) {
				// Auto-condition for technique 21 or Modulo Yuji (1000021)
				executeSuccess = true;
			} else if (entity instanceof Player _plr && _plr.m_150110_().f_35937_) {
				executeSuccess = true;
			}
			if (!executeSuccess) {
				// Refund item and deal lethal damage if condition failed
				if (entity instanceof Player _player && !_player.m_150110_().f_35937_) {
					ItemStack refundStack = new ItemStack(ItemInit.MODULO_YUJI_FINGER.get());
					refundStack.m_41764_(1);
					ItemHandlerHelper.giveItemToPlayer(_player, refundStack);
				}
				if (entity instanceof LivingEntity _livEnt) {
					// Both effects are stripped before the hit, then the full Float.MAX_VALUE
					// amount is applied.
					_livEnt.m_21195_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());
					_livEnt.m_21195_(JujutsucraftModMobEffects.ZONE.get());
					_livEnt.m_6469_(_livEnt.m_269291_().m_287172_(), Float.MAX_VALUE);
				}

				return;
			}
		}
		if (entity.m_6084_()) {
			// The lambda needs an effectively final copy, since nonSorcerer is reassigned above.
			boolean isNonSorcererFinal = nonSorcerer;

			entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.ifPresent(capability -> {

						// Boost for non-sorcerers
						if (isNonSorcererFinal) {
							capability.PlayerCurseTechnique = ModuloYujiTechnique.TECHNIQUE_ID;
							// Max and current power are raised to a floor of 2000 without lowering
							// higher values, e.g. 500 becomes 2000 and 3500 stays; former power is
							// always set to exactly 2000.
							if (capability.PlayerCursePowerMAX < 2000)
								capability.PlayerCursePowerMAX = 2000;
							if (capability.PlayerCursePower < 2000)
								capability.PlayerCursePower = 2000;
							capability.PlayerCursePowerFormer = 2000;
							entity.getPersistentData().m_128379_("anomalies_jjk.weaker_modulo", true);
						}

						ItemStack bodyItem = capability.BodyItem;
						// The body item holds the finger count: an existing finger stack grows by
						// one up to 10 (9 becomes 10, 10 stays 10), and any other item is replaced
						// by a single finger.
						if (bodyItem.m_41720_() == ItemInit.MODULO_YUJI_FINGER.get()) {
							int count = bodyItem.m_41613_();
							bodyItem.m_41764_(Math.min(count + 1, 10));
						} else {
							ItemStack fingerStack = new ItemStack(ItemInit.MODULO_YUJI_FINGER.get());
							fingerStack.m_41764_(1);
							capability.BodyItem = fingerStack;
						}

						// Sync capabilities
						capability.syncPlayerVariables(entity);

						// Refresh effects
						int fingerCount = capability.BodyItem.m_41613_();
						if (entity instanceof LivingEntity _livEnt) {
							_livEnt.m_21195_(MobPotionsInit.MODULO_YUJI.get());
							// Amplifier is count minus one, so 1 finger gives level 0 and 4
							// fingers give level 3; each effect is removed before being re-added
							// at the new level.
							_livEnt.m_7292_(new MobEffectInstance(MobPotionsInit.MODULO_YUJI.get(), -1, fingerCount - 1, false, false));

							_livEnt.m_21195_(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get());
							_livEnt.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DEATH_PAINTING_BLOOD.get(), -1,
									fingerCount - 1, false, false));
						}

						if (entity instanceof Player _player) {
							if (!world.m_5776_()) {
								String itemName = Component.m_237115_("item.anomalies_jjk.modulo_yuji_finger").getString();
								_player.m_5661_(Component.m_237113_(itemName + ": " + fingerCount), false);
							}
						}
					});
			// Runs even when the entity has no capability, since it sits outside ifPresent.
			WhenRespawnProcedure.execute(world, x, y, z, entity);
		}
	}
}
