/*
 * A beneficial effect that runs every tick and makes the holder attack living entities within a
 * range that grows with the amplifier. On the server it runs a range attack configured through the
 * holder's persistent data. It spawns several randomly placed, randomly oriented slash entities,
 * runs a slash-particle command at each target and plays a slice sound every other tick. On the
 * client it only draws slash particles. When the effect ends, the server applies a 1200-tick
 * technique cooldown and plays a sound.
 */
package net.peldania.potion;

import java.util.List;

import net.peldania.entity.skill.DismantleEntity;
import net.peldania.init.EntityInit;
import net.mcreator.jujutsucraft.procedures.DamageFixProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.registry.MobEffectsRegistry;

public class ChainsawDismantleMobEffect extends MobEffect {
	public ChainsawDismantleMobEffect() {
		super(MobEffectCategory.BENEFICIAL, 9109504);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		Level world = entity.m_9236_();

		// Amplifier 0 gives a range of 6 blocks, and amplifier 2 gives 9.
		double range = 6.0 + amplifier * 1.5;
		List<LivingEntity> targets;
		boolean hasTarget = false;

		// Only the server filters candidates through LogicAttackProcedure, so the client may find
		// targets that the server would reject and still draw particles for them.
		if (!world.m_5776_()) {
			targets = world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(range),
					e -> e != entity && e.m_6084_() && LogicAttackProcedure.execute(world, entity, e));
			hasTarget = !targets.isEmpty();
		} else {
			targets = world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(range),
					e -> e != entity && e.m_6084_());
			hasTarget = !targets.isEmpty();
		}

		// With no target in range, nothing happens this tick: no attack, slashes, sound or
		// particles.
		if (!hasTarget)
			return;

		if (!world.m_5776_()) {
			ServerLevel serverLevel = (ServerLevel) world;

			for (LivingEntity target : targets) {
				target.f_19802_ = 0;
				target.f_20916_ = 0;
			}

			// Damage is 8 + 2 × amplifier, which is 10 at amplifier 1. DamageFixProcedure runs
			// after Damage is written and before Range and the other keys are set.
			entity.getPersistentData().m_128347_("Damage", 8.0 + amplifier * 2.0);
			DamageFixProcedure.execute(entity);
			entity.getPersistentData().m_128347_("Range", range);
			entity.getPersistentData().m_128347_("effect", 4.0);
			entity.getPersistentData().m_128347_("knockback", 0.05);
			// "ignore" is true only for the RangeAttackProcedure call and is reset right after, so
			// it does not stay set on the holder between ticks.
			entity.getPersistentData().m_128379_("ignore", true);

			// The attack is centred at half the holder's height.
			RangeAttackProcedure.execute(serverLevel, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0,
					entity.m_20189_(), entity);

			entity.getPersistentData().m_128379_("ignore", false);

			int slashCount = 3 + world.m_213780_().m_188503_(3);
			for (int i = 0; i < slashCount; i++) {
				// The angle and radius place each slash on a random point around the holder, at a
				// distance of at least 0.5 that grows with range, and at a random height within
				// the holder's body.
				double angle = world.m_213780_().m_188500_() * Math.PI * 2.0;
				double radius = 0.5 + world.m_213780_().m_188500_() * range;
				double spawnX = entity.m_20185_() + Math.cos(angle) * radius;
				double spawnY = entity.m_20186_() + world.m_213780_().m_188500_() * entity.m_20206_();
				double spawnZ = entity.m_20189_() + Math.sin(angle) * radius;

				DismantleEntity slash = (DismantleEntity) ((EntityType) EntityInit.DISMANTLE_ENTITY.get())
						.m_262451_(serverLevel, null, null, BlockPos.m_274561_(spawnX, spawnY, spawnZ),
								MobSpawnType.MOB_SUMMONED, false, false);
				// If creating the entity fails, that slash is skipped and the loop continues.
				if (slash != null) {
					float yaw = world.m_213780_().m_188501_() * 360f;
					float pitch = (world.m_213780_().m_188501_() - 0.5f) * 180f;
					slash.m_146922_(yaw);
					slash.m_146926_(pitch);
					slash.m_5618_(yaw);
					slash.m_5616_(yaw);
					slash.f_19859_ = yaw;
					slash.f_19860_ = pitch;

					// The slash is configured fully before it is added to the world, including its
					// random size, zeroed power values and Stop flag, so it enters the world
					// already set up.
					SetRangedAmmoProcedure.execute(entity, slash);

					slash.getPersistentData().m_128347_("size", 0.8 + world.m_213780_().m_188500_() * 0.6);
					slash.getPersistentData().m_128347_("cnt6", 0.0);
					slash.getPersistentData().m_128347_("x_power", 0.0);
					slash.getPersistentData().m_128347_("y_power", 0.0);
					slash.getPersistentData().m_128347_("z_power", 0.0);
					slash.getPersistentData().m_128379_("Stop", true);

					// A random boolean picks between a numbered "idle" and a numbered "vertical"
					// animation.
					if (world.m_213780_().m_188499_()) {
						slash.setAnimation("idle" + (1 + world.m_213780_().m_188503_(5)));
					} else {
						slash.setAnimation("vertical" + (1 + world.m_213780_().m_188503_(5)));
					}

					serverLevel.m_7967_(slash);
				}
			}

			if (serverLevel.m_7654_() != null) {
				for (LivingEntity target : targets) {
					// The command runs from each target's position. The height offset is half the
					// target's height, so a target 1.8 tall gets "~ ~0.9 ~".
					serverLevel.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, target.m_20182_(), target.m_20155_(),
									serverLevel, 4, "", Component.m_237113_(""), serverLevel.m_7654_(), null),
							"particle jujutsucraft:particle_slash ~ ~" + target.m_20206_() / 2.0 + " ~ 0.5 0.5 0.5 0.1 4 normal");
				}
			}

			// The sound plays only on even values of the holder's tick counter, and falls back to
			// a vanilla sound when "jujutsucraft:slice" is not registered.
			if (entity.f_19797_ % 2 == 0) {
				SoundEvent sound = ForgeRegistries.SOUND_EVENTS
						.getValue(new ResourceLocation("jujutsucraft:slice"));
				if (sound == null)
					sound = SoundEvents.f_12317_;
				world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						sound, SoundSource.PLAYERS, 1.2f, 1.3f);
			}
		} else {
			ParticleType<?> slashParticle = ForgeRegistries.PARTICLE_TYPES
					.getValue(new ResourceLocation("jujutsucraft:particle_slash"));
			// Particles are drawn only if the registered slash particle is a simple particle type;
			// otherwise the client draws nothing.
			if (slashParticle instanceof SimpleParticleType simpleParticle) {
				for (int i = 0; i < 5; i++) {
					double angle = world.m_213780_().m_188500_() * Math.PI * 2.0;
					double radius = 0.5 + world.m_213780_().m_188500_() * range;
					double px = entity.m_20185_() + Math.cos(angle) * radius;
					double py = entity.m_20186_() + world.m_213780_().m_188500_() * entity.m_20206_();
					double pz = entity.m_20189_() + Math.sin(angle) * radius;
					world.m_7106_(simpleParticle, px, py, pz, 0.0, 0.0, 0.0);
				}
			}
		}
	}

	public boolean m_6584_(int duration, int amplifier) {
		// Returning true makes the tick effect run on every tick at any duration or amplifier.
		return true;
	}

	@Override
	public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.m_6386_(entity, attributeMap, amplifier);
		// The cooldown and sound are applied only on the server, once the effect is removed. The
		// cooldown lasts 1200 ticks at amplifier 0, and the sound plays only if it is registered.
		if (!entity.m_9236_().m_5776_()) {
			// Apply 60s Technique Cooldown after Chainsaw timer finishes
			entity.m_7292_(new MobEffectInstance(
					MobEffectsRegistry.TECHNIQUE_COOLDOWN.get(), 1200, 0, false, false));
			
			SoundEvent frameSet = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:frame_set"));
			if (frameSet != null) {
				entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						frameSet, SoundSource.PLAYERS, 1.5f, 0.6f);
			}
		}
	}
}
