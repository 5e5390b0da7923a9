/*
 * Runs the per-tick behaviour and impact handling of a summoned weapon projectile on both the
 * logical client and server. Each tick, execute either advances the charge-up through
 * updatePreparation or, once the weapon is launched, checks its owner. It then runs the
 * stand-still summon variant with its pull-and-equip sequence, or moves the flying weapon by ray
 * casting and hands any contact to the entity's own hit callbacks. The static hit handlers here
 * end in the despawn state, which execute counts down to removal. Other code is coordinated
 * through the entity's synced data fields and string keys in its persistent data, such as
 * OWNER_UUID, IsAegisDeflect and the attack parameters.
 */
package net.syraria.entity.skillai;

import net.syraria.client.vfx.EaVFX;
import net.syraria.client.vfx.WeaponVFX;
import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.init.Items;
import net.syraria.init.Sounds;
import net.syraria.network.AnomaliesMobsNetwork;
import net.syraria.network.MobsVFXPacket;
import net.api.ai.AIUtils;
import net.telnelor.network.AnomaliesModNetwork;
import net.telnelor.network.PlaySaeAnimationPacket;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.BulletDomainHit2Procedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Holds only static methods; all per-weapon state lives on the BabylonWeaponEntity passed in, such
 * as pullTimer, eaTimer, despawnTimer and the synced flags.
 */
public class AIBabylonWeapon {

	/**
	 * Runs one tick. The preparing and launched phases exclude each other, but the despawn block
	 * at the end runs after either one, so a weapon flagged to despawn during this tick starts its
	 * countdown in the same tick.
	 */
	public static void execute(LevelAccessor world, BabylonWeaponEntity entity) {
		// Runs on the server once per entity. The flag is stored before the procedure runs, so the
		// domain-hit setup with a count of 15 is not repeated on later ticks.
		if (!entity.m_9236_().m_5776_() && !entity.getPersistentData().m_128471_("init_domain_hit")) {
			entity.getPersistentData().m_128379_("init_domain_hit", true);
			entity.getPersistentData().m_128347_("cnt_bullet_hit", 15);
			BulletDomainHit2Procedure.execute(entity.m_9236_(), entity);
		}

		if (entity.isPreparing()) {
			updatePreparation(entity);
		} else {
			if (!entity.m_9236_().m_5776_()) {
				// A deflected weapon lives only 15 ticks past SHOOT_TIME; with SHOOT_TIME 20, for
				// example, it is removed on tick 36.
				if (entity.getPersistentData().m_128471_("IsAegisDeflect")
						&& entity.f_19797_ > entity.m_20088_().m_135370_(BabylonWeaponEntity.SHOOT_TIME) + 15) {
					entity.m_146870_();
					return;
				}
				// The owner is looked up from the OWNER_UUID string every tick. If it cannot be
				// found or is no longer alive, the server removes the weapon at once.
				Entity owner = null;
				if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity))
					owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(),
							entity.getPersistentData().m_128461_("OWNER_UUID"));
				if (owner == null || !owner.m_6084_()) {
					entity.m_146870_();
					return;
				}
			}

			// Handles the summon variant, which does not fly. While it is not despawning, the
			// server runs a pull sequence that hands the sword to the owner, and the client draws
			// pull and ambient particles.
			if (entity.isEaSummon() && !entity.despawning()) {
				if (!entity.m_9236_().m_5776_()) {
					Entity owner = null;
					if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity))
						owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(),
								entity.getPersistentData().m_128461_("OWNER_UUID"));

					// The pull starts only for a GilgameshEntity owner, and only once, because
					// PULLING stays true until the sequence ends. The block below decrements the
					// 40-tick timer in this same tick, so its first stored value is 39.
					if (!entity.isPulling() && owner instanceof GilgameshEntity gil && !entity.isPreparing()) {
						entity.m_20088_().m_135381_(BabylonWeaponEntity.PULLING, true);
						entity.pullTimer = 40;
						entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.5f,
								0.5f);
						AnomaliesModNetwork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> gil),
								new PlaySaeAnimationPacket(gil.m_19879_(), "anomalies_fate:ea_pull", 5));
					}

					if (entity.isPulling()) {
						entity.pullTimer--;
						if (owner instanceof LivingEntity le) {
							// The effect is reapplied on each pulling tick with a 10-tick
							// duration, so the owner keeps it at amplifier 10 for the whole pull
							// and loses it shortly after the pull ends.
							le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 10, false, false, false));
						}
						// This cue fires once, 20 ticks into the 40-tick pull.
						if (entity.pullTimer == 20)
							entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12286_, SoundSource.HOSTILE,
									1.0f, 2.0f);
						if (entity.pullTimer <= 0) {
							// A player owner receives the sword only if it is alive and within 8
							// blocks when the timer runs out.
							if (owner instanceof Player player && player.m_6084_()
									&& entity.m_20270_(player) < 8.0f) {
								// Removes one Babylon key from the first inventory slot that holds
								// one. The sword is given after the loop whether or not a key was
								// found.
								for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
									ItemStack invStack = player.m_150109_().m_8020_(i);
									if (invStack.m_150930_(Items.BABYLON_KEY.get())) {
										invStack.m_41774_(1);
										break;
									}
								}
								ItemStack ea = new ItemStack((ItemLike) Items.SWORD_OF_RUPTURE.get());
								// giveItemToPlayer inserts the stack into the inventory and drops
								// whatever does not fit near the player.
								net.minecraftforge.items.ItemHandlerHelper.giveItemToPlayer(player, ea);
								entity.m_9236_().m_5594_(null, entity.m_20183_(), Sounds.EA_EQUIP.get(),
										SoundSource.PLAYERS, 1.0F, 1.0F);
								AnomaliesModNetwork.PACKET_HANDLER.send(
										PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
										new PlaySaeAnimationPacket(player.m_19879_(), "anomalies_fate:ea_hold", 5));
								// Clearing the displayed weapon and PULLING ends the sequence.
								// triggerDespawn then keeps this summon branch from running again.
								entity.m_20088_().m_135381_(BabylonWeaponEntity.WEAPON_STACK, ItemStack.f_41583_);
								entity.m_20088_().m_135381_(BabylonWeaponEntity.PULLING, false);
								entity.triggerDespawn();
							} else if (owner instanceof GilgameshEntity gilgamesh && gilgamesh.m_6084_()) {
								// A GilgameshEntity owner gets the sword straight into its main
								// hand. The two boolean flags mark that it holds the sword and has
								// not fired it yet.
								gilgamesh.m_8061_(EquipmentSlot.MAINHAND,
										new ItemStack((ItemLike) Items.SWORD_OF_RUPTURE.get()));
								AIUtils.setBoolean(gilgamesh, "GilgameshEquippedEa", true);
								AIUtils.setBoolean(gilgamesh, "GilgameshFiredEa", false);
								entity.m_9236_().m_5594_(null, entity.m_20183_(), Sounds.EA_EQUIP.get(),
										SoundSource.HOSTILE, 1.0F, 1.0F);
								AnomaliesModNetwork.PACKET_HANDLER.send(
										PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> gilgamesh),
										new PlaySaeAnimationPacket(gilgamesh.m_19879_(), "anomalies_fate:ea_hold", 5));
								entity.m_20088_().m_135381_(BabylonWeaponEntity.WEAPON_STACK, ItemStack.f_41583_);
								entity.m_20088_().m_135381_(BabylonWeaponEntity.PULLING, false);
								entity.triggerDespawn();
							} else {
								// In any other case, such as a player owner more than 8 blocks
								// away, the pull ends without a handover. The weapon stays and
								// falls back to the eaTimer countdown on later ticks.
								entity.m_20088_().m_135381_(BabylonWeaponEntity.PULLING, false);
							}
						}
					} else {
						// eaTimer counts down only while the weapon is not pulling, so a pull
						// pauses the summon's lifetime.
						entity.eaTimer--;
						if (entity.eaTimer <= 0) {
							entity.triggerDespawn();
						}
					}

					// Plays the ambient loop every 40 ticks of the entity's age.
					if (!entity.isPreparing() && entity.f_19797_ % 40 == 0) {
						entity.m_9236_().m_5594_(null, entity.m_20183_(), Sounds.EA_AMBIENT.get(),
								SoundSource.HOSTILE, 0.5f, 1.0f);
					}

					// Sends two one-off screen shakes to players within 64 blocks. A soft build-up
					// fires on the first tick, and a stronger burst with its sound fires at tick
					// 40, when the client's ambient progress reaches 1.
					if (entity.f_19797_ == 1) {
						if (entity.m_9236_() instanceof ServerLevel sl) {
							LodestonePacketRegistry.LODESTONE_CHANNEL.send(
									PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(entity.m_20185_(),
											entity.m_20186_(), entity.m_20189_(), 64, sl.m_46472_())),
									new PositionedScreenshakePacket(40, entity.m_20182_(), 15f, 40f, Easing.CUBIC_IN_OUT)
											.setIntensity(0.5f, 1f));
						}
					} else if (entity.f_19797_ == 40) {
						if (entity.m_9236_() instanceof ServerLevel sl) {
							LodestonePacketRegistry.LODESTONE_CHANNEL.send(
									PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(entity.m_20185_(),
											entity.m_20186_(), entity.m_20189_(), 64, sl.m_46472_())),
									new PositionedScreenshakePacket(30, entity.m_20182_(), 25f, 80f, Easing.EXPO_OUT)
											.setIntensity(2.0f, 0.1f));
						}
						entity.m_9236_().m_5594_(null, entity.m_20183_(), Sounds.EA_SUMMON_BURST.get(),
								SoundSource.HOSTILE, 2.0f, 1.0f);
					}
				} else {
					// The client's progress rises linearly over the first 40 ticks and then stays
					// at 1; tick 20, for example, gives 0.5. Particles are centred at half the
					// entity's height.
					float progress = Math.min(1.0f, entity.f_19797_ / 40.0f);
					if (entity.isPulling()) {
						EaVFX.spawnEaPull(entity.m_9236_(),
								entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0));
					}
					EaVFX.spawnEaAmbient(entity.m_9236_(),
							entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0), progress);
				}
			}

			// Trail points are recorded on both sides while the weapon flies. Summon weapons and
			// grounded or despawning weapons get none.
			if (!entity.inGround && !entity.despawning() && !entity.isEaSummon()) {
				entity.trailPointBuilder.addTrailPoint(entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0));
				entity.trailPointBuilder.tickTrailPoints();
			}

			// Flight is moved by hand. The weapon first turns toward its motion, then a block ray
			// cast runs from the current position to the next one.
			if (!entity.inGround && !entity.despawning() && !entity.isEaSummon()) {
				Vec3 motion = entity.m_20184_();
				// Skips turning when the weapon is nearly still, because yaw and pitch from a
				// near-zero vector carry no direction.
				if (motion.m_82556_() > 1.0E-5) {
					entity.m_146922_(
							updateRotation(entity.f_19859_, BabylonWeaponEntity.getYawFromVec(motion.f_82479_, motion.f_82481_)));
					entity.m_146926_(updateRotation(entity.f_19860_,
							BabylonWeaponEntity.getPitchFromVec(motion.f_82479_, motion.f_82480_, motion.f_82481_)));
				}
				Vec3 nextPos = entity.m_20182_().m_82549_(motion);
				BlockHitResult hit = entity.m_9236_().m_45547_(new ClipContext(entity.m_20182_(), nextPos,
						ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
				// Cutting the segment short at the block hit point means entities behind the wall
				// are not checked.
				if (hit.m_6662_() != HitResult.Type.MISS) {
					nextPos = hit.m_82450_();
				}
				// The entity search sweeps the bounding box stretched along the motion and grown
				// by one block on each side, filtered by the entity's own hit test. An entity hit
				// wins over a block hit in the same tick.
				EntityHitResult entHit = ProjectileUtil.m_37304_(entity.m_9236_(), entity, entity.m_20182_(), nextPos,
						entity.m_20191_().m_82369_(motion).m_82400_(1.0), entity::m_5603_);
				if (entHit != null) {
					entity.m_5790_(entHit);
				} else if (hit.m_6662_() == HitResult.Type.BLOCK) {
					entity.m_8060_(hit);
				} else {
					// The position advances only when nothing was hit; on a hit, the callbacks
					// place the weapon.
					entity.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
				}
				// Trail particles are drawn only on the client and use the motion captured before
				// this tick's move.
				if (entity.m_9236_().m_5776_() && !entity.isPreparing() && !entity.despawning()) {
					WeaponVFX.spawnWeaponTrail(entity.m_9236_(),
							entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0), motion);
				}
			} else if (entity.inGround && !entity.despawning()) {
				// A grounded weapon lingers for 40 ticks; on its 41st tick in the ground the
				// server raises DESPAWN.
				entity.ticksInGround++;
				if (entity.ticksInGround > 40 && !entity.m_9236_().m_5776_()) {
					entity.m_20088_().m_135381_(BabylonWeaponEntity.DESPAWN, true);
				}
			}
		}

		// A despawning weapon is held still. The server removes it after 40 countdown ticks, while
		// clients spawn despawn particles on each of those ticks.
		if (entity.despawning()) {
			entity.m_20256_(Vec3.f_82478_);
			entity.despawnTimer++;
			if (!entity.m_9236_().m_5776_()) {
				if (entity.despawnTimer >= 40) {
					entity.m_146870_();
				}
			} else {
				WeaponVFX.spawnWeaponDespawn(entity.m_9236_(),
						entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0));
			}
		}
	}

	/**
	 * Advances the charge-up by one tick. Rotation follows the motion, and the previous-rotation
	 * fields are then set to the new values, so nothing is interpolated between ticks while the
	 * weapon is preparing. On the server, the weapon launches when preparationTick reaches
	 * SHOOT_TIME; clients draw a shrinking spiral until then.
	 */
	public static void updatePreparation(BabylonWeaponEntity entity) {
		entity.preparationTick++;

		Vec3 motion = entity.m_20184_();
		if (motion.m_82556_() > 1.0E-5) {
			entity.m_146922_(
					updateRotation(entity.f_19859_, BabylonWeaponEntity.getYawFromVec(motion.f_82479_, motion.f_82481_)));
			entity.m_146926_(updateRotation(entity.f_19860_,
					BabylonWeaponEntity.getPitchFromVec(motion.f_82479_, motion.f_82480_, motion.f_82481_)));
		}

		entity.f_19859_ = entity.m_146908_();
		entity.f_19860_ = entity.m_146909_();

		if (entity.m_9236_().m_5776_()) {
			double progress = (double) entity.preparationTick / entity.m_20088_().m_135370_(BabylonWeaponEntity.SHOOT_TIME);
			// The radius starts near 1.3 and shrinks to 0 as preparationTick reaches SHOOT_TIME.
			// The angle grows by 0.8 per tick of the entity's age.
			double radius = 1.3 * Easing.CUBIC_OUT.ease(1.0 - progress, 0, 1, 1);
			double angle = entity.f_19797_ * 0.8;

			Vec3 dir = entity.m_20184_().m_82541_();
			// With no motion, the facing direction is rebuilt from yaw and pitch; summon weapons
			// always point straight up.
			if (dir.m_82556_() < 1.0E-5 && !entity.isEaSummon()) {
				float fYaw = entity.m_146908_() * ((float) Math.PI / 180F);
				float fPitch = entity.m_146909_() * ((float) Math.PI / 180F);
				float xzLen = Mth.m_14089_(fPitch);
				dir = new Vec3(Mth.m_14031_(fYaw) * xzLen, Mth.m_14031_(fPitch), Mth.m_14089_(fYaw) * xzLen).m_82541_();
			} else if (entity.isEaSummon()) {
				dir = new Vec3(0, 1, 0);
			}

			WeaponVFX.spawnWeaponPreparation(entity.m_9236_(),
					entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0), dir, angle, radius);
		} else if (entity.isPreparing()
				&& entity.preparationTick >= entity.m_20088_().m_135370_(BabylonWeaponEntity.SHOOT_TIME)) {
			// Clearing PREPARING first means the launched branch of execute takes over from the
			// next tick.
			entity.m_20088_().m_135381_(BabylonWeaponEntity.PREPARING, false);

			// A fixed target point is aimed at with speed 3.5 and spread 0.2, even for summons.
			// Otherwise, non-summon weapons fire at the target entity or keep their current
			// direction with a wider spread of 2.0. A summon without a target point gets no
			// launch.
			if (entity.fixedTargetPos != null) {
				Vec3 dir = entity.fixedTargetPos.m_82546_(entity.m_20182_());
				entity.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 3.5f, 0.2f);
				entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12520_, SoundSource.HOSTILE, 1.5f, 0.5f);
				entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f,
						1.2f);
			} else if (!entity.isEaSummon()) {
				if (entity.target != null) {
					entity.shootAtEntity(entity.target, 2.5f, 1.0f);
				} else {
					Vec3 shootDir = entity.m_20184_().m_82541_();
					entity.m_6686_(shootDir.f_82479_, shootDir.f_82480_, shootDir.f_82481_, 2.5f, 2.0f);
				}
				entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12520_, SoundSource.HOSTILE, 1.5f, 0.5f);
				entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f,
						1.2f);
			}
		}
	}

	/**
	 * Handles impact with a block. The weapon sticks just short of the surface. On the server it
	 * then deals an area hit scaled by the owner's effect, may break blocks, and sends particles,
	 * a screen shake and a sound.
	 */
	public static void onHitBlock(BabylonWeaponEntity entity, BlockHitResult result) {
		if (entity.despawning())
			return;
		// A deflected weapon does no damage. The server plays the deflect sound, sends the impact
		// particles and removes the weapon, and both sides return.
		if (entity.getPersistentData().m_128471_("IsAegisDeflect")) {
			if (!entity.m_9236_().m_5776_()) {
				entity.m_9236_().m_5594_(null, entity.m_20183_(), Sounds.AEGIS_DEFLECT.get(), net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
				if (entity.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
					AnomaliesMobsNetwork.PACKET_HANDLER.send(
							net.minecraftforge.network.PacketDistributor.NEAR.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 64, sl.m_46472_())),
							new MobsVFXPacket(12, result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 0.0F, 0.0F, 0.0F, 0.0F));
				}
				entity.m_146870_();
			}
			return;
		}
		// The weapon is placed 0.2 blocks back from the hit point along its approach. Approaching
		// along +x and hitting at x=10, for example, leaves it at x=9.8, in front of the face
		// rather than inside the block. Motion is briefly set to the approach and is cleared after
		// setInGround.
		Vec3 approach = result.m_82450_().m_82492_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		entity.m_20256_(approach);
		Vec3 pullBack = approach.m_82541_().m_82490_(0.2);
		entity.m_6034_(result.m_82450_().f_82479_ - pullBack.f_82479_, result.m_82450_().f_82480_ - pullBack.f_82480_,
				result.m_82450_().f_82481_ - pullBack.f_82481_);
		entity.setInGround(result.m_82425_());
		entity.m_20256_(Vec3.f_82478_);

		if (!entity.m_9236_().m_5776_()) {
			Entity owner = null;
			if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
				owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(),
						entity.getPersistentData().m_128461_("OWNER_UUID"));
			}

			// Damage is a base of 25 plus 8 per amplifier level of the owner's effect, so
			// amplifier 1 gives 33. An owner without the effect, or one that is not a living
			// entity, deals 25.
			double damage = 25.0;
			if (owner instanceof net.minecraft.world.entity.LivingEntity le) {
				int strAmp = 0;
				if (le.m_21023_(net.minecraft.world.effect.MobEffects.f_19600_)) {
					strAmp = le.m_21124_(net.minecraft.world.effect.MobEffects.f_19600_).m_19564_();
				}
				damage = 25.0 + (strAmp * 8.0);
			}

			// The attack parameters are written to persistent data just before the range attack,
			// which receives only the level, a position and the entity. The attack radius is 6
			// around the hit point.
			entity.getPersistentData().m_128347_("Damage", damage);
			entity.getPersistentData().m_128347_("Range", 6.0);
			entity.getPersistentData().m_128347_("knockback", 1.5);
			entity.getPersistentData().m_128347_("effect", 0.0);
			entity.getPersistentData().m_128379_("attack", true);
			RangeAttackProcedure.execute(entity.m_9236_(), result.m_82450_().f_82479_, result.m_82450_().f_82480_, result.m_82450_().f_82481_, entity);
			// Block destruction runs only when the checked game rule is on. Its range of 3 and
			// damage of 10 are passed the same way.
			if (entity.m_9236_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46132_)) {
				entity.getPersistentData().m_128347_("BlockRange", 3.0);
				entity.getPersistentData().m_128347_("BlockDamage", 10.0);
				entity.getPersistentData().m_128379_("noParticle", false);
				BlockDestroyAllDirectionProcedure.execute(entity.m_9236_(), result.m_82450_().f_82479_, result.m_82450_().f_82480_, result.m_82450_().f_82481_, entity);
			}
			
			// Impact particles and a light 10-tick screen shake go to players within 64 blocks of
			// the hit point.
			if (entity.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
				AnomaliesMobsNetwork.PACKET_HANDLER.send(
						net.minecraftforge.network.PacketDistributor.NEAR.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 64, sl.m_46472_())),
						new MobsVFXPacket(12, result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 0.0F, 0.0F, 0.0F, 0.0F));
				LodestonePacketRegistry.LODESTONE_CHANNEL.send(
						PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(result.m_82450_().f_82479_, result.m_82450_().f_82480_, result.m_82450_().f_82481_, 64, sl.m_46472_())),
						new PositionedScreenshakePacket(10, result.m_82450_(), 8f, 20f, Easing.CUBIC_OUT)
							.setIntensity(0.3f, 0)
				);
			}
			entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 1.0f);
		}
		// This sound plays on both sides, while the previous one plays only on the server.
		entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12514_, SoundSource.HOSTILE, 1.5f, 1.0f);
	}

	/**
	 * Handles impact with an entity. Damage, the area attack and the effects run on the server.
	 * Both sides then stop the weapon and the server flags it to despawn, so unlike a block hit it
	 * never sticks.
	 */
	public static void onHitEntity(BabylonWeaponEntity entity, EntityHitResult result) {
		if (entity.despawning())
			return;
		// A deflected weapon deals a flat 8 to whatever it hits, sparing its owner, and is then
		// removed.
		if (entity.getPersistentData().m_128471_("IsAegisDeflect")) {
			if (!entity.m_9236_().m_5776_()) {
				Entity hit = result.m_82443_();
				net.minecraft.world.entity.LivingEntity ownerLiving = null;
				if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
					Entity owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
					if (owner instanceof net.minecraft.world.entity.LivingEntity le) {
						ownerLiving = le;
					}
				}
				// An owner that is resolved and living is never damaged by its own deflected
				// weapon.
				if (hit != ownerLiving) {
					hit.m_6469_(entity.m_269291_().m_269299_(entity, ownerLiving), 8.0F);
				}
				entity.m_9236_().m_5594_(null, entity.m_20183_(), Sounds.AEGIS_DEFLECT.get(), net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
				if (entity.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
					AnomaliesMobsNetwork.PACKET_HANDLER.send(
							net.minecraftforge.network.PacketDistributor.NEAR.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 64, sl.m_46472_())),
							new MobsVFXPacket(12, result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 0.0F, 0.0F, 0.0F, 0.0F));
				}
				entity.m_146870_();
			}
			return;
		}
		if (!entity.m_9236_().m_5776_()) {
			Entity hit = result.m_82443_();

			Entity owner = null;
			if (LogicOwnerExistProcedure.execute(entity.m_9236_(), entity)) {
				owner = GetEntityFromUUIDProcedure.execute(entity.m_9236_(), entity.getPersistentData().m_128461_("OWNER_UUID"));
			}

			// Weapon traits apply only to living targets, and only when the weapon stack is
			// present and not empty. The owner is passed as null when it is not a living entity.
			if (hit instanceof net.minecraft.world.entity.LivingEntity livingHit) {
				net.minecraft.world.item.ItemStack weaponStack = entity.getWeapon();
				if (weaponStack != null && !weaponStack.m_41619_()) {
					net.syraria.events.WeaponTraitEvents.applyTraits((owner instanceof net.minecraft.world.entity.LivingEntity) ? (net.minecraft.world.entity.LivingEntity) owner : null, livingHit, weaponStack);
				}
			}

			// Uses the same damage formula as a block impact.
			double damage = 25.0;
			if (owner instanceof net.minecraft.world.entity.LivingEntity le) {
				int strAmp = 0;
				if (le.m_21023_(net.minecraft.world.effect.MobEffects.f_19600_)) {
					strAmp = le.m_21124_(net.minecraft.world.effect.MobEffects.f_19600_).m_19564_();
				}
				damage = 25.0 + (strAmp * 8.0);
			}

			entity.getPersistentData().m_128347_("Damage", damage);
			entity.getPersistentData().m_128347_("Range", 6.0);
			entity.getPersistentData().m_128347_("knockback", 1.5);
			entity.getPersistentData().m_128347_("effect", 0.0);
			entity.getPersistentData().m_128379_("attack", true);
			// The area attack is centred on the target at half its height, not on the hit point.
			// No blocks are destroyed on an entity hit.
			RangeAttackProcedure.execute(entity.m_9236_(), hit.m_20185_(), hit.m_20186_() + hit.m_20206_() * 0.5, hit.m_20189_(), entity);
			
			if (entity.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
				AnomaliesMobsNetwork.PACKET_HANDLER.send(
						net.minecraftforge.network.PacketDistributor.NEAR.with(() -> new net.minecraftforge.network.PacketDistributor.TargetPoint(result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 64, sl.m_46472_())),
						new MobsVFXPacket(12, result.m_82450_().f_82479_, result.m_82450_().f_82480_ , result.m_82450_().f_82481_ , 0.0F, 0.0F, 0.0F, 0.0F));
				LodestonePacketRegistry.LODESTONE_CHANNEL.send(
						PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(hit.m_20185_(), hit.m_20186_(), hit.m_20189_(), 64, sl.m_46472_())),
						new PositionedScreenshakePacket(8, hit.m_20182_(), 6f, 15f, Easing.CUBIC_OUT)
							.setIntensity(0.3f, 0)
				);
			}
			// Unlike a block impact, both sounds here play only on the server.
			entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 1.2f);
			entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12514_, SoundSource.HOSTILE, 2f, 0.8f);
		}
		// Runs on both sides so the client stops the weapon at once, while only the server sets
		// DESPAWN.
		entity.m_20256_(Vec3.f_82478_);
		if (!entity.m_9236_().m_5776_()) {
			entity.m_20088_().m_135381_(BabylonWeaponEntity.DESPAWN, true);
		}
	}

	/**
	 * Moves prev 20% of the way toward current along the shorter arc. prev is first shifted by
	 * whole turns until it lies within 180 degrees of current. For example, prev 170 and current
	 * -170 make prev -190, and the result is -190 + 0.2 × 20 = -186 rather than a long swing
	 * through 0.
	 */
	public static float updateRotation(float prev, float current) {
		while (current - prev < -180.0F) {
			prev -= 360.0F;
		}

		while (current - prev >= 180.0F) {
			prev += 360.0F;
		}

		return Mth.m_14179_(0.2F, prev, current);
	}
}
