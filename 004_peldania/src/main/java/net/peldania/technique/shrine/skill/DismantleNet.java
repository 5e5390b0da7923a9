/*
 * Runs one step of a charged net-throwing skill for a player or mob, keeping all progress in the
 * caster's persistent data so that repeated calls form a timeline. cnt1 counts calls since PRESS_Z
 * was last held; while PRESS_Z is held, cnt1 is pinned back to zero and cnt5 and cnt6 build up
 * through three chant stages to a full charge of 5. Four calls after release, at cnt1 5, a
 * DismantleNetEntity is made, scaled by the charge and aimed like the caster. The skill flag is
 * cleared once cnt1 exceeds 12, and mobs set PRESS_Z themselves from their target's state.
 */
package net.peldania.technique.shrine.skill;

import net.peldania.entity.skill.DismantleNetEntity;
import net.peldania.init.EntityInit;
import net.api.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ChargeParticleProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class DismantleNet {
	/**
	 * Must be called repeatedly with the same caster; x, y and z only place the release sound,
	 * while spawn points come from the caster's own position and rotation.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z,
			Entity entity) {
		if (entity == null)
			return;

		// Only mobs get a target; for any other caster it stays null and the AI block below is
		// skipped.
		LivingEntity target = null;
		if (
		entity instanceof Mob mob ) {
			target = mob.m_5448_();
		}

		// Incremented before every check, so a fresh cast sees cnt1 at 1 below.
		entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1")
				+ 1);

		// Mobs have no key to hold, so PRESS_Z is cleared and set again on each call; it stays
		// true only while the target is alive, the nearest enemy is more than 6 away and the
		// target condition holds.
		if (
		entity instanceof Mob) {
			entity.getPersistentData().m_128379_("PRESS_Z", false);
			if ((target != null)) {
				if (target.m_6084_()) {
					entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
							new Vec3(target.m_20185_(),
									target.m_20186_() + target.m_20206_() * 0.5,
									target.m_20189_()));
					double distanceToTarget = GetDistanceNearestEnemyProcedure
							.execute(world, entity);
					if (distanceToTarget > 6) {
						// Java binds && before ||, so this reads: skill is 0, or skill is nonzero
						// with attack set, or Damage is 0.
						if (target.getPersistentData().m_128459_("skill") == 0
								|| target.getPersistentData().m_128459_("skill") != 0
										&& target.getPersistentData().m_128471_("attack")
								|| target.getPersistentData().m_128459_("Damage") == 0) {
							entity.getPersistentData().m_128379_("PRESS_Z", true);
						}
					}
				}
			}
		}
		if (!(
		entity instanceof Player)) {
			// Non-players are forced to release once cnt6 reaches 5, so a mob never holds past
			// full charge.
			if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
				entity.getPersistentData().m_128379_("PRESS_Z", false);
			}
		}
		double x_pos = 0.0;
		double y_pos = 0.0;
		double z_pos = 0.0;

		// With PRESS_Z held, cnt1 goes from 0 to 1 and is reset to 0 here on each call, so this
		// block runs for the whole charge; after release cnt1 climbs 1, 2, 3, 4, 5.
		if (entity.getPersistentData().m_128459_("cnt1") <= 1) {
			// Adding 90 degrees lets cos and sin give the facing direction on the ground plane: at
			// yaw 0 and pitch 0 with width 0.6, the point lies 1.6 along +z at three quarters of
			// the caster's height, and a positive pitch lowers it.
			double yaw = Math.toRadians(entity.m_146908_() + 90);
			double pitch = Math.toRadians(entity.m_146909_());

			double distanceOffset = 1.0 + entity.m_20205_();

			x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * distanceOffset;

			y_pos = entity.m_20186_() + entity.m_20206_() * 0.75 + (Math.sin(pitch) * -1.0)
					* (1 + entity.m_20205_());

			z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * distanceOffset;

			if (entity.getPersistentData().m_128471_("PRESS_Z")) {
				entity.getPersistentData().m_128347_("cnt1", 0.0);
				// Both effects are added only where the level's m_5776_ is false; the five-tick
				// effect is renewed on every held call, and the cooldown length comes from
				// COOLDOWN_TICKS.
				if (entity instanceof LivingEntity) {
					if (
					!((entity instanceof LivingEntity _livEnt
							? _livEnt.m_9236_().m_5776_()
							: entity.m_9236_().m_5776_()))) {
						((LivingEntity) entity).m_7292_(
								new MobEffectInstance(MobEffects.f_19597_, 5, 4,
										(false), (false)));
						((LivingEntity) entity).m_7292_(
								new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
										(int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"),
										0, (false), (false)));
					}
				}
				// cnt5 counts held calls and rolls over after passing 20, so each stage costs 21
				// held calls and cnt6 reaches 3 after 63.
				if (entity.getPersistentData().m_128459_("cnt6") < 3) {
						entity.getPersistentData().m_128347_("cnt5", (entity.getPersistentData().m_128459_("cnt5") + 1));
						if (entity.getPersistentData().m_128459_("cnt5") > 20) {
								entity.getPersistentData().m_128347_("cnt5", 0.0);
								// The chant key suffix and pitch follow the new stage: stage 1
								// uses suffix 1 at pitch 1.0, and stage 3 uses suffix 3 at pitch
								// 1.2.
								entity.getPersistentData().m_128347_("cnt6", (entity.getPersistentData().m_128459_("cnt6") + 1));
								// Chant: Dismantle Net
								ChantHelper.broadcastChant(entity,
									"chant.anomalies_jjk.dismantlenet."
											+ Math.round(entity.getPersistentData().m_128459_("cnt6")),
									0xFF0000,
									0.9F + Math.round(entity.getPersistentData().m_128459_("cnt6")) * 0.1F);
							ChantHelper.broadcastMangaBubble(entity,
									"chant.anomalies_jjk.dismantlenet."
											+ Math.round(entity.getPersistentData().m_128459_("cnt6")),
									40);
							{
								// Each stage lowers PlayerCursePowerChange by 30; the value is
								// read from the capability or a fresh default, but it is written
								// back only when the capability exists.
								double _setval = ((entity
										.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
										.orElse(new JujutsucraftModVariables.PlayerVariables())).PlayerCursePowerChange
										- 30);
								entity.getCapability(
										JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY,
										null).ifPresent(
												capability -> {
													capability.PlayerCursePowerChange = _setval;
													capability.syncPlayerVariables(entity);
												});
							}
						}
				} else if (entity.getPersistentData().m_128459_("cnt6") < 5) {
						entity.getPersistentData().m_128347_("cnt6", 5.0);
					if (
					world instanceof Level _level) {
						if (!_level.m_5776_())
							_level.m_254849_(null, x_pos, y_pos, z_pos, (float) 0,
									Level.ExplosionInteraction.NONE);
						}
					if (world instanceof ServerLevel _level)
						_level.m_8767_(ParticleTypes.f_123808_, x_pos, y_pos, z_pos, 20,
								0.25, 0.25, 0.25, 1);
				}
				if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
					ChargeParticleProcedure.execute(world, entity, 1);
				} else {
					ChargeParticleProcedure.execute(world, entity, 0);
				}
			}
		}
		// True only while PRESS_Z is held, so the charging pose is refreshed on each held call:
		// value 207 when fully charged, 120 otherwise.
		if (entity.getPersistentData().m_128459_("cnt1") == 0) {
			if (
			entity instanceof LivingEntity _livingEntity
					&& _livingEntity.m_21204_().m_22171_(
							JujutsucraftModAttributes.ANIMATION_1.get())) {
				if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
					{
						AttributeInstance _livAtt = ((LivingEntity) entity).m_21051_(JujutsucraftModAttributes.ANIMATION_1
								.get());
						if (_livAtt != null)
							_livAtt.m_22100_((double) 207);
					}
				} else {
					{
						AttributeInstance _livAtt = ((LivingEntity) entity).m_21051_(JujutsucraftModAttributes.ANIMATION_1
								.get());
						if (_livAtt != null)
							_livAtt.m_22100_((double) 120);
					}
				}
			}
			PlayAnimationProcedure.execute(world, entity);
		}
		// For cnt6 values 0, 1, 2, 3 and 5 this gives 1.0, 1.25, 1.5, 1.75 and 2.25.
		double chargeModifier = 1 + entity.getPersistentData().m_128459_("cnt6") * 0.25;
		// Fires once, on the fifth call after PRESS_Z is released, since cnt1 only grows while the
		// key is not held.
		if (entity.getPersistentData().m_128459_("cnt1") == 5) {
			// Three copies play at pitches 0.5, 0.75 and 1, with volume equal to the charge
			// modifier.
			SoundEvent _sound = ForgeRegistries.SOUND_EVENTS
					.getValue(new ResourceLocation("jujutsucraft:sword_sweep"));
			if (
			world instanceof Level _level) {
				BlockPos pos = BlockPos.m_274561_(x, y, z);
				float vol = (float) (1 * chargeModifier);
				if (!_level.m_5776_()) {
					_level.m_5594_(null, pos, _sound, SoundSource.NEUTRAL, vol, 0.5f);
					_level.m_5594_(null, pos, _sound, SoundSource.NEUTRAL, vol, 0.75f);
					_level.m_5594_(null, pos, _sound, SoundSource.NEUTRAL, vol, 1f);
				} else {
					_level.m_7785_(x, y, z, _sound, SoundSource.NEUTRAL, vol, 0.5f,
							false);
					_level.m_7785_(x, y, z, _sound, SoundSource.NEUTRAL, vol, 0.75f,
							false);
					_level.m_7785_(x, y, z, _sound, SoundSource.NEUTRAL, vol, 1f,
							false);
				}
			}
			if (entity instanceof LivingEntity _entity) {
				_entity.m_21011_(InteractionHand.MAIN_HAND, true);
				if (_entity.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get())) {
					_entity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get())
							.m_22100_((double) 207);
				}
			}
			PlayAnimationProcedure.execute(world, entity);
			{
				double yaw = Math.toRadians(entity.m_146908_() + 90);
				double pitch = Math.toRadians(entity.m_146909_());

				// The spawn point sits one width ahead instead of 1 plus width, so it is closer
				// than the charge point, while the height offset still uses 1 plus width.
				double currentDistance = (1.0) * entity.m_20205_();
				x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * currentDistance;
				y_pos = entity.m_20186_() + entity.m_20206_() * 0.75
						+ (Math.sin(pitch) * -1.0)
								* (1 + entity.m_20205_());
				z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * currentDistance;
			}

			// str stays 0 without the effect; with amplifier 1 at full charge, finalHP is (60 +
			// 10) * 2.25 = 157.5.
			int str = 0;
			if (
			entity instanceof LivingEntity _livEnt ) {
				if (_livEnt.m_21023_(MobEffects.f_19600_))
					str = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();
			}
			final double basePower = 60;
			final double finalHP = (basePower + (str * 10)) * chargeModifier;
			// Caster size 1 at full charge gives 2 * 1 * 2.25 = 4.5, and the net's size key gets
			// three times that.
			final double finalSize = (2 * ReturnEntitySizeProcedure
					.execute(entity)) * chargeModifier;

			Entity retval = null;

			if (
			world instanceof ServerLevel _level) {
				// The net is added to the level through m_7967_ only at the end, after all its
				// data is set.
				retval = ((EntityType<? extends Entity>) EntityInit.DISMANTLE_NET_ENTITY.get()).m_262451_(_level,
							null, null,
							BlockPos.m_274561_(x_pos, y_pos, z_pos),
							MobSpawnType.MOB_SUMMONED, false, false);
			}
			if (retval != null) {
				retval.m_146922_((world.m_213780_().m_188501_() * 360));

				SetRangedAmmoProcedure.execute(entity, retval);
				// Only the command depends on this check; the rotation, attribute and data lines
				// after it run for every non-null net. The command runs as the net itself at
				// permission level 4 to set NoAI.
				if (!(retval == null) && !retval.m_9236_().m_5776_())
					if (retval.m_20194_() != null)
						retval.m_20194_().m_129892_()
								.m_230957_(
										new CommandSourceStack(
												CommandSource.f_80164_,
												retval.m_20182_(), retval.m_20155_(),
												retval.m_9236_() instanceof ServerLevel
														? (ServerLevel) retval.m_9236_()
														: null,
												4, retval.m_7755_().getString(),
												retval.m_5446_(),
												retval.m_9236_().m_7654_(), retval),
										("data merge entity @s {NoAI:1b}"));

					// The random yaw above is replaced here, and the current, previous and
					// living-entity rotation fields all take the caster's values so they agree.
					retval.m_146922_(entity.m_146908_());
					retval.m_146926_(entity.m_146909_());
					retval.m_5618_(retval.m_146908_());
					retval.m_5616_(retval.m_146908_());
					retval.f_19859_ = retval.m_146908_();
					retval.f_19860_ = retval.m_146909_();
					if (
					retval instanceof LivingEntity _livingEntity) {
						_livingEntity.f_20884_ = _livingEntity.m_146908_();
						_livingEntity.f_20886_ = _livingEntity.m_146908_();
						// finalHP is written as the attribute's base value when that attribute is
						// present, and it is also passed to m_21153_.
						if (_livingEntity.m_21204_().m_22171_(Attributes.f_22276_)) {
							{
								AttributeInstance _livAtt = ((LivingEntity) retval).m_21051_(Attributes.f_22276_);
								if (_livAtt != null)
									_livAtt.m_22100_(finalHP);
							}
						}
						_livingEntity.m_21153_((float) finalHP);
						if (_livingEntity.m_21204_()
								.m_22171_(JujutsucraftModAttributes.SIZE.get())) {
							{
								AttributeInstance _livAtt = ((LivingEntity) retval).m_21051_(JujutsucraftModAttributes.SIZE
										.get());
								if (_livAtt != null)
									_livAtt.m_22100_(finalSize);
							}
						}
					}

					retval.getPersistentData().m_128347_("size", finalSize * 3);
					// The net gets the caster's stage minus one: 4 at full charge, and -1 for an
					// uncharged throw.
					retval.getPersistentData().m_128347_("cnt6",
							-1 + entity.getPersistentData().m_128459_("cnt6"));
					// The vector from the caster's m_20154_, times 10, is stored per axis on the
					// net.
					retval.getPersistentData().m_128347_("x_power",
							entity.m_20154_().f_82479_ * 10);
					retval.getPersistentData().m_128347_("y_power",
							entity.m_20154_().f_82480_ * 10);
					retval.getPersistentData().m_128347_("z_power",
							entity.m_20154_().f_82481_ * 10);
					if (
					retval instanceof DismantleNetEntity) {
						DismantleNetEntity entity2 = (DismantleNetEntity) retval;
						entity2.m_20088_().m_135381_(DismantleNetEntity.DATA_mode, 1);
					}
					if (
					world instanceof Level _level)
						_level.m_7967_(retval);
				}
		}
		// skill returns to 0 once cnt1 passes 12, eight calls after the release at 5; the caster's
		// other counters are not reset here.
		if (entity.getPersistentData().m_128459_("cnt1") > 12) {
			entity.getPersistentData().m_128347_("skill", 0.0);
		}
	}
}
