/*
 * Runs a timed area skill on a caster and the detonation of the projectile it releases. The
 * execute method is called once per tick and counts ticks in the caster's persistent data under
 * cnt1. Flags stored beside the counter make the opening effects and the launch each happen once
 * per cast. At the launch tick it spawns a motionless, enlarged DismantleEntity in front of the
 * caster, with health, size and a push vector scaled from the caster. triggerNukeExplosion is the
 * separate server-side entry for the detonation: it plays sounds, deals area damage, breaks blocks
 * and tells nearby clients to draw the blast, with damage and radius scaled from the owner's
 * Strength level.
 */
package net.peldania.technique.shrine.skill;

import net.peldania.entity.skill.DismantleEntity;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationEntity2Procedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Dismantle Nuke skill.
 * <p>
 * Sequence (driven by the "cnt1" tick counter):
 * <ul>
 *   <li>First tick: chant, sound, flash sync to nearby clients and cast animation.</li>
 *   <li>Up to tick 30: the caster is slowed and kept on cooldown.</li>
 *   <li>Tick 30: flash ends, animation stops, and a large dismantle projectile is
 *       spawned in front of the caster.</li>
 *   <li>After tick 35: skill state is cleared.</li>
 * </ul>
 */
public class DismantleNuke {

	/**
	 * Per-tick skill update.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// The counter is raised before it is read, so the first call sees t = 1. With the checks
		// below, ticks 1 to 30 slow the caster, tick 30 launches, ticks 31 to 35 do nothing and
		// tick 36 clears the state.
		entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") + 1);
		double t = entity.getPersistentData().m_128459_("cnt1");

		/* Initial tick: chant, flash and cast animation */
		if (!entity.getPersistentData().m_128471_("anomalies_jjk.dismantle_nuke_initiated")) {
			// Setting initiated first keeps this block from running again on later ticks, and
			// resetting fired lets the launch check below trigger in this cast.
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_initiated", true);
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_fired", false);


			net.api.util.ChantHelper.broadcastChant(entity, "anomalies_jjk.chant.dismantlenuke", 0xFFFFFF, 1.0f);
			net.api.util.ChantHelper.broadcastMangaBubble(entity, "anomalies_jjk.chant.dismantlenuke", 40);

			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z), net.peldania.init.SoundInit.DISMANTLE.get(),
							SoundSource.PLAYERS, 8F, 1);
				}
			}


			// The flash flag is stored on the caster and also sent to clients within 512 blocks in
			// the same dimension, carrying the caster's entity id so each client can match it.
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_flash", true);
			if (!world.m_5776_() && world instanceof ServerLevel _level) {
				net.peldania.network.PacketHandler.INSTANCE.send(PacketDistributor.NEAR.with(() ->
						new PacketDistributor.TargetPoint(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 512, _level.m_46472_())),
						new net.peldania.network.S2CSyncNukeFlashPacket(entity.m_19879_(), true));
			}


			entity.getPersistentData().m_128347_("cnt7", 2);


			if (entity instanceof Player _player && !world.m_5776_())
				net.slyrienengine.animator.api.SAEAnimationHelper.playAnimation(_player, "anomalies_jjk:dismantle_nuke");
		}


		// Each tick up to 30 refreshes a 5-tick slowness at amplifier 6 and a cooldown effect
		// whose length is read from COOLDOWN_TICKS. Because the slowness lasts only 5 ticks, it
		// ends soon after the refreshing stops.
		if (t <= 30) {
			if (entity instanceof LivingEntity _enta && !_enta.m_9236_().m_5776_())
				_enta.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 6, false, false));
			if (entity instanceof LivingEntity _enta && !_enta.m_9236_().m_5776_())
				_enta.m_7292_(new MobEffectInstance(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
						(int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
		}


		// Using >= together with the fired flag, rather than testing for exactly 30, launches once
		// per cast even if the counter steps past 30. The flag is cleared only when the cast ends.
		if (t >= 30 && !entity.getPersistentData().m_128471_("anomalies_jjk.dismantle_nuke_fired")) {
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_fired", true);


			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z), net.peldania.init.SoundInit.DISMANTLE.get(),
							SoundSource.PLAYERS, 8F, 1);
				}
			}


			// Turns the flash off on the caster and on clients within 512 blocks, mirroring the
			// opening tick.
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_flash", false);
			if (!world.m_5776_() && world instanceof ServerLevel _level) {
				net.peldania.network.PacketHandler.INSTANCE.send(PacketDistributor.NEAR.with(() ->
						new PacketDistributor.TargetPoint(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 512, _level.m_46472_())),
						new net.peldania.network.S2CSyncNukeFlashPacket(entity.m_19879_(), false));
			}

			// Stops animation layer 0 for the caster and for every player tracking it.
			if (entity instanceof Player _player && !world.m_5776_())
				net.slyrienengine.network.SAENetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> _player),
						new net.slyrienengine.network.packet.StopAnimationS2CPacket(_player.m_19879_(), 0));


			// The sweep sounds play at the cast position, while the projectile spawns at the
			// offset point computed next.
			double finalCenterX = x;
			double finalCenterY = y;
			double finalCenterZ = z;
			double finalBlobX, finalBlobY, finalBlobZ;

			// Spawn point slightly in front of the caster along the look direction
			double yaw = Math.toRadians(entity.m_146908_() + 90);
			double pitch = Math.toRadians(entity.m_146909_());
			double dist = 1.0 + entity.m_20205_();
			finalBlobX = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * dist;
			// The start height is three quarters of the caster's height. Looking down gives a
			// positive pitch, so the negated sine moves the point lower.
			finalBlobY = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * -1 * dist;
			finalBlobZ = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * dist;


			SoundEvent sweepSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:sword_sweep"));
			if (world instanceof Level lvl) {
				BlockPos pos = BlockPos.m_274561_(finalCenterX, finalCenterY, finalCenterZ);
				final float volume = 32.0f;
				// Three copies are layered at pitches 0.5, 0.75 and 1.0. The server broadcasts
				// them to players, while the client branch plays them only locally.
				if (sweepSound != null) {
					if (!lvl.m_5776_()) {
						lvl.m_5594_(null, pos, sweepSound, SoundSource.NEUTRAL, volume, 0.5f);
						lvl.m_5594_(null, pos, sweepSound, SoundSource.NEUTRAL, volume, 0.75f);
						lvl.m_5594_(null, pos, sweepSound, SoundSource.NEUTRAL, volume, 1.0f);
					} else {
						lvl.m_7785_(finalCenterX, finalCenterY, finalCenterZ, sweepSound, SoundSource.NEUTRAL, volume, 0.5f, false);
						lvl.m_7785_(finalCenterX, finalCenterY, finalCenterZ, sweepSound, SoundSource.NEUTRAL, volume, 0.75f, false);
						lvl.m_7785_(finalCenterX, finalCenterY, finalCenterZ, sweepSound, SoundSource.NEUTRAL, volume, 1.0f, false);
					}
				}
			}


			// sk is the caster's Strength amplifier, or 0 without the effect. Amplifier 2 gives
			// finalHP = 5000 + 1000 = 6000.
			int sk = 0;
			if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19600_)) {
				sk = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();
			}
			double finalHP = (5000 + (sk * 500));
			double finalSize = 15 * ReturnEntitySizeProcedure.execute(entity);

			if (world instanceof ServerLevel _level) {
				// The entity is created without an item stack or player and can come back null. It
				// is added to the world only at the end, after all setup.
				Entity _ent_p = ((EntityType<?>) net.peldania.init.EntityInit.DISMANTLE_ENTITY.get()).m_262451_(_level, null, null,
						BlockPos.m_274561_(finalBlobX, finalBlobY, finalBlobZ), MobSpawnType.MOB_SUMMONED, false, false);
				if (_ent_p != null) {
					_ent_p.m_146922_(world.m_213780_().m_188501_() * 360);
					SetRangedAmmoProcedure.execute(entity, _ent_p);
					if (!_ent_p.m_9236_().m_5776_()) {
						MinecraftServer mcserv = _ent_p.m_20194_();
						// The command runs as the projectile with permission level 4 to set NoAI,
						// so the entity does not move on its own.
						if (mcserv != null)
							mcserv.m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, _ent_p.m_20182_(), _ent_p.m_20155_(),
									_ent_p.m_9236_() instanceof ServerLevel _Level ? _Level : null, 4, _ent_p.m_7755_().getString(), _ent_p.m_5446_(),
									_ent_p.m_9236_().m_7654_(), _ent_p),
									"data merge entity @s {NoAI:1b}");
					}
					// The caster's yaw and pitch are copied into the current, previous, body and
					// head rotations, so the first rendered frame does not turn from an old angle.
					_ent_p.m_146922_(entity.m_146908_());
					_ent_p.m_146926_(entity.m_146909_());
					_ent_p.m_5618_(_ent_p.m_146908_());
					_ent_p.m_5616_(_ent_p.m_146908_());
					_ent_p.f_19859_ = _ent_p.m_146908_();
					_ent_p.f_19860_ = _ent_p.m_146909_();
					if (_ent_p instanceof LivingEntity _LivingEntity) {
						_LivingEntity.f_20884_ = _LivingEntity.m_146908_();
						_LivingEntity.f_20886_ = _LivingEntity.m_146908_();
						// Max health is raised before health is set, because health is capped by
						// the max. The attribute checks skip entities that lack these attributes.
						if (_LivingEntity.m_21204_().m_22171_(Attributes.f_22276_))
							_LivingEntity.m_21051_(Attributes.f_22276_).m_22100_(finalHP);
						_LivingEntity.m_21153_((float) finalHP);
						if (_LivingEntity.m_21204_().m_22171_(net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.SIZE.get()))
							_LivingEntity.m_21051_(net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.SIZE.get())
									.m_22100_(finalSize);
					}
					// The stored size is finalSize times 64, and cnt6 is set to 150.
					_ent_p.getPersistentData().m_128347_("size", finalSize * 64);
					_ent_p.getPersistentData().m_128347_("cnt6", 150);
					// The push vector is the caster's look direction times 12, so looking straight
					// along +X gives an x_power of 12 and 0 for the other two.
					_ent_p.getPersistentData().m_128347_("x_power", entity.m_20154_().f_82479_ * 12);
					_ent_p.getPersistentData().m_128347_("y_power", entity.m_20154_().f_82480_ * 12);
					_ent_p.getPersistentData().m_128347_("z_power", entity.m_20154_().f_82481_ * 12);


					_ent_p.getPersistentData().m_128379_("anomalies_jjk.is_nuke", true);

					if (_ent_p instanceof DismantleEntity) {
						PlayAnimationEntity2Procedure.execute(_ent_p, "idle1");
					}

					// Added only after setup, so the entity appears already aimed, sized and
					// configured.
					_level.m_7967_(_ent_p);
				}
			}
		}


		// From t = 36 on, the skill id and all three flags are cleared and the cursed technique
		// effect is removed, ending the cast.
		if (t > 35) {
			entity.getPersistentData().m_128347_("skill", 0);
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_initiated", false);
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_fired", false);
			entity.getPersistentData().m_128379_("anomalies_jjk.dismantle_nuke_flash", false);
			if (entity instanceof LivingEntity _livEnt)
				_livEnt.m_21195_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
		}
	}


	/**
	 * Server-side detonation: sounds, area damage with knockback, block destruction,
	 * and an explosion packet to nearby clients.
	 */
	public static void triggerNukeExplosion(LevelAccessor world, Entity entity, double x, double y, double z) {
		// Only the server runs the detonation, and this early return is what makes the cast to
		// ServerLevel below hold.
		if (world.m_5776_())
			return;
		ServerLevel serverLevel = (ServerLevel) world;


		// Scaling comes from the owner found by OWNER_UUID. If no owner is found, the detonating
		// entity itself is used, and without Strength sk stays 0.
		Entity owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
		if (owner == null) {
			owner = entity;
		}


		double baseDamage = 350;
		double baseRadius = 45.0;
		int sk = 0;
		if (owner instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19600_)) {
			sk = _livEnt.m_21124_(MobEffects.f_19600_).m_19564_();
		}


		// With Strength amplifier 2, damage is 350 + 70 = 420 and radius is 45 + 4 = 49.
		double finalDamage = baseDamage + (sk * 35);
		double finalRadius = baseRadius + (sk * 2);


		java.lang.String normalExplosionSound = "entity.generic.explode";
		java.lang.String crushSound = "jujutsucraft:crush";
		java.lang.String sliceSound = "jujutsucraft:slice";

		SoundEvent soundEventExplosion = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(normalExplosionSound));
		SoundEvent soundEventCrush = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(crushSound));
		SoundEvent superSoundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(sliceSound));
		// Falls back to a vanilla sound when the slice sound is not registered.
		if (superSoundEvent == null)
			superSoundEvent = net.minecraft.sounds.SoundEvents.f_12317_;

		BlockPos impactPos = BlockPos.m_274561_(x, y, z);
		final float vol = 32.0f;
		if (soundEventExplosion != null) {
			world.m_5594_(null, impactPos, soundEventExplosion, SoundSource.NEUTRAL, vol, 0.6f);
		}
		if (soundEventCrush != null) {
			world.m_5594_(null, impactPos, soundEventCrush, SoundSource.NEUTRAL, vol, 0.8f);
		}
		if (superSoundEvent != null) {
			world.m_5594_(null, impactPos, superSoundEvent, SoundSource.NEUTRAL, vol, 0.5f);
		}


		// These settings are written to the detonating entity's persistent data before the attack
		// call, so they are in place when it runs. ExtinctionBlock is set again before the block
		// pass.
		entity.getPersistentData().m_128347_("Damage", finalDamage);
		entity.getPersistentData().m_128347_("Range", finalRadius);
		entity.getPersistentData().m_128347_("effect", 4);
		entity.getPersistentData().m_128347_("knockback", 2.5);
		entity.getPersistentData().m_128379_("ignore", true);
		entity.getPersistentData().m_128379_("ExtinctionBlock", true);
		RangeAttackProcedure.execute(world, x, y, z, entity);


		// Blocks break within 60% of the damage radius, so a radius of 49 gives 29.4.
		double blockRange = finalRadius * 0.6;
		entity.getPersistentData().m_128347_("BlockRange", blockRange);
		entity.getPersistentData().m_128347_("BlockDamage", 200.0);
		entity.getPersistentData().m_128379_("noParticle", true);
		entity.getPersistentData().m_128379_("ExtinctionBlock", true);
		BlockDestroyAllDirectionProcedure.execute(world, x, y, z, entity);


		// Clients within 512 blocks receive the impact point and the radius relative to the base.
		// A radius of 49 sends about 1.09, and no Strength sends 1.0.
		net.peldania.network.PacketHandler.INSTANCE.send(
				PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x, y, z, 512F, serverLevel.m_46472_())),
				new net.peldania.network.S2CDismantleNukeExplosionPacket(x, y, z, (float) (finalRadius / baseRadius)));
	}
}
