/*
 * Runs one step of a slashing technique per call, using the caster's persistent data as a small
 * state machine: cnt1 counts calls, cnt7 holds the chosen mode, cnt6 the charge tier, cnt5 the
 * calls toward the next tier and cnt8 the volleys fired in quick mode. Mobs set PRESS_Z themselves
 * from their target's distance and state, while for players the flag is read as already stored.
 * When cnt1 reaches 5 the caster plays sounds and an animation, stores damage and range for
 * RangeAttackProcedure, and spawns a ring of twelve DismantleEntity projectiles scaled by the
 * charge. Writing skill as 0 is how the technique ends.
 */
package net.peldania.technique.shrine.skill;

import net.peldania.entity.skill.DismantleEntity;
import net.peldania.init.EntityInit;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ChargeParticleProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationEntity2Procedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class OmniDirectionalDismantle {
	/**
	 * State lives only in the caster's persistent data between calls, so the sequence depends on
	 * the same entity being passed on each call and on cnt7 being 0 on the first one.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Stays null for anything that is not a Mob, so a player never gets the auto-aim or
		// auto-charge logic below.
		LivingEntity target = null;
		if (entity instanceof Mob _mobEnt)
			target = _mobEnt.m_5448_();
		// Incremented first so the first call sees cnt1 as 1, which both the quick-mode instant
		// fire and the cnt1 <= 1 charge window rely on.
		entity.getPersistentData().m_128347_("cnt1", (entity.getPersistentData().m_128459_("cnt1") + 1));
		if (entity instanceof Mob) {
			// Cleared on every call so a mob keeps charging only while the condition below holds
			// on that same call.
			entity.getPersistentData().m_128379_("PRESS_Z", false);
			if ((target == null ? false : (target.m_6084_() == true))) {
				entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
						new Vec3((target.m_20185_()),
								(target.m_20186_() + ((target.m_20206_()) * 0.5)),
								(target.m_20189_())));
				double distanceToTarget = GetDistanceNearestEnemyProcedure.execute(world, entity);
				// Keeps charging only at more than 6 blocks and when the target's skill is 0, or
				// it is using a skill with its attack flag set, or its Damage is 0.
				if (distanceToTarget > 6 && ((target.getPersistentData().m_128459_("skill") == 0)
						|| ((target.getPersistentData().m_128459_("skill") != 0) && target.getPersistentData().m_128471_("attack"))
						|| (target.getPersistentData().m_128459_("Damage") == 0)))
					entity.getPersistentData().m_128379_("PRESS_Z", true);
			}
		}
		// A non-player at full charge (cnt6 is 5) lets go so the shot can fire.
		if (!(entity instanceof Player) && (entity.getPersistentData().m_128459_("cnt6") >= 5))
			entity.getPersistentData().m_128379_("PRESS_Z", false);
		if (entity.getPersistentData().m_128459_("cnt7") == 0) {
			// Pick the mode once: sneaking players (or half of non-players) use the quick repeated slash, others the charged burst
			boolean isQuickSlash = false;
			if (entity instanceof Player player) {
				if (player.m_6144_()) isQuickSlash = true;
			} else {
				if (Math.random() < 0.5) isQuickSlash = true;
			}
			if (isQuickSlash)
				entity.getPersistentData().m_128347_("cnt7", 1);
			else
				entity.getPersistentData().m_128347_("cnt7", 2);
		}
		// Set only on holding calls in charged mode and otherwise left at 0; they are read only by
		// the explosion and particles in that same branch.
		double x_pos = 0;
		double y_pos = 0;
		double z_pos = 0;
		double range = 0;
		// Quick mode: no charge, the caster keeps firing volleys.
		if (entity.getPersistentData().m_128459_("cnt7") == 1) {
			range = 0.5;
			if ((entity instanceof LivingEntity _livEnt18 && !_livEnt18.m_9236_().m_5776_())) {
				_livEnt18.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 6, false, false));
				_livEnt18.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
						(int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
			}
			// A tier of -1 makes chargeModifier 1 + (-1 * 0.3) = 0.7, so quick-mode shots are
			// weaker than an uncharged one.
			entity.getPersistentData().m_128347_("cnt6", (-1));
		} else {
			// The charge window: cnt1 is at most 1 only on the first call or while the hold below
			// keeps resetting it.
			if (entity.getPersistentData().m_128459_("cnt1") <= 1) {
				{
					// Adding 90 degrees to the yaw turns the facing into a cos/sin direction,
					// giving a point 1 + m_20205_ ahead at three quarters of m_20206_ that marks
					// where the charge effects appear.
					double yaw = Math.toRadians(entity.m_146908_() + 90.0F);
					double pitch = Math.toRadians(entity.m_146909_());
					double distanceOffset = 1.0 + entity.m_20205_();
					x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * distanceOffset;
					y_pos = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * -1.0 * distanceOffset;
					z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * distanceOffset;
				}
				if (entity.getPersistentData().m_128471_("PRESS_Z")) {
					// Resetting to 0 means the next call's increment leaves cnt1 at 1, which
					// postpones firing until PRESS_Z is false; after release cnt1 counts 2, 3, 4
					// and fires at 5.
					entity.getPersistentData().m_128347_("cnt1", 0);
					if ((entity instanceof LivingEntity _livEnt69 && !_livEnt69.m_9236_().m_5776_())) {
						_livEnt69.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 4, false, false));
						_livEnt69.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
								(int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
					}
					// Charge up: every 21 held ticks adds a charge up to 3, then it jumps straight to 5
					if (entity.getPersistentData().m_128459_("cnt6") < 3) {
						entity.getPersistentData().m_128347_("cnt5", (entity.getPersistentData().m_128459_("cnt5") + 1));

						// The counter passes 20 on its 21st holding call, so tiers 1, 2 and 3
						// arrive after 21, 42 and 63 held calls.
						if (entity.getPersistentData().m_128459_("cnt5") > 20) {
							entity.getPersistentData().m_128347_("cnt5", 0);
							entity.getPersistentData().m_128347_("cnt6", (entity.getPersistentData().m_128459_("cnt6") + 1));

							// Broadcast chant based on charge tier
							long chantTier = Math.round(entity.getPersistentData().m_128459_("cnt6"));
							String chantKey = "chant.anomalies_jjk.dismantle." + chantTier;
							ChantHelper.broadcastChant(entity, chantKey, 0xFFD700, 1.0f + (chantTier * 0.1f));
							ChantHelper.broadcastMangaBubble(entity, chantKey, 40);

							// CP cost per charge
							double currentCPChange = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
									.orElse(new JujutsucraftModVariables.PlayerVariables()).PlayerCursePowerChange;
							double newCPChange = currentCPChange - 30;
							entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
								playerVariables.PlayerCursePowerChange = newCPChange;
								playerVariables.syncPlayerVariables(entity);
							});
						}
					} else if (entity.getPersistentData().m_128459_("cnt6") < 5) {
						// Reached on the first holding call after tier 3, skipping tier 4, so a
						// full charge is tier 5.
						entity.getPersistentData().m_128347_("cnt6", 5);
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_254849_(null, x_pos, y_pos, z_pos, 0, Level.ExplosionInteraction.NONE);
						}
						if (world instanceof ServerLevel _level)
							_level.m_8767_(ParticleTypes.f_123808_, x_pos, y_pos, z_pos,
									20, 0.25, 0.25, 0.25, 1.0);
					}

					// Argument 1 selects the full-charge particle variant and 0 the charging one.
					if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
						ChargeParticleProcedure.execute(world, entity, 1);
					} else {
						ChargeParticleProcedure.execute(world, entity, 0);
					}
				}
			}
			range = 1;
		}

		// Examples: tier -1 gives 0.7, tier 0 gives 1.0, tier 3 gives 1.9 and tier 5 gives 2.5;
		// every damage, range, hit point and size figure below scales by it.
		double chargeModifier = 1.0 + entity.getPersistentData().m_128459_("cnt6") * 0.3;

		// Instant-fire mode: no charge buildup, jump straight to firing
		if (entity.getPersistentData().m_128459_("cnt1") == 1 && entity.getPersistentData().m_128459_("cnt7") == 1) {
			// max(1, 5) is 5, so quick mode fires on its very first call.
			entity.getPersistentData().m_128347_("cnt1", Math.max(entity.getPersistentData().m_128459_("cnt1"), 5));
		}

		// Firing happens only when cnt1 equals exactly 5, once per pass of the counter.
		if (entity.getPersistentData().m_128459_("cnt1") == 5) {
			// A coin flip picks which animation attribute values are written below.
			boolean vertical = Math.random() < 0.5;
			if (entity.getPersistentData().m_128459_("cnt6") >= 0) {
				SoundEvent dismantleSound = (ForgeRegistries.SOUND_EVENTS
						.getValue(new ResourceLocation("jujutsucraft:sword_sweep")));
				if (world instanceof Level _level) {
					BlockPos _soundPos = BlockPos.m_274561_(x, y, z);
					// Volume follows the charge, for example 0.5 * 2.5 = 1.25 at full charge, and
					// the three pitches are layered; the server branch and the client branch play
					// the same three sounds.
					float volume = (float) (0.5 * chargeModifier);
					if (!_level.m_5776_()) {
						_level.m_5594_(null, _soundPos, dismantleSound, SoundSource.NEUTRAL, volume, 0.5f);
						_level.m_5594_(null, _soundPos, dismantleSound, SoundSource.NEUTRAL, volume, 0.75f);
						_level.m_5594_(null, _soundPos, dismantleSound, SoundSource.NEUTRAL, volume, 1);
					} else {
						_level.m_7785_(x, y, z, dismantleSound, SoundSource.NEUTRAL, volume, 0.5f, false);
						_level.m_7785_(x, y, z, dismantleSound, SoundSource.NEUTRAL, volume, 0.75f, false);
						_level.m_7785_(x, y, z, dismantleSound, SoundSource.NEUTRAL, volume, 1, false);
					}
				}
				if (entity instanceof LivingEntity _entity)
					_entity.m_21011_(InteractionHand.MAIN_HAND, true);
				if (vertical) {
					if ((entity instanceof LivingEntity _livingEntity
							&& _livingEntity.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get()))) {
						_livingEntity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(207);
					}
				} else {
					if ((entity instanceof LivingEntity _livingEntity
							&& _livingEntity.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get()))) {
						_livingEntity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-5);
					}
					if ((entity instanceof LivingEntity _livingEntity
							&& _livingEntity.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_2.get()))) {
						_livingEntity.m_21051_(JujutsucraftModAttributes.ANIMATION_2.get())
								.m_22100_(Mth.m_216271_(RandomSource.m_216327_(), 0, 1));
					}
				}
				PlayAnimationProcedure.execute(world, entity);
			}
			if (world instanceof Level _level) {
				SoundEvent dismantleFiredSound = (ForgeRegistries.SOUND_EVENTS
						.getValue(new ResourceLocation("jujutsucraft:sword_sweep")));
				if (!_level.m_5776_())
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z), dismantleFiredSound, SoundSource.NEUTRAL, 2, 2f);
				else
					_level.m_7785_(x, y, z, dismantleFiredSound, SoundSource.NEUTRAL, 2, 2f, false);
			}
			// Stays 0 without the effect, so the base projectile health is 35.
			int strengthAmplifier = 0;
			if (entity instanceof LivingEntity _entity && _entity.m_21023_(MobEffects.f_19600_))
				strengthAmplifier = _entity.m_21124_(MobEffects.f_19600_).m_19564_();
			// Example: amplifier 1 at full charge gives (35 + 7) * 2.5 = 105; quick mode with no
			// effect gives 35 * 0.7 = 24.5.
			double finalHP = (35 + strengthAmplifier * 7) * chargeModifier;
			double finalSize = 1.8 * ReturnEntitySizeProcedure.execute(entity);
			// Stored on the caster just before RangeAttackProcedure is called with that same
			// entity; at full charge Damage is 30 and Range 37.5.
			entity.getPersistentData().m_128347_("Damage", 12 * chargeModifier);
			entity.getPersistentData().m_128347_("Range", 15 * chargeModifier);
			entity.getPersistentData().m_128347_("effect", 4);
			entity.getPersistentData().m_128347_("knockback", 0.1);
			RangeAttackProcedure.execute(world, x, y, z, entity);
			// Ring of 12 projectiles spaced 30 degrees apart, starting from a random angle
			if (world instanceof ServerLevel _level) {
				// A random starting angle keeps consecutive volleys from lining up in the same
				// directions.
				double baseAngle = world.m_213780_().m_188500_() * 360.0;
				for (int i = 0; i < 12; i++) {
					double angleDeg = baseAngle + i * 30.0;
					double angleRad = Math.toRadians(angleDeg);
					double lookX = Math.cos(angleRad);
					double lookZ = Math.sin(angleRad);
					// Each projectile starts 1 + m_20205_ out from the caster along its own
					// direction, at 1.1 times m_20206_.
					double spawnX = entity.m_20185_() + lookX * (1.0 + entity.m_20205_());
					double spawnY = entity.m_20186_() + entity.m_20206_() * 1.1;
					double spawnZ = entity.m_20189_() + lookZ * (1.0 + entity.m_20205_());
					Entity proj = EntityInit.DISMANTLE_ENTITY.get().m_262451_(_level, null, null, BlockPos.m_274561_(spawnX, spawnY, spawnZ),
							MobSpawnType.MOB_SUMMONED, false, false);
					if (proj != null) {
						// Subtracting 90 degrees matches the yaw to the (cos, sin) direction used
						// for the power, so each projectile faces the way it moves.
						float spawnRotation = (float) (Math.toDegrees(angleRad) - 90);
						proj.m_146922_(spawnRotation);
						proj.m_146926_(0);
						proj.m_5618_(spawnRotation);
						proj.m_5616_(spawnRotation);
						proj.f_19859_ = spawnRotation;
						proj.f_19860_ = 0;
						SetRangedAmmoProcedure.execute(entity, proj);
						if (proj instanceof LivingEntity projLiving) {
							projLiving.f_20884_ = spawnRotation;
							projLiving.f_20886_ = spawnRotation;
							if (projLiving.m_21204_().m_22171_(Attributes.f_22276_))
								projLiving.m_21051_(Attributes.f_22276_).m_22100_(finalHP);
							projLiving.m_21153_((float) finalHP);
							if (projLiving.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get()))
								projLiving.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(finalSize);
						}
						proj.getPersistentData().m_128347_("size", finalSize * 15 * chargeModifier);
						// Example: quick mode on its tenth volley gives -1 + 2 + 10 * 0.04 = 1.4,
						// and a full charge gives 7.
						proj.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6") + 2.0 + entity.getPersistentData().m_128459_("cnt8") * 0.04);
						// Horizontal only: speed 12 split along the ring direction, with y_power
						// fixed at 0.
						proj.getPersistentData().m_128347_("x_power", lookX * 12);
						proj.getPersistentData().m_128347_("y_power", 0);
						proj.getPersistentData().m_128347_("z_power", lookZ * 12);
						if (proj instanceof DismantleEntity)
							PlayAnimationEntity2Procedure.execute(proj, "idle1");
						_level.m_7967_(proj);
					}
				}
			}
			// Only quick mode repeats; charged mode fires once and runs out through the cnt1 > 10
			// check.
			if (entity.getPersistentData().m_128459_("cnt7") == 1) {
				// Having a target keeps PRESS_Z set, so a targeting caster keeps firing up to the
				// longer limit.
				if (target != null)
					entity.getPersistentData().m_128379_("PRESS_Z", true);
				// Always allows 8 volleys and up to 16 while PRESS_Z holds; once cnt8 reaches the
				// limit that applies, skill is cleared.
				if ((entity.getPersistentData().m_128471_("PRESS_Z") && entity.getPersistentData().m_128459_("cnt8") < 16)
						|| entity.getPersistentData().m_128459_("cnt8") < 8) {
					// Setting cnt1 to 3 makes the next two calls raise it to 5, so a volley fires
					// every second call.
					entity.getPersistentData().m_128347_("cnt1", 3);
					entity.getPersistentData().m_128347_("cnt8", (entity.getPersistentData().m_128459_("cnt8") + 1));
				} else {
					entity.getPersistentData().m_128347_("skill", 0);
				}
			}
		}
		// Ends the technique once cnt1 passes 10, which in charged mode happens six calls after
		// the shot.
		if (entity.getPersistentData().m_128459_("cnt1") > 10) {
			entity.getPersistentData().m_128347_("skill", 0);
		}
	}
}
