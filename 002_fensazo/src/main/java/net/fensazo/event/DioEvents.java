package net.fensazo.event;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_time")
public class DioEvents {

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		// Runs only on the server, so the cast to ServerPlayer below holds.
		if (event.player.m_9236_().m_5776_()) return;

		ServerPlayer player = (ServerPlayer) event.player;

		// --- 1. THE DOMA TIMER ---
		if (player.getPersistentData().m_128441_("omega_the_world_active")) {

			// Persistence Check before the timer expires
			if (player.m_9236_() instanceof net.fensazo.world.TimeStopHandler handler) {
				// A player no longer stopping time loses the timer and stored center at once, so a
				// stale timer cannot keep the ring or the cooldown clearing running.
				if (!handler.isEntityTimeStopper(player)) {
					player.getPersistentData().m_128473_("omega_the_world_active");
					player.getPersistentData().m_128473_("x_pos_doma");
					player.getPersistentData().m_128473_("y_pos_doma");
					player.getPersistentData().m_128473_("z_pos_doma");
					return;
				}
			}

			// Clear the cooldown effect as long as Doma is active
			if (player.m_21023_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.COOLDOWN_TIME.get())) {
				player.m_21195_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.COOLDOWN_TIME.get());
			}

			// The stored value is the remaining ticks; at zero the key is removed on the next
			// tick.
			int duration = player.getPersistentData().m_128451_("omega_the_world_active");
			boolean isHeaven = player.getPersistentData().m_128471_("omega_heaven_ascended");

			if (duration > 0) {
				if (player.m_9236_() instanceof ServerLevel serverLevel) {
					double x = player.getPersistentData().m_128459_("x_pos_doma");
					double y = player.getPersistentData().m_128459_("y_pos_doma");
					double z = player.getPersistentData().m_128459_("z_pos_doma");

					double radius = isHeaven ? 128.0 : 64.0;

					// 1. THE ANTI-TP EXPLOIT (Distance Check)
					// If the user gets more than 1.5 times the radius away from the Doma center, time resumes
					double distSq = player.m_20275_(x, y, z);
					// Squared comparison: radius 64 allows 96 blocks, radius 128 allows 192.
					double maxAllowedDist = radius * 1.5;
					if (distSq > maxAllowedDist * maxAllowedDist) {
						net.fensazo.technique.universal.TimeStop.resumeTime(serverLevel, player);
						return;
					}

					// 2. PARTICLE RENDERER
					if (serverLevel.m_46467_() % 10 == 0) {
						double particles = 64.0;
						for (int i = 0; i < particles; i++) {
							double angle = (i / particles) * Math.PI * 2;
							double px = x + Math.cos(angle) * radius;
							double pz = z + Math.sin(angle) * radius;

							serverLevel.m_8767_(ParticleTypes.f_123771_, px, y + 1, pz, 1, 0, 0, 0, 0.0);
						}
					}
				}

				// Heaven never runs out, so we only decrease the timer if it's normal Doma!
				if (!isHeaven) {
					player.getPersistentData().m_128405_("omega_the_world_active", duration - 1);
				}
			} else {
				player.getPersistentData().m_128473_("omega_the_world_active");
			}
		}

		// --- 2. COUNTER ANIMATION TIMEOUT CLEANUP ---
		if (player.getPersistentData().m_128471_("omega_counter_anim_active")) {
			// Once the counter effect has ended by any means, clients get an empty animation and
			// the counter-off sync so none stay stuck.
			if (!player.m_21023_(net.fensazo.registry.ModEffects.DIO_COUNTER.get())) {
				player.getPersistentData().m_128473_("omega_counter_anim_active");
				net.fensazo.network.PacketHandler.INSTANCE.send(
						net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
						new net.fensazo.network.S2CPlayAnimationPacket(player.m_19879_(), "empty")
				);

				// Tell tracking clients the counter has ended
				net.fensazo.network.PacketHandler.INSTANCE.send(
						net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
						new net.fensazo.network.S2CSyncDioCounterPacket(player.m_19879_(), false)
				);
			}
		}
	}

	@SubscribeEvent
	public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
		// The counter stance keeps every entity on the ground: a jump loses its upward motion.
		LivingEntity entity = event.getEntity();
		if (entity.m_21023_(net.fensazo.registry.ModEffects.DIO_COUNTER.get())) {
			entity.m_20334_(entity.m_20184_().f_82479_, 0.0, entity.m_20184_().f_82481_);
		}
	}

	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		if (event.getEntity().m_9236_().m_5776_()) return;

		// Is this a player with the counter effect active?
		if (event.getEntity() instanceof ServerPlayer player && player.m_21023_(net.fensazo.registry.ModEffects.DIO_COUNTER.get())) {

			// Only trigger for living attackers
			Entity source = event.getSource().m_7639_();
			// Damage without a living attacker passes through and leaves the counter effect in
			// place.
			if (!(source instanceof LivingEntity attacker)) return;

			// 1. IMMEDIATE DAMAGE NEGATION
			event.setCanceled(true);

			// 2. STRIP STATUS & APPLY COOLDOWN
			player.m_21195_(net.fensazo.registry.ModEffects.DIO_COUNTER.get());

			// Tell tracking clients the counter has ended
			net.fensazo.network.PacketHandler.INSTANCE.send(
					net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
					new net.fensazo.network.S2CSyncDioCounterPacket(player.m_19879_(), false)
			);

			// 400 ticks is 20 seconds at 20 ticks per second.
			int counterCooldownTicks = 400;
			player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.fensazo.registry.ModEffects.DIO_COUNTER_COOLDOWN.get(), counterCooldownTicks, 0, false, false));

			// Execute the counter
			net.fensazo.technique.dio.Counter.execute(player, attacker, event);
		}
	}
}
