/*
 * Runs one step of a blood-projectile technique for a caster and keeps all of its progress in the
 * caster's persistent data, so repeated calls advance it. Counter cnt1 rises by one per call. Up
 * to 20 the technique charges at a muzzle point in front of the caster, and the charge cnt6 can
 * grow while PRESS_Z holds cnt1 at 19; past 20 it fires, with cnt2 counting fire-phase calls.
 * Normal mode summons 3×CNT6 spread projectiles, shared among nearby attackable targets, while
 * railgun mode fires one larger straight projectile once. At cnt1 40 the cast ends: skill is
 * zeroed and the railgun keys are cleared.
 */
package net.peldania.technique.misc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.peldania.entity.skill.PiercingBloodEntity;
import net.peldania.init.ParticleInit;
import net.peldania.network.PacketHandler;
import net.peldania.network.PlayFadeAnimationPacket;
import net.mcreator.jujutsucraft.entity.BloodBallEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.ChangeCurseEnergyProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.LogicBetrayalProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorCircleProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

public class PiercingBlood {
	/**
	 * Expects repeated calls with the same caster and returns at once for a null caster. The x, y,
	 * z arguments only centre the blood-ball search and the final cleanup search; all effects and
	 * projectiles are placed at the computed muzzle point.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double CNT6 = 0;
		double range = 0;
		double yaw = 0;
		double pitch = 0;
		double x_pos = 0;
		double y_pos = 0;
		double z_pos = 0;
		LivingEntity targetEntity = null;
		// For a Mob, the caster is turned toward the point three quarters up its target's height,
		// so both the muzzle and the stored aim follow that target.
		if (entity instanceof Mob _mobEnt)
			targetEntity = _mobEnt.m_5448_();
		if (targetEntity != null) {
			RotateEntityProcedure.execute(targetEntity.m_20185_(), targetEntity.m_20186_() + targetEntity.m_20206_() * 0.75, targetEntity.m_20189_(), entity);
		}
		entity.getPersistentData().m_128347_("cnt1", (entity.getPersistentData().m_128459_("cnt1") + 1));
		// CNT6 is taken from the charge before this call changes it, and it scales volume, shot
		// count and railgun size: cnt6 0 gives 1.0 and cnt6 5 gives 1.5.
		CNT6 = 1 + 0.1 * entity.getPersistentData().m_128459_("cnt6");
		range = ReturnEntitySizeProcedure.execute(entity);
		// The 2-tick effect at amplifier 4 is reapplied on the server every call, so it lasts only
		// while the technique keeps running.
		if (entity instanceof LivingEntity _livingEntity22 && !_livingEntity22.m_9236_().m_5776_())
			_livingEntity22.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 4, (false), (false)));
		boolean isShift = false;
		// Players pick railgun mode through the two checks read into isShift, and other entities
		// through the force_railgun key. Once is_railgun is set it stays set until the cleanup at
		// cnt1 40, so dropping the input later does not cancel it.
		if (entity instanceof Player)
			isShift = ((Player) entity).m_6144_() || ((Player) entity).m_6047_();
		else
			isShift = entity.getPersistentData().m_128471_("anomalies_jjk.force_railgun");
		if (isShift)
			entity.getPersistentData().m_128379_("anomalies_jjk.is_railgun", true);
		boolean isRailgun = entity.getPersistentData().m_128471_("anomalies_jjk.is_railgun");
		if (entity.getPersistentData().m_128459_("cnt1") <= 20) {
			// The muzzle lies 0.6 plus the caster's width along its facing, three quarters up its
			// height. For example, yaw 0, pitch 0 and width 0.6 give an offset of (0, 0, +1.2).
			yaw = Math.toRadians(entity.m_146908_() + 90);
			pitch = Math.toRadians(entity.m_146909_());
			x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (0.6 + entity.m_20205_());
			y_pos = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * (-1) * (0.6 + entity.m_20205_());
			z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (0.6 + entity.m_20205_());
			entity.getPersistentData().m_128347_("x_pos", x_pos);
			entity.getPersistentData().m_128347_("y_pos", y_pos);
			entity.getPersistentData().m_128347_("z_pos", z_pos);
			// cnt3 is set to 1 below and never cleared in this method, so this start-up block runs
			// only while cnt3 is still 0.
			if (entity.getPersistentData().m_128459_("cnt3") == 0) {
				if (entity instanceof LivingEntity _entity)
					_entity.m_21011_(InteractionHand.MAIN_HAND, true);
				if (entity instanceof Player _player && !world.m_5776_()) {
					// The animation packet is built only on the server and goes to the players
					// tracking the caster.
					PlayFadeAnimationPacket packet = new PlayFadeAnimationPacket(_player.m_19879_(), "anomalies_jjk:piercing", 1);
					PacketHandler.sendToTracking(packet, _player);
				}
				entity.getPersistentData().m_128347_("cnt3", 1);
				// Each sound block calls the server play method with a null player on the server
				// and the local play method otherwise. The two blast sounds differ only in pitch,
				// 1 and 1.2.
				if (world instanceof Level _level) {
					if (!_level.m_5776_()) {
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, 1, 1);
					} else {
						_level.m_7785_(x_pos, y_pos, z_pos,
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, 1, 1, false);
					}
				}
				if (world instanceof Level _level) {
					if (!_level.m_5776_()) {
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, 1, 1.2f);
					} else {
						_level.m_7785_(x_pos, y_pos, z_pos,
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, 1, 1.2f, false);
					}
				}
				if (world instanceof Level _level) {
					if (!_level.m_5776_()) {
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.fire.extinguish")), SoundSource.PLAYERS, 1, 1);
					} else {
						_level.m_7785_(x_pos, y_pos, z_pos,
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.fire.extinguish")), SoundSource.PLAYERS, 1, 1, false);
					}
				}
				// When the caster carries a nonzero NameRanged, a BloodBallEntity within 25 blocks
				// of (x, y, z) whose NameRanged_ranged matches it is consumed. It is flagged
				// despawn, moved to the muzzle, and the cast is boosted.
				if (entity.getPersistentData().m_128459_("NameRanged") != 0) {
					{
						Vec3 _center = new Vec3(x, y, z);
						List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(25.0), e -> true).stream()
								.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
						for (Entity entityiterator : _entfound) {
							if ((entity != entityiterator) && ((entityiterator) instanceof BloodBallEntity)
									&& entity.getPersistentData().m_128459_("NameRanged") == entityiterator.getPersistentData().m_128459_("NameRanged_ranged")) {
								entityiterator.getPersistentData().m_128379_("despawn", true);
								entityiterator.m_6021_(x_pos, y_pos, z_pos);
								if (entityiterator instanceof ServerPlayer _serverPlayer)
									_serverPlayer.f_8906_.m_9774_(x_pos, y_pos, z_pos, entityiterator.m_146908_(), entityiterator.m_146909_());
								// Raising cnt1 to at least 15 and cnt6 to at least 5 skips most of
								// the charge. On the first call cnt1 jumps from 1 to 15, four more
								// calls reach the cnt1 ≥ 19 checks, and the next call already uses
								// CNT6 1.5.
								entity.getPersistentData().m_128347_("cnt1", Math.max(entity.getPersistentData().m_128459_("cnt1"), 15));
								entity.getPersistentData().m_128347_("cnt6", Math.max(entity.getPersistentData().m_128459_("cnt6"), 5));
								if (world instanceof Level _level) {
									if (!_level.m_5776_())
										_level.m_254849_(null, x_pos, y_pos, z_pos, 0, Level.ExplosionInteraction.NONE);
								}
								// Because the list is sorted by distance and the loop breaks here,
								// only the nearest matching ball is used.
								break;
							}
						}
					}
				}
			}
			// An extra single particle appears at the muzzle only through the first 15 charge
			// calls.
			if (entity.getPersistentData().m_128459_("cnt1") <= 15) {
				if (world instanceof ServerLevel _level)
					_level.m_8767_(ParticleTypes.f_123796_, x_pos, y_pos, z_pos, 1, (0), 0, 0, 0);
			}
			
			// サーバーサイド: 中心へ集まるパーティクル (通常3個/tick)
			if (world instanceof ServerLevel sl) {
				// レールガンの場合は6個/tick
				for (int i = 0; i < (isRailgun ? 6 : 3); i++) {
					// Spawn points lie on a random ring around the muzzle. A draw of 0.5 gives r =
					// 1.5 + 0.5×1.5 = 2.25 in normal mode and 2.75 in railgun mode, with a height
					// jitter of ±0.75 or ±1.25.
					double angle = world.m_213780_().m_188500_() * Math.PI * 2;
					// 半径: 通常1.5〜3.0、レールガン1.5〜4.0
					double r = 1.5 + world.m_213780_().m_188500_() * (isRailgun ? 2.5 : 1.5);
					double px = x_pos + Math.cos(angle) * r;
					double pz = z_pos + Math.sin(angle) * r;
					// Y方向の広がり: 通常1.5、レールガン2.5
					double py = y_pos + (world.m_213780_().m_188500_() - 0.5) * (isRailgun ? 2.5 : 1.5);
					
					// The particle count argument is 0, so the offset triple is taken as the
					// velocity vector pointing toward the muzzle, with 0.5 as the speed
					// multiplier.
					Vec3 toCenter = new Vec3(x_pos - px, y_pos - py, z_pos - pz).m_82541_().m_82490_(isRailgun ? 0.55 : 0.35);
					sl.m_8767_(ParticleInit.BLOOD.get(),
						px, py, pz,
						0, toCenter.f_82479_, toCenter.f_82480_, toCenter.f_82481_, 0.5);
				}
			}
			// From cnt1 19 on, each call decides through PRESS_Z whether to keep holding the
			// charge. For a Mob with a target the flag is recomputed here; for any other caster
			// the stored PRESS_Z value is used as it is.
			if (entity.getPersistentData().m_128459_("cnt1") >= 19) {
				LivingEntity target = null;
				if (entity instanceof Mob _mobEnt)
					target = _mobEnt.m_5448_();
				if (target != null) {
					entity.getPersistentData().m_128379_("PRESS_Z", false);
					// When GetDistanceProcedure reports more than 6, the mob keeps charging unless
					// its target has a nonzero skill, no attack flag and a nonzero Damage. Within
					// 6, PRESS_Z stays false and the cast fires on the next call.
					if (GetDistanceProcedure.execute(entity) > 6) {
						LivingEntity currentTarget = null;
						if (entity instanceof Mob _mobEnt)
							currentTarget = _mobEnt.m_5448_();
						if ((currentTarget != null) && currentTarget.getPersistentData().m_128459_("skill") != 0) {
							if (entity instanceof Mob _mobEnt)
								currentTarget = _mobEnt.m_5448_();
							else
								currentTarget = null;
							if ((currentTarget != null) && currentTarget.getPersistentData().m_128459_("skill") != 0) {
								if (entity instanceof Mob _mobEnt)
									currentTarget = _mobEnt.m_5448_();
								else
									currentTarget = null;
								if ((currentTarget != null) && currentTarget.getPersistentData().m_128471_("attack")) {
									entity.getPersistentData().m_128379_("PRESS_Z", true);
								} else {
									if (entity instanceof Mob _mobEnt)
										currentTarget = _mobEnt.m_5448_();
									else
										currentTarget = null;
									if (currentTarget == null || (currentTarget != null) && currentTarget.getPersistentData().m_128459_("Damage") == 0) {
										entity.getPersistentData().m_128379_("PRESS_Z", true);
									}
								}
							} else {
								if (entity instanceof Mob _mobEnt)
									currentTarget = _mobEnt.m_5448_();
								else
									currentTarget = null;
								if (currentTarget == null || (currentTarget != null) && currentTarget.getPersistentData().m_128459_("Damage") == 0) {
									entity.getPersistentData().m_128379_("PRESS_Z", true);
								}
							}
						} else {
							entity.getPersistentData().m_128379_("PRESS_Z", true);
						}
					}
					// Once the charge reaches 5, a mob stops holding and fires.
					if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
						entity.getPersistentData().m_128379_("PRESS_Z", false);
					}
				}
				if (entity.getPersistentData().m_128471_("PRESS_Z")) {
					// The increment at the top of the method took cnt1 to 20; clamping it back to
					// 19 keeps the cast in the charge branch for as long as PRESS_Z stays true.
					entity.getPersistentData().m_128347_("cnt1", Math.min(entity.getPersistentData().m_128459_("cnt1"), 19));
					// Below 5, each held call adds 0.1 charge and spends 1 through
					// ChangeCurseEnergyProcedure. At exactly 5 the charge stays put. Above 5 it is
					// pulled back to 5, with a zero-power explosion at the muzzle.
					if (entity.getPersistentData().m_128459_("cnt6") > 5) {
						entity.getPersistentData().m_128347_("cnt6", 5);
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_254849_(null, x_pos, y_pos, z_pos, 0, Level.ExplosionInteraction.NONE);
						}
					} else if (entity.getPersistentData().m_128459_("cnt6") == 5) {
						entity.getPersistentData().m_128347_("cnt6", 5);
					} else if (entity.getPersistentData().m_128459_("cnt6") < 5) {
						entity.getPersistentData().m_128347_("cnt6", (entity.getPersistentData().m_128459_("cnt6") + 0.1));
						// A sum that lands exactly on 5 is bumped to 5.01, so the next held call
						// takes the above-5 branch once. Repeated 0.1 additions in floating point
						// may also step past 5 without ever equalling it.
						if (entity.getPersistentData().m_128459_("cnt6") == 5) {
							entity.getPersistentData().m_128347_("cnt6", 5.01);
						}
						ChangeCurseEnergyProcedure.execute(entity, -1);
					}
				}
			}
		} else {
			// On the first fire call cnt2 goes from 0 to 1 and the caster's current yaw and pitch
			// are stored. Every shot of this cast aims from these stored angles, while the muzzle
			// below follows the caster's current rotation.
			if (entity.getPersistentData().m_128459_("cnt2") == 0) {
				entity.getPersistentData().m_128347_("cnt2", 1);
				entity.getPersistentData().m_128347_("yaw", entity.m_146908_());
				entity.getPersistentData().m_128347_("pitch", entity.m_146909_());
			}
			yaw = Math.toRadians(entity.m_146908_() + 90);
			pitch = Math.toRadians(entity.m_146909_());
			x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (0.6 + entity.m_20205_());
			y_pos = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * (-1) * (0.6 + entity.m_20205_());
			z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (0.6 + entity.m_20205_());
			// The cnt2 == 1 test limits the blast, sounds and particle rings to the first fire
			// call. Their volume is CNT6, so it is 1.5 at full charge.
			if ((entity.getPersistentData().m_128459_("cnt2") <= (5 + entity.getPersistentData().m_128459_("cnt6")))) {
				if (entity.getPersistentData().m_128459_("cnt2") == 1) {
					if (world instanceof Level _level) {
						if (!_level.m_5776_())
							_level.m_254849_(null, x_pos, y_pos, z_pos, 0, Level.ExplosionInteraction.NONE);
					}
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, (float) (1 * CNT6),
									1.2f);
						} else {
							_level.m_7785_(x_pos, y_pos, z_pos,
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, (float) (1 * CNT6),
									1.2f, false);
						}
					}
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, (float) (1 * CNT6),
									1);
						} else {
							_level.m_7785_(x_pos, y_pos, z_pos,
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.large_blast_far")), SoundSource.PLAYERS, (float) (1 * CNT6),
									1, false);
						}
					}
					// Every size argument scales with range: range 2 turns 36, 0.1 and 1.5 into
					// 72, 0.2 and 3.0.
					ParticleGeneratorCircleProcedure.execute(world, 36 * range, entity.m_146909_(), 0.1 * range, 1.5 * range, 1, x_pos, x_pos, y_pos, y_pos, entity.m_146908_(), z_pos, z_pos,
							"minecraft:cloud");
					ParticleGeneratorCircleProcedure.execute(world, 36 * range, entity.m_146909_(), 0.1 * range, 1.5 * range, 1, x_pos, x_pos, y_pos, y_pos, entity.m_146908_(), z_pos, z_pos,
							"anomalies_jjk:blood");
				}
			}
			// レールガン発射時専用の爆発音と画面揺れ
			if (isRailgun && entity.getPersistentData().m_128459_("cnt2") == 1) {
				if (world instanceof Level _level) {
					if (!_level.m_5776_()) {
						// 爆発音とクラッシュ音
						SoundEvent explodeSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode"));
						SoundEvent crushSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:crush"));
						if (explodeSound != null)
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), explodeSound, SoundSource.PLAYERS, 2.0f, 0.8f);
						if (crushSound != null)
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), crushSound, SoundSource.PLAYERS, 1.5f, 1.0f);
					} else {
						ScreenshakeHandler.addScreenshake(
								new PositionedScreenshakeInstance(14, new Vec3(x_pos, y_pos, z_pos), 15f, 40f)
										.setIntensity(0.8f, 0f)
										.setEasing(Easing.EXPO_OUT)
								);
					}
				}
				if (world instanceof ServerLevel serverLevel) {
					PositionedScreenshakePacket shakePacket = new PositionedScreenshakePacket(14, new Vec3(x_pos, y_pos, z_pos), 15f, 40f, Easing.EXPO_OUT);
					shakePacket.setIntensity(0.8f, 0f);
					double finalX_pos = x_pos;
					double finalY_pos = y_pos;
					double finalZ_pos = z_pos;
					LodestonePacketRegistry.LODESTONE_CHANNEL.send(
							PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
									finalX_pos, finalY_pos, finalZ_pos, 48, serverLevel.m_46472_())), shakePacket);
				}
			}
			// cnt2 advances only after the cnt2 == 1 checks, so those effects run exactly on the
			// first fire call.
			entity.getPersistentData().m_128347_("cnt2", (entity.getPersistentData().m_128459_("cnt2") + 1));
			boolean railgunFired = entity.getPersistentData().m_128471_("anomalies_jjk.railgun_fired");
			// レールガンで既に発射済みの場合は追加の射撃・ターゲットスキャンをスキップ
			if (!isRailgun || !railgunFired) {
				if (isRailgun)
					entity.getPersistentData().m_128379_("anomalies_jjk.railgun_fired", true);
				// 発射時のターゲット候補リスト (通常時のみ取得)
				java.util.List<net.minecraft.world.entity.LivingEntity> roomTargets = new ArrayList<>();
				// Candidates are living entities within 36 blocks of the caster's box that are
				// alive, are not the caster, and are not players passing either of the two
				// excluded-player checks. LogicAttackProcedure must accept them and
				// LogicBetrayalProcedure must reject them.
				if (!isRailgun && world instanceof ServerLevel sLevel) {
					// 周囲36ブロックの全方向をスキャン
					double scanRadius = 36.0;
					roomTargets = sLevel.m_6443_(net.minecraft.world.entity.LivingEntity.class, entity.m_20191_().m_82400_(scanRadius),
							e -> e.m_6084_() && e != entity && !(e instanceof Player pp && (pp.m_7500_() || pp.m_5833_()))
									&& LogicAttackProcedure.execute(sLevel, entity, (Entity)e) && !LogicBetrayalProcedure.execute(sLevel, entity, (Entity)e));
					// 術者から近い順にソートしておく
					roomTargets.sort(java.util.Comparator.comparingDouble(e -> e.m_20280_(entity)));
				}
				// レールガンの場合は発射回数を1回に限定、それ以外は3×CNT6発
				int shotsCount = isRailgun ? 1 : (int) (3 * CNT6);
				for (int shotIndex = 0; shotIndex < shotsCount; shotIndex++) {
					double spread = isRailgun ? 0.0 : 25.0; // 通常時25度、レールガン0度
					// Each angle gets an offset spread evenly over ±12.5 degrees, half of the
					// 25-degree spread; railgun shots use the stored angles unchanged.
					double randomYawOffset = isRailgun ? 0.0 : (world.m_213780_().m_188500_() - 0.5) * spread;
					double randomPitchOffset = isRailgun ? 0.0 : (world.m_213780_().m_188500_() - 0.5) * spread;
					
					double projYaw = entity.getPersistentData().m_128459_("yaw") + randomYawOffset;
					double projPitch = entity.getPersistentData().m_128459_("pitch") + randomPitchOffset;
					
					double projYawRad = Math.toRadians(projYaw);
					double projPitchRad = Math.toRadians(projPitch);
					// This is the unit direction for the yaw and pitch: yaw 0 and pitch 0 give (0,
					// 0, 1), and pitch 90 gives (0, -1, 0).
					double p_x_power = -Math.sin(projYawRad) * Math.cos(projPitchRad);
					double p_y_power = -Math.sin(projPitchRad);
					double p_z_power = Math.cos(projYawRad) * Math.cos(projPitchRad);

					// 発射時のターゲット割り当て (各弾をroomTargetsに順番に均等割り当て)
					String assignedTargetNbt = "";
					// Shots are dealt to targets nearest-first and wrap around, so 4 shots over 3
					// targets go to targets 0, 1, 2 and then 0 again. With no targets the NBT gets
					// no TARGET_UUID.
					if (!isRailgun && !roomTargets.isEmpty()) {
						net.minecraft.world.entity.LivingEntity chosen = roomTargets.get(shotIndex % roomTargets.size());
						assignedTargetNbt = ",TARGET_UUID:\"" + chosen.m_20149_() + "\"";
					}
					
					double userScale = SizeByNBTProcedure.execute(entity);
					// Railgun size grows with caster scale and charge. Scale 1 and CNT6 1.5 give
					// 2.8 × 1 × 1.125 = 3.15, and a scale below 1 counts as 1.
					double railgunSize = isRailgun
						? 2.8 * Math.max(1.0, userScale) * (1.0 + (CNT6 - 1.0) * 0.25)
						: 1.0;
					String sizeNbt = isRailgun ? ",is_railgun:1b,size:" + railgunSize : ",size:1.0";
					if (world instanceof ServerLevel serverLevel) {
						var commands = serverLevel.m_7654_().m_129892_();
						// The command source sits at the muzzle with permission level 4, so "~ ~
						// ~" in the summon resolves to the muzzle.
						var source = new CommandSourceStack(CommandSource.f_80164_, new Vec3(x_pos, y_pos, z_pos), Vec2.f_82462_, serverLevel, 4, "",
								Component.m_237113_(""), serverLevel.m_7654_(), null).m_81325_(4);
						String ownerUuid = entity.m_20149_();
						// The summoned projectile carries in ForgeData its owner, friend_num,
						// skill 2113, the muzzle as origin, its size and any assigned target. The
						// aim goes in Datapitch and Datayaw, rounded to whole degrees.
						commands.m_230957_(source,
								"summon anomalies_jjk:piercing_blood ~ ~ ~ {ForgeData:{OWNER_UUID:" + ownerUuid
								+ ",friend_num:" + entity.getPersistentData().m_128459_("friend_num")
								+ ",cnt6:0,skill:2113,originX:" + x_pos
								+ ",originY:" + y_pos
								+ ",originZ:" + z_pos + sizeNbt + assignedTargetNbt + "},Datapitch:" + Math.round(projPitch)
								+ ",Datayaw:" + Math.round(projYaw) + "}");
					}
					{
						// Right after summoning, projectiles within 0.5 of the muzzle that belong
						// to this caster and have NameRanged_ranged 0 are set up as the new shot.
						// The unrounded angles here replace the rounded ones from the NBT.
						Vec3 _center = new Vec3(x_pos, y_pos, z_pos);
						List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(0.5), e -> true).stream()
								.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
						for (Entity entityiterator : _entfound) {
							if ((entityiterator) instanceof PiercingBloodEntity && entityiterator.getPersistentData().m_128459_("NameRanged_ranged") == 0
									&& entity.m_20149_().equals(entityiterator.getPersistentData().m_128461_("OWNER_UUID"))) {
								if ((entityiterator) instanceof PiercingBloodEntity) {
									((PiercingBloodEntity) (entityiterator)).m_20088_().m_135381_(PiercingBloodEntity.DATA_yaw, (int) (projYaw));
									((PiercingBloodEntity) (entityiterator)).m_20088_().m_135381_(PiercingBloodEntity.DATA_pitch, (int) (projPitch));
									entityiterator.m_146922_((float) (projYaw));
									entityiterator.m_146926_((float) (projPitch));
									entityiterator.m_5618_((float) (projYaw));
									entityiterator.m_5616_((float) (projYaw));
									entityiterator.f_19859_ = (float) (projYaw);
									entityiterator.f_19860_ = (float) (projPitch);
								}
								SetRangedAmmoProcedure.execute(entity, entityiterator);
								if (isRailgun) {
									entityiterator.getPersistentData().m_128379_("is_railgun", true);
									entityiterator.getPersistentData().m_128379_("anomalies_jjk.is_railgun", true);
									// 発射時のレールガン弾は貫通弾に固定する
									entityiterator.getPersistentData().m_128379_("ignore", true);
									entityiterator.getPersistentData().m_128347_("effectConfirm", 3);
									// Railgun size is written to persistent data and, when the
									// projectile has the SIZE attribute, also as that attribute's
									// base value. Normal shots get size 1.
									entityiterator.getPersistentData().m_128347_("size", railgunSize);
									entityiterator.getPersistentData().m_128347_("railgun_dx", p_x_power);
									entityiterator.getPersistentData().m_128347_("railgun_dy", p_y_power);
									entityiterator.getPersistentData().m_128347_("railgun_dz", p_z_power);
									if (entityiterator instanceof LivingEntity livingProj && livingProj.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get())) {
										livingProj.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(railgunSize);
										livingProj.m_6210_();
									}
								} else {
									entityiterator.getPersistentData().m_128347_("size", 1);
								}
								// Each of the two effects goes to the projectile on the server
								// with duration -1 and the caster's amplifier for the same effect,
								// or 0 if the caster lacks it.
								if (entityiterator instanceof LivingEntity _livingEntity && !_livingEntity.m_9236_().m_5776_()) {
									int amp = 0;
									if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19600_))
										amp = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();
									_livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, -1, amp, (false), (false)));
								}
								if (entityiterator instanceof LivingEntity _livingEntity && !_livingEntity.m_9236_().m_5776_()) {
									int amp = 0;
									if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19605_))
										amp = _livEnt.m_21124_(MobEffects.f_19605_).m_19564_();
									_livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, -1, amp, (false), (false)));
								}
								// Every matched projectile, railgun or not, gets the unit
								// direction as x/y/z_power; railgun shots also keep it as
								// railgun_dx/dy/dz.
								entityiterator.getPersistentData().m_128347_("x_power", p_x_power);
								entityiterator.getPersistentData().m_128347_("y_power", p_y_power);
								entityiterator.getPersistentData().m_128347_("z_power", p_z_power);
							}
						}
					}
				}
			}
			// The cast ends at cnt1 40, which is the 20th fire call counting from cnt1 21, and
			// that call still fires before this cleanup. Removing the three railgun keys makes the
			// next cast start in normal mode unless the railgun input is given again.
			if (entity.getPersistentData().m_128459_("cnt1") >= 40) {
				{
					Vec3 _center = new Vec3(x, y, z);
					List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(0.5), e -> true).stream()
							.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
					for (Entity entityiterator : _entfound) {
						entity.getPersistentData().m_128347_("skill", 0);
					}
				}
				entity.getPersistentData().m_128347_("skill", 0);
				entity.getPersistentData().m_128473_("anomalies_jjk.is_railgun");
				entity.getPersistentData().m_128473_("anomalies_jjk.force_railgun");
				entity.getPersistentData().m_128473_("anomalies_jjk.railgun_fired");
			}
		}
	}
}
