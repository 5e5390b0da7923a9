/*
 * Picks a target to swap places with and, when one is found, trades positions between the user and
 * that target. The choice runs through a priority chain: first a target locked on a held Vibra
 * Slap, then (for mobs) the mob's own target while it attacks, then a 16-block scan of projectiles
 * and attacking entities, then a 4-block scan for entities that are attacking with PRESS_Z set,
 * and for players a look-along search that moves closer each step. Once SUCCESS is set, no later
 * stage replaces targetUUID, and the UUID is only resolved to an entity at the very end. Along the
 * way the scans write persistent-data keys such as "betrayal", "cnt_target" and "OWNER_UUID" on
 * nearby entities, so a call changes the world even when no swap happens.
 */
package net.peldania.technique.misc;

import java.util.List;

import net.peldania.init.ItemInit;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Has only static members and keeps no state between calls: everything lives in execute's locals
 * and in entity persistent data.
 */
public class BoogieWoogie {

	/**
	 * Server players are checked through their server-side game mode. On a client level, the
	 * player is looked up in the client connection's player list by profile id, and the result is
	 * false if the connection or the entry is absent. Any other entity gives false.
	 */
	private static boolean checkCreative(Entity entity) {
		if (entity instanceof ServerPlayer _serverPlayer)
			return _serverPlayer.f_8941_.m_9290_() == GameType.CREATIVE;
		else if (entity.m_9236_().m_5776_() && entity instanceof Player _player)
			return Minecraft.m_91087_().m_91403_() != null
					&& Minecraft.m_91087_().m_91403_().m_104949_(_player.m_36316_().getId()) != null
					&& Minecraft.m_91087_().m_91403_().m_104949_(_player.m_36316_().getId()).m_105325_() == GameType.CREATIVE;
		return false;
	}

	/**
	 * Same lookup as checkCreative, but tests for spectator mode.
	 */
	private static boolean checkSpectator(Entity entity) {
		if (entity instanceof ServerPlayer _serverPlayer)
			return _serverPlayer.f_8941_.m_9290_() == GameType.SPECTATOR;
		else if (entity.m_9236_().m_5776_() && entity instanceof Player _player)
			return Minecraft.m_91087_().m_91403_() != null
					&& Minecraft.m_91087_().m_91403_().m_104949_(_player.m_36316_().getId()) != null
					&& Minecraft.m_91087_().m_91403_().m_104949_(_player.m_36316_().getId()).m_105325_() == GameType.SPECTATOR;
		return false;
	}

	/**
	 * x, y and z are the centre for every area scan and for the clap sound; the swap itself uses
	 * the entities' actual positions.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Holds the chosen target's UUID as a string; it is only turned into an entity after all
		// stages have run.
		String targetUUID = "";
		double x_pos = 0;
		double y_pos = 0;
		double z_pos = 0;
		double DISTANCE = 0;
		boolean SUCCESS = false;
		boolean IS_PLAYER = false;

		// Decides which stages run: the mob-only target stage, the player look-along search, and
		// whether effects play with no target found.
		IS_PLAYER = entity instanceof Player;

		// Check for Vibra Slap Locked Target Priority
		String lockedUUID = "";
		if (entity instanceof LivingEntity livingUser) {
			ItemStack mainHand = livingUser.m_21205_();
			ItemStack offHand = livingUser.m_21206_();

			// The main hand is checked first, so a lock in the off hand is ignored when the
			// main-hand Vibra Slap carries one. The tag is read only after checking it exists and
			// holds the key.
			if (mainHand.m_41720_() == ItemInit.VIBRA_SLAP.get() && mainHand.m_41782_() && mainHand.m_41783_().m_128441_("LockedTargetUUID")) {
				lockedUUID = mainHand.m_41783_().m_128461_("LockedTargetUUID");
			} else if (offHand.m_41720_() == ItemInit.VIBRA_SLAP.get() && offHand.m_41782_() && offHand.m_41783_().m_128441_("LockedTargetUUID")) {
				lockedUUID = offHand.m_41783_().m_128461_("LockedTargetUUID");
			}
		}

		if (!lockedUUID.isEmpty()) {
			Entity lockedEntity = GetEntityFromUUIDProcedure.execute(world, lockedUUID);
			// The locked entity is accepted only if it is living, alive and not a creative or
			// spectator player; otherwise the lock is silently skipped.
			if (lockedEntity instanceof LivingEntity && lockedEntity.m_6084_() && !(lockedEntity instanceof Player lp && (lp.m_7500_() || lp.m_5833_()))) {
				if (entity.m_20280_(lockedEntity) < 1024) { // within 32 blocks
					SUCCESS = true;
					targetUUID = lockedUUID;
				}
			}
		}

		// Mobs swap with their current target while it is using a damaging skill
		if (!SUCCESS && !IS_PLAYER) {
			if ((entity instanceof Mob _mobEnt ? (Entity) _mobEnt.m_5448_() : null) instanceof LivingEntity _livEnt) {
				// All four must hold: the mob's own "cnt_target" above 6, the target's "skill"
				// nonzero, its "Damage" above zero, and its "attack" flag false.
				if (entity.getPersistentData().m_128459_("cnt_target") > 6
						&& _livEnt.getPersistentData().m_128459_("skill") != 0
						&& _livEnt.getPersistentData().m_128459_("Damage") > 0
						&& !_livEnt.getPersistentData().m_128471_("attack")) {
					SUCCESS = true;
					targetUUID = _livEnt.m_20149_();
				}
			}
		}
		Vec3 _center = new Vec3((x), (y), (z));
		// Inflating a zero-size box by 16 gives a 32-block cube around the centre; creative and
		// spectator players are filtered out before the loop sees them.
		List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(16),
				e -> !(e instanceof Player _plr && (_plr.m_7500_() || _plr.m_5833_())));
		for (Entity entityiterator : _entfound) {
			if (entity == entityiterator)
				continue;
			// Computed once per entity and reused by both the betrayal marking and the ammo branch
			// below.
			boolean logic = LogicAttackProcedure.execute(world, entity, entityiterator);
			if (logic && entityiterator.getPersistentData().m_128459_("skill") != 0
					&& entityiterator.getPersistentData().m_128459_("Damage") > 0) {
				// Every qualifying entity is marked, not just the one chosen, and this happens for
				// player users as well.
				entityiterator.getPersistentData().m_128379_("betrayal", true);
				if (!IS_PLAYER && !(SUCCESS) && !entityiterator.getPersistentData().m_128471_("attack")) {
					SUCCESS = true;
					targetUUID = entityiterator.m_20149_();
				}
			}
			// RUN is the projectile's squared speed; it stays 0 for anything that is not a
			// projectile.
			double RUN = 0;
			if ((entityiterator) instanceof Projectile _entRan) {
				RUN = _entRan.m_20184_().m_82556_();
			}
			if (RUN != 0) {
				// Every moving projectile in range is re-owned by the user, whatever
				// LogicAttackProcedure returned for it.
				if (entityiterator instanceof Projectile _shootable && entity instanceof LivingEntity _livingOwner)
					_shootable.m_5602_(_livingOwner);
			}
			boolean isRangedAmmo = entityiterator.m_6095_()
					.m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo")));
			// Unless a target is already chosen, for ranged ammo the projectile itself becomes the
			// target, then is replaced by its owner if that owner is a living, non-creative,
			// non-spectator entity with curse power.
			if (isRangedAmmo && logic) {
				if (!SUCCESS) {
					targetUUID = (entityiterator.m_20149_());
				}
				{
					// The owner comes from the "OWNER_UUID" persistent string, not from the
					// projectile's own owner field.
					Entity projectileOwner = GetEntityFromUUIDProcedure.execute(world, entityiterator.getPersistentData().m_128461_("OWNER_UUID"));
					if ((projectileOwner instanceof LivingEntity)
							? !((projectileOwner instanceof Player _plr) ? _plr.m_7500_() || _plr.m_5833_() : false)
							: false) {
						boolean hasCursePower = false;
						if (projectileOwner instanceof Player _owner) {
							// Check explicitly for 0 power or creative/spectator
							double cp = _owner.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables()).PlayerCursePower;
							if (cp != 0 && !checkCreative(_owner) && !checkSpectator(_owner)) {
								hasCursePower = true;
							}
						} else {
							boolean isNoCurse = projectileOwner.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:no_curse_power")));
							if (!isNoCurse) {
								hasCursePower = true;
							}
						}

						if (hasCursePower && !SUCCESS) {
							SUCCESS = true;
							{
								targetUUID = (entityiterator.getPersistentData().m_128461_("OWNER_UUID"));
							}
						}
					}
				}
				// Clearing the stored owner means a later call finds no owner for this projectile
				// and cannot swap to that owner again.
				entityiterator.getPersistentData().m_128359_("OWNER_UUID", "");
				entityiterator.getPersistentData().m_128379_("betrayal", true);
				// The first qualifying ammo ends the scan, so entities after it in the list are
				// neither marked nor re-owned.
				break;
			} else {
				// A moving non-ammo projectile not owned by the user is handled like ammo, but the
				// scan continues; a target already chosen is kept.
				if (RUN > 0) {
					// Projectiles whose stored owner is the user are skipped; the comparison is
					// between UUID strings.
					if (!((entityiterator.getPersistentData().m_128461_("OWNER_UUID")).equals(("" + entity.m_20149_())))) {
						if (!SUCCESS) {
							targetUUID = (entityiterator.m_20149_());
						}
						{
							Entity projectileOwner = GetEntityFromUUIDProcedure.execute(world, entityiterator.getPersistentData().m_128461_("OWNER_UUID"));
							if ((projectileOwner instanceof LivingEntity)
									? !((projectileOwner instanceof Player _plr) ? _plr.m_7500_() || _plr.m_5833_() : false)
									: false) {
								boolean hasCursePower = false;
								if (projectileOwner instanceof Player _owner) {
									double cp = _owner.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables()).PlayerCursePower;
									if (cp != 0 && !checkCreative(_owner) && !checkSpectator(_owner)) {
										hasCursePower = true;
									}
								} else {
									boolean isNoCurse = projectileOwner.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:no_curse_power")));
									if (!isNoCurse) {
										hasCursePower = true;
									}
								}

								if (hasCursePower && !SUCCESS) {
									SUCCESS = true;
									{
										targetUUID = (entityiterator.getPersistentData().m_128461_("OWNER_UUID"));
									}
								}
							}
						}
						entityiterator.getPersistentData().m_128359_("OWNER_UUID", "");
						entityiterator.getPersistentData().m_128379_("betrayal", true);
					}
				}
			}
		}
		// Fallback scan of a 4-block radius. Besides a nonzero "skill", an entity needs both
		// "attack" and "PRESS_Z" set, curse power, and a true LogicAttackProcedure result.
		if (!SUCCESS) {
			_center = new Vec3((x), (y), (z));
			_entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(4),
					e -> !(e instanceof Player _plr && (_plr.m_7500_() || _plr.m_5833_())));
			for (Entity entityiterator : _entfound) {
				if (entity != entityiterator && !(entityiterator.getPersistentData().m_128459_("skill") == 0)) {
					if ((entityiterator.getPersistentData().m_128471_("attack"))
							&& (entityiterator.getPersistentData().m_128471_("PRESS_Z"))) {
						boolean hasCursePower = false;
						if (entityiterator instanceof Player _owner) {
							double cp = _owner.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables()).PlayerCursePower;
							if (cp != 0 && !checkCreative(_owner) && !checkSpectator(_owner)) {
								hasCursePower = true;
							}
						} else {
							boolean isNoCurse = entityiterator.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:no_curse_power")));
							if (!isNoCurse) {
								hasCursePower = true;
							}
						}

						if (hasCursePower) {
							if (LogicAttackProcedure.execute(world, entity, entityiterator)) {
								boolean isRangedAmmo = entityiterator.m_6095_()
										.m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:ranged_ammo")));
								if (!isRangedAmmo) {
									// "cnt6" is reset only for entities outside the ranged_ammo
									// tag; the first match ends the loop.
									entityiterator.getPersistentData().m_128347_("cnt6", 0.0);
								}
								SUCCESS = true;
								targetUUID = (entityiterator.m_20149_());
								break;
							}
						}
					}
				}
			}
		}
		// Players search along their line of sight, moving the probe closer each step
		if (IS_PLAYER && !SUCCESS) {
			// The ray starts at the eyes and runs along the view direction. DISTANCE drops by 4
			// after each try, so the six tries reach 32, 28, 24, 20, 16 and 12 blocks.
			DISTANCE = 32;
			for (int index0 = 0; index0 < 6; index0++) {
				Vec3 startVec = (entity.m_20299_(1));
				Vec3 endVec = startVec.m_82549_(entity.m_20252_(1).m_82490_(DISTANCE));
				// The hit block is used, or the block at the ray's end when nothing is hit, and it
				// becomes the centre of a 6-block search box.
				BlockPos _bp = entity.m_9236_().m_45547_(new ClipContext(startVec, endVec, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, entity)).m_82425_();
				x_pos = _bp.m_123341_();
				y_pos = _bp.m_123342_();
				z_pos = _bp.m_123343_();
				Vec3 _rayCenter = new Vec3(x_pos, y_pos, z_pos);
				List<Entity> _rayEntfound = world.m_6443_(Entity.class, new AABB(_rayCenter, _rayCenter).m_82400_(6),
						e -> !(e instanceof Player _plr && (_plr.m_7500_() || _plr.m_5833_())));
				// Unlike the other scans, this one does not call LogicAttackProcedure: any other
				// entity with curse power is taken.
				for (Entity entityiterator : _rayEntfound) {
					if (entity != entityiterator) {
						boolean hasCursePower = false;
						if (entityiterator instanceof Player _owner) {
							double cp = _owner.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables()).PlayerCursePower;
							if (cp != 0 && !checkCreative(_owner) && !checkSpectator(_owner)) {
								hasCursePower = true;
							}
						} else {
							boolean isNoCurse = entityiterator.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:no_curse_power")));
							if (!isNoCurse) {
								hasCursePower = true;
							}
						}

						if (hasCursePower) {
							SUCCESS = true;
							{
								targetUUID = (entityiterator.m_20149_());
							}
							break;
						}
					}
				}
				DISTANCE = DISTANCE - 4;
				if (SUCCESS)
					break;
			}
		}
		// Players always get the animation, sound and guard reset, even with no target; mobs get
		// them only on success.
		if (IS_PLAYER || SUCCESS) {
			// Animation and clap effects
			if ((entity) instanceof LivingEntity _entity) {
				// Swings the main hand and, if the entity has the ANIMATION_1 attribute, sets its
				// base value to -17.
				_entity.m_21011_(InteractionHand.MAIN_HAND, true);
				if (_entity.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get()))
					_entity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-17);
			}
			PlayAnimationProcedure.execute(world, entity);
			if (world instanceof Level _level) {
				// A server level plays the sound to nearby players with no excluded player; a
				// client level plays it only locally.
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:clap")), SoundSource.NEUTRAL, 1, 1);
				} else {
					_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:clap")), SoundSource.NEUTRAL,
							1, 1, false);
				}
			}
			if (world instanceof ServerLevel _level) {
				// The ray length is 1 plus the entity's width, which puts the particle at the
				// block just in front of the user.
				Vec3 startVec = (entity.m_20299_(1));
				Vec3 endVec = startVec
						.m_82549_(entity.m_20252_(1).m_82490_((1 + entity.m_20205_())));
				BlockPos _bp = entity.m_9236_().m_45547_(new ClipContext(startVec, endVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity)).m_82425_();
				_level.m_8767_((JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_BLUE.get()), _bp.m_123341_(), _bp.m_123342_(),
						_bp.m_123343_(), 1, 0.1, 0.1, 0.1, 0.2);
			}
			_center = new Vec3((x), (y), (z));
			// Every entity within 12 blocks that passes LogicAttackProcedure gets "cnt_target" set
			// to -5 and loses GUARD, whether or not a swap follows.
			_entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(12),
					e -> !(e instanceof Player _plr && (_plr.m_7500_() || _plr.m_5833_())));
			for (Entity entityiterator : _entfound) {
				if (entity != entityiterator) {
					if (LogicAttackProcedure.execute(world, entity, entityiterator)) {
						entityiterator.getPersistentData().m_128347_("cnt_target", -5);
						if (entityiterator instanceof LivingEntity _cmdEntity)
							_cmdEntity.m_21195_(JujutsucraftModMobEffects.GUARD.get());
					}
				}
			}
		}

		if (SUCCESS) {
			// If the UUID does not resolve to a living entity, nothing is swapped.
			Entity target_a = GetEntityFromUUIDProcedure.execute(world, targetUUID);
			if (target_a instanceof LivingEntity) {
				if (target_a instanceof Player _plr && (_plr.m_7500_() || _plr.m_5833_())) {
					// Abort if target is Creative/Spectator
					return;
				}
				// A bypass needs the user to be in a domain and the target to be in one too, or to
				// have NEUTRALIZATION with amplifier above 0. Example: user in a domain, target
				// with NEUTRALIZATION amplifier 1 gives a swap; user without a domain, target in
				// one gives a return below.
				boolean bypassed = false;
				// Check Domain Bypass
				if (entity instanceof LivingEntity _livUser
						&& _livUser.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
					if (target_a instanceof LivingEntity _livTarget
							&& _livTarget.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
						bypassed = true;
					} else if (target_a instanceof LivingEntity _livTarget
							&& _livTarget.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get())
							&& _livTarget.m_21124_(JujutsucraftModMobEffects.NEUTRALIZATION.get()).m_19564_() > 0) {
						bypassed = true;
					}
				}

				if (!bypassed) {
					// Without a bypass, an active domain on either side blocks the swap
					if (entity instanceof LivingEntity _livUser
							&& _livUser.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())
							|| (target_a instanceof LivingEntity _livTarget1
									&& _livTarget1.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))) {
						return;
					}
				}

				// Both entities are dismounted before they are moved.
				entity.m_8127_();
				target_a.m_8127_();
				target_a.getPersistentData().m_128379_("betrayal", true);
				if (target_a instanceof LivingEntity _cmdEntity)
					_cmdEntity.m_21195_(JujutsucraftModMobEffects.GUARD.get());
				target_a.getPersistentData().m_128347_("cnt_target", -5);
				// The target's position is saved before the target is moved onto the user, because
				// the user is then sent to this saved spot.
				x_pos = target_a.m_20185_();
				y_pos = target_a.m_20186_();
				z_pos = target_a.m_20189_();
				target_a.m_6021_((entity.m_20185_()), (entity.m_20186_()), (entity.m_20189_()));
				// Server players also get a teleport through their connection, which keeps their
				// current yaw and pitch.
				if (target_a instanceof ServerPlayer _serverPlayer)
					_serverPlayer.f_8906_.m_9774_((entity.m_20185_()), (entity.m_20186_()), (entity.m_20189_()),
							target_a.m_146908_(), target_a.m_146909_());
				entity.m_6021_(x_pos, y_pos, z_pos);
				if (entity instanceof ServerPlayer _serverPlayer)
					_serverPlayer.f_8906_.m_9774_(x_pos, y_pos, z_pos, entity.m_146908_(), entity.m_146909_());

				// Gravity is switched back on, fall distance is cleared, and upward speed is cut
				// to zero while falling speed is kept: a y velocity of 0.4 becomes 0, and -0.3
				// stays -0.3.
				entity.m_20242_(false);
				target_a.m_20242_(false);
				entity.f_19789_ = 0;
				target_a.f_19789_ = 0;
				entity.m_20334_((entity.m_20184_().f_82479_), Math.min(entity.m_20184_().f_82480_, 0), entity.m_20184_().f_82481_);
				target_a.m_20334_((target_a.m_20184_().f_82479_), Math.min(target_a.m_20184_().f_82480_, 0),
						target_a.m_20184_().f_82481_);
				// Mob navigation is stopped so neither side keeps walking to a path set before the
				// swap.
				if ((entity) instanceof Mob _entity)
					_entity.m_21573_().m_26573_();
				if ((target_a) instanceof Mob _entity)
					_entity.m_21573_().m_26573_();
				// Turn the user around after the swap
				entity.m_146922_((entity.m_146908_() + 180));
				// Pitch is mirrored: looking 30 degrees down becomes 30 degrees up.
				entity.m_146926_(entity.m_146909_() * -1);
				entity.m_5616_(entity.m_146908_());
				entity.m_5618_(entity.m_146908_());
				// The previous-tick rotation is set to the new values so the turn is not smoothed
				// across frames.
				entity.f_19859_ = entity.m_146908_();
				entity.f_19860_ = entity.m_146909_();
				if (entity instanceof LivingEntity _entity) {
					// Body and head yaw follow the new facing.
					_entity.f_20884_ = _entity.m_146908_();
					_entity.f_20886_ = _entity.m_146908_();
				}
				// Only applied on the server: 15 ticks, amplifier 9, with the ambient and particle
				// flags both false.
				if ((entity) instanceof LivingEntity _livingEntity6
						&& _livingEntity6.m_9236_().m_5776_() == false)
					_livingEntity6.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 15, 9, false, false));

				if (!IS_PLAYER) {
					// Only mobs get "cnt_boogie_woogie" set to -40 after a swap.
					entity.getPersistentData().m_128347_("cnt_boogie_woogie", -40.0);
				}
			}
		}
	}
}
