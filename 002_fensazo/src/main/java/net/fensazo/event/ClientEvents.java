/*
 * Drives the client side of stopped time. Each client tick compares the local player's time-stop
 * state with the last tick's: on entering it pauses the active sounds, except the mod's own stop
 * and resume sounds, and on leaving it resumes that same list. While the player is frozen, new
 * sounds are wrapped in TemporalSoundInstance unless they are near someone who can move in stopped
 * time. The class also records trail frames for players who move in stopped time, spawns particles
 * around players with the counter, and draws the bubble of nearby time-stop instances.
 */
package net.fensazo.event;

import java.util.ArrayDeque;

import net.fensazo.client.sound.TemporalSoundInstance;
import net.fensazo.world.TimeStopHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;

@Mod.EventBusSubscriber(modid = "anomalies_time", value = Dist.CLIENT)
public class ClientEvents {

	/**
	 * Holds the previous tick's state so that pausing and resuming happen once, on the change, and
	 * not on every tick.
	 */
	private static boolean omega$wasInTimeStopLastTick = false;
	/**
	 * Filled when time stop begins and handed back to the sound engine when it ends, so the
	 * resumed sounds are exactly the ones that were paused.
	 */
	private static final java.util.List<net.minecraft.client.resources.sounds.SoundInstance> omega$pausedSounds = new java.util.ArrayList<>();

	@SubscribeEvent
	public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;

		Player player = event.player;
		// Show particles if they have the effect OR the persistent NBT flag
		boolean hasCounter = player.m_21023_(net.fensazo.registry.ModEffects.DIO_COUNTER.get())
				|| player.getPersistentData().m_128471_("omega_dio_counter_visual");

		if (hasCounter) {
			// The particle spawns on a ring of radius 1.5 around the player, at a random height
			// within the player's height.
			if (player.m_9236_().f_46441_.m_188503_(4) == 0) {
				double radius = 1.5;
				double angle = player.m_9236_().f_46441_.m_188500_() * 2 * Math.PI;

				double x = player.m_20185_() + Math.cos(angle) * radius;
				double z = player.m_20189_() + Math.sin(angle) * radius;
				double y = player.m_20186_() + player.m_9236_().f_46441_.m_188500_() * player.m_20206_();

				double motionY = 0.02 + player.m_9236_().f_46441_.m_188500_() * 0.02;
				// The horizontal motion is the ring offset times 0.05, so each particle drifts
				// outward at 0.075 times the cosine or sine of its angle.
				double motionX = (x - player.m_20185_()) * 0.05;
				double motionZ = (z - player.m_20189_()) * 0.05;

				player.m_9236_().m_7106_(net.fensazo.registry.ModParticles.MENACING_PARTICLE.get(), x, y, z, motionX, motionY, motionZ);
			}
		}
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;

		Minecraft mc = Minecraft.m_91087_();
		// With no usable level or no player, the paused list is dropped without being resumed, and
		// every trail is cleared so no stale frames are drawn later.
		if (!(mc.f_91073_ instanceof net.fensazo.world.TimeStopHandler handler) || mc.f_91074_ == null) {
			if (omega$wasInTimeStopLastTick) {
				omega$pausedSounds.clear();
				omega$wasInTimeStopLastTick = false;
			}
			net.fensazo.client.renderer.layer.ChronalTrailLayer.TRAILS.clear();
			return;
		}

		boolean isTimeStopped = handler.isTimeStopped(mc.f_91074_);

		if (isTimeStopped && !omega$wasInTimeStopLastTick) {
			// The list is cleared first so that sounds left over from an earlier stop are not
			// paused again.
			omega$pausedSounds.clear();
			if (mc.m_91106_() instanceof net.fensazo.access.ISoundManagerAccess managerAccess) {
				net.minecraft.client.sounds.SoundEngine engine = managerAccess.omega$getSoundEngine();
				if (engine instanceof net.fensazo.access.ISoundEngineAccess engineAccess) {
					for (net.minecraft.client.resources.sounds.SoundInstance sound : engineAccess.omega$getActiveSounds()) {
						net.minecraft.resources.ResourceLocation id = sound.m_7904_();
						if (id.m_135827_().equals("anomalies_time") && (id.m_135815_().equals("stop") || id.m_135815_().equals("resume"))) continue;
						omega$pausedSounds.add(sound);
					}
					engineAccess.omega$pauseActiveSounds(omega$pausedSounds);
				}
			}
			omega$wasInTimeStopLastTick = true;
		} else if (!isTimeStopped && omega$wasInTimeStopLastTick) {
			// Resumes only the sounds collected when time stopped; sounds started during the stop
			// were wrapped instead and are not in this list.
			if (mc.m_91106_() instanceof net.fensazo.access.ISoundManagerAccess managerAccess) {
				net.minecraft.client.sounds.SoundEngine engine = managerAccess.omega$getSoundEngine();
				if (engine instanceof net.fensazo.access.ISoundEngineAccess engineAccess) {
					engineAccess.omega$resumeSounds(omega$pausedSounds);
				}
			}
			omega$pausedSounds.clear();
			omega$wasInTimeStopLastTick = false;
		}

		// Stop all screen shake while the player is frozen
		if (isTimeStopped && !handler.canEntityMoveInTimeStop(mc.f_91074_)) {
			// Any failure while clearing the screenshake list is swallowed so the tick goes on.
			try {
				ScreenshakeHandler.INSTANCES.clear();
			} catch (Throwable ignored) {}
		}

		// Frames are pushed at the front and the oldest is dropped past 15, so each deque holds
		// the latest 15 positions, newest first. A player who stops moving in stopped time loses
		// their trail at once.
		for (Player p : mc.f_91073_.m_6907_()) {
			if (handler.isTimeStopped(p) && handler.canEntityMoveInTimeStop(p)) {
				ArrayDeque<net.fensazo.client.renderer.layer.ChronalTrailLayer.TrailFrame> queue =
						net.fensazo.client.renderer.layer.ChronalTrailLayer.TRAILS.computeIfAbsent(p.m_20148_(), k -> new ArrayDeque<>());

				queue.addFirst(new net.fensazo.client.renderer.layer.ChronalTrailLayer.TrailFrame(
						p.m_20182_(), p.m_146908_(), p.m_6080_(), p.f_20883_,
						p.m_146909_(), p.f_267362_.m_267756_(), p.f_267362_.m_267731_()
				));

				// Keep at most 15 trail frames
				if (queue.size() > 15) queue.removeLast();
			} else {
				net.fensazo.client.renderer.layer.ChronalTrailLayer.TRAILS.remove(p.m_20148_());
			}
		}
	}

	@SubscribeEvent
	public static void onPlaySound(net.minecraftforge.client.event.sound.PlaySoundEvent event) {
		Minecraft mc = Minecraft.m_91087_();

		if (mc.f_91073_ instanceof net.fensazo.world.TimeStopHandler handler) {
			if (mc.f_91074_ != null && handler.isTimeStopped(mc.f_91074_)) {

				net.minecraft.client.resources.sounds.SoundInstance sound = event.getSound();
				// Returning for an already wrapped sound keeps it from being wrapped a second
				// time.
				if (sound == null || sound instanceof TemporalSoundInstance) return; // Already wrapped or null

				net.minecraft.resources.ResourceLocation id = sound.m_7904_();
				if (id.m_135827_().equals("anomalies_time") && (id.m_135815_().equals("stop") || id.m_135815_().equals("resume"))) {
					return; // The mod's core sounds
				}

				// Positional sounds play normally if the player can move in stopped time and is within 16 blocks,
				// or if an entity that can move in stopped time is within 8 blocks of the sound
				if (sound.m_7438_() != net.minecraft.client.resources.sounds.SoundInstance.Attenuation.NONE) {
					double soundX = sound.m_7772_();
					double soundY = sound.m_7780_();
					double soundZ = sound.m_7778_();

					// The squared distance is compared, so 256.0 is 16 squared here and 64.0 below
					// is 8 squared.
					boolean isCloseToPlayerTimeStopper = (handler.canEntityMoveInTimeStop(mc.f_91074_) && mc.f_91074_.m_20275_(soundX, soundY, soundZ) < 256.0);
					boolean isCloseToOtherTimeStopperNPC = false;

					// The loop stops at the first entity that can move in stopped time and is
					// close enough.
					for (net.minecraft.world.entity.Entity entity : mc.f_91073_.m_104735_()) {
						if (handler.canEntityMoveInTimeStop(entity)) {
							if (entity.m_20275_(soundX, soundY, soundZ) < 64.0) {
								isCloseToOtherTimeStopperNPC = true;
								break;
							}
						}
					}

					if (isCloseToPlayerTimeStopper || isCloseToOtherTimeStopperNPC) {
						return;
					}
				}

				// Everything else is frozen.
				event.setSound(new TemporalSoundInstance(sound));
			}
		}
	}

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || mc.f_91074_ == null) return;

		// TIME STOP BUBBLE
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS && mc.f_91073_ instanceof TimeStopHandler handler) {
			for (TimeStopInstance instance : handler.omega$getTimeStopInstancesClient()) {
				// The squared distance is compared with the squared range plus 64, so a bubble of
				// range 64 is drawn for a player within 128 blocks of its centre.
				if (mc.f_91074_.m_20275_(instance.x, instance.y, instance.z) < (instance.range + 64.0) * (instance.range + 64.0)) {
					net.fensazo.client.renderer.TimeStopBubbleRenderer.renderBubble(event.getPoseStack(), instance, event.getPartialTick());
				}
			}
		}

		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
			// The delayed buffer is flushed once particles have been drawn, which is after the
			// bubble stage above.
			net.fensazo.client.renderer.TimeStopDelayedBufferSource.INSTANCE.endBatch();
		}
	}
}
