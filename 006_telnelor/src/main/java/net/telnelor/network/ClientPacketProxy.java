/*
 * Turns decoded packets into effects in the local client level. Packet handlers such as
 * GenericVFXPacket.handler queue these calls through DistExecutor, so they run only on the client.
 * Most methods first check that a client level is loaded. They then resolve any entity ids against
 * that level and forward positions, colours and sizes to the VFX, animation and possession-state
 * classes. Entity ids that no longer resolve are skipped silently.
 */
package net.telnelor.network;

import java.awt.Color;

import net.telnelor.client.vfx.DimpleVFX;
import net.telnelor.client.vfx.LimitlessVFX;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.client.vfx.MogamiVFX;
import net.telnelor.client.vfx.PossessionVFX;
import net.telnelor.client.vfx.PsychicVFX;
import net.telnelor.client.vfx.SiphonTrailHandler;
import net.telnelor.client.vfx.SpaceTimeVFX;
import net.telnelor.client.vfx.TransformationVFX;
import net.telnelor.client.vfx.UniversalVFX;
import net.telnelor.possession.ClientPossessionState;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.slyrienengine.animator.SAEAnimationRegistry;
import net.slyrienengine.animator.api.IAnimatedPlayer;
import net.slyrienengine.animator.data.SAEAnimation;
import net.slyrienengine.animator.modifiers.SAEModifiers;
import net.slyrienengine.animator.playback.SAERawAnimation;

@OnlyIn(Dist.CLIENT)
public class ClientPacketProxy {

	/**
	 * BURST uses only the position, size, flag and color1. The two aura types ignore the position
	 * and attach their effect to the living entity msg.entityId, using both colours.
	 */
	public static void handleGenericVFX(GenericVFXPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			Vec3 pos = new Vec3(msg.x, msg.y, msg.z);
			Level level = Minecraft.m_91087_().f_91073_;

			if (msg.type == GenericVFXPacket.Type.BURST) {
				// Each colour is a packed RGB int; java.awt.Color(int) ignores the top byte, so
				// alpha is always opaque.
				LimitlessVFX.executeBurst(level, pos, msg.size, msg.flag, new Color(msg.color1));
			} else if (msg.type == GenericVFXPacket.Type.AURA_FLAME) {
				// An id that no longer resolves, or that resolves to a non-living entity, drops
				// the effect without error.
				Entity e = level.m_6815_(msg.entityId);
				if (e instanceof LivingEntity le) {
					MaterializationVFX.spawnGojoHeadFlames(le, new Color(msg.color1), new Color(msg.color2), msg.size);
				}
			} else if (msg.type == GenericVFXPacket.Type.AURA_IGNITE) {
				Entity e = level.m_6815_(msg.entityId);
				if (e instanceof LivingEntity le) {
					MaterializationVFX.spawnGojoHeadIgnition(le, new Color(msg.color1), new Color(msg.color2), msg.size);
				}
			}
		}
	}

	public static void handleSingularitySync(SingularitySyncPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			Vec3 pos = new Vec3(msg.x, msg.y, msg.z);

			// TICK and BURST centre the singularity 6 blocks above the sent position, so y=64 puts
			// it at y=70; REJECT uses the raw position.
			if (msg.type == SingularitySyncPacket.Type.TICK) {
				Vec3 singularityPos = new Vec3(msg.x, msg.y + 6.0, msg.z);
				Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
				// If the captured entity is not known to the client, the vortex is drawn toward
				// the packet's own position instead.
				Vec3 victimPos = entity != null ? entity.m_20182_() : pos;

				SpaceTimeVFX.spawnCaptureVortex(Minecraft.m_91087_().f_91073_, singularityPos, victimPos, msg.progress);
			} else if (msg.type == SingularitySyncPacket.Type.BURST) {
				Vec3 singularityPos = new Vec3(msg.x, msg.y + 6.0, msg.z);

				// BURST layers four effects at the same raised centre: shockwave rings, then
				// purple, blue and purple charge particles.
				LimitlessVFX.executePurpleShockwaveRings(Minecraft.m_91087_().f_91073_, singularityPos, 6.0);
				LimitlessVFX.executePurpleBurstParticles(Minecraft.m_91087_().f_91073_, singularityPos, 15.0, true);
				LimitlessVFX.executeBlueBurstParticles(Minecraft.m_91087_().f_91073_, singularityPos, 10.0, true);
				LimitlessVFX.executePurpleChargeParticles(Minecraft.m_91087_().f_91073_, singularityPos, true);
			} else if (msg.type == SingularitySyncPacket.Type.REJECT) {
				LimitlessVFX.executePurpleBurstParticles(Minecraft.m_91087_().f_91073_, pos, 2.0, false);
			}
		}
	}

	public static void handleSiphonSync(SiphonSyncPacket msg) {
		// Unlike most handlers, this one does no level check; it passes the raw ids straight on.
		SiphonTrailHandler.startSiphon(msg.mogamiId, msg.victimIds);
	}

	public static void handleWraithImpact(WraithImpactPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			MogamiVFX.spawnWraithImpact(Minecraft.m_91087_().f_91073_, new Vec3(msg.x, msg.y, msg.z));
		}
	}

	public static void handleSoulTearVFX(SoulTearVFXPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			MogamiVFX.spawnSoulTearBurst(Minecraft.m_91087_().f_91073_, new Vec3(msg.x, msg.y, msg.z), msg.captured);
		}
	}

	public static void handlePlaySaeAnimation(PlaySaeAnimationPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
			if (entity instanceof IAnimatedPlayer animated) {
				// The values empty and cancel are control words, not animation names: both fade
				// out whatever the primary controller is playing, over msg.fadeLength.
				if (msg.animationName.equals("empty") || msg.animationName.equals("cancel")) {
					animated.saengine_getPrimaryController().stopAnimation(msg.fadeLength);
					return;
				}

				// A name without a namespace defaults to anomalies, so psychic_aim resolves to
				// anomalies:psychic_aim, while a name containing a colon is used as given.
				ResourceLocation animLoc = msg.animationName.contains(":") ? new ResourceLocation(msg.animationName) : new ResourceLocation("anomalies", msg.animationName);
				SAEAnimation anim = SAEAnimationRegistry.getAnimation(animLoc);

				// An unknown animation name is ignored, and the current animation keeps running.
				if (anim != null) {
					SAERawAnimation raw = SAERawAnimation.begin().thenPlay(anim);
					// Only the exact unprefixed name psychic_aim adds a modifier that tracks the
					// camera with this entity's rightArm bone.
					if (msg.animationName.equals("psychic_aim")) {
						raw.withModifier(() -> new SAEModifiers.CameraTrack(entity.m_19879_(), new String[]{"rightArm"}));
					}
					animated.saengine_getPrimaryController().playAnimation(raw, msg.fadeLength);
				}
			}
		}
	}

	public static void handleSyncPossession(SyncPossessionPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(msg.entityId);
			// Only ever sets MogamiPossessed to true in the entity's client-side persistent data;
			// nothing here clears it.
			if (entity != null) entity.getPersistentData().m_128379_("MogamiPossessed", true);
		}
	}

	public static void handlePossessionBurst(PossessionBurstPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			Entity host = Minecraft.m_91087_().f_91073_.m_6815_(msg.hostId);
			if (host != null) PossessionVFX.spawnPossessionBurst(Minecraft.m_91087_().f_91073_, host, new Color(msg.colorRGB));
		}
	}

	public static void handleUpdatePossession(UpdatePossessionPacket msg) {
		// Runs without a level check, so the possession state updates even while no level is
		// loaded.
		ClientPossessionState.setSpectating(msg.active, msg.mobId, msg.timer, msg.maxTime);
	}

	public static void handleSkillVFX(SkillVFXPacket msg) {
		if (Minecraft.m_91087_().f_91073_ != null) {
			Vec3 pos = new Vec3(msg.px, msg.py, msg.pz);
			Vec3 vec = new Vec3(msg.vx, msg.vy, msg.vz);
			Level level = Minecraft.m_91087_().f_91073_;

			// vfxId is a fixed numeric protocol shared with the sender: 1 to 14 are Limitless
			// effects, 15 to 17 transformation, 18 to 21 Dimple beams, 22 space-time, 23 to 26
			// blitz and 27 to 29 psychic; any other id does nothing. Which of pos, vec, size and
			// flag matter depends on the case.
			switch (msg.vfxId) {
				case 1 -> LimitlessVFX.executeBlueChargeParticles(level, pos, msg.flag);
				case 2 -> LimitlessVFX.executeRedChargeParticles(level, pos, msg.flag);
				case 3 -> LimitlessVFX.executePurpleChargeParticles(level, pos, msg.flag);
				case 4 -> LimitlessVFX.executeBlueBurstParticles(level, pos, msg.size, msg.flag);
				case 5 -> LimitlessVFX.executeRedBurstParticles(level, pos, msg.size, msg.flag);
				case 6 -> LimitlessVFX.executePurpleBurstParticles(level, pos, msg.size, msg.flag);
				case 7 -> LimitlessVFX.executePurpleShockwaveRings(level, pos, msg.size);
				case 8 -> LimitlessVFX.executePurpleFlightSwirl(level, pos, vec, msg.size, msg.flag);
				case 9 -> LimitlessVFX.executeRedFlightSparks(level, pos, msg.flag);
				case 10 -> {
					// Case 10 ignores pos and vec and follows entity msg.entityId instead, and is
					// skipped if that entity is not loaded.
					Entity e = level.m_6815_(msg.entityId);
					if (e != null) LimitlessVFX.executePurpleIntertwineParticles(level, e);
				}
				case 11 -> LimitlessVFX.executePurpleStreamParticles(level, pos, vec, msg.size);
				case 12 -> LimitlessVFX.executeRedCloudParticles(level, pos, vec, msg.size);
				case 13 -> LimitlessVFX.executePurpleCloudParticles(level, pos, vec, msg.size);
				case 14 -> LimitlessVFX.executeBlueStreamParticles(level, pos, vec, msg.size);
				case 15 -> TransformationVFX.executeDimpleTransformUp(level, pos, msg.size);
				case 16 -> TransformationVFX.executeDimpleTransformDown(level, pos, msg.size);
				case 17 -> TransformationVFX.executeDimpleHeal(level, pos, msg.size);
				case 18 -> DimpleVFX.spawnBeamCharge(level, pos, vec, msg.flag);
				case 19 -> DimpleVFX.spawnOverrunExplosion(level, pos, msg.flag, msg.size);
				// Cases 20 and 21 draw the same beam ring and differ only in the final boolean
				// argument.
				case 20 -> DimpleVFX.spawnBeamRing(level, pos, vec, msg.flag, true);
				case 21 -> DimpleVFX.spawnBeamRing(level, pos, vec, msg.flag, false);
				case 22 -> SpaceTimeVFX.spawnInformationStripVFX(level, pos);
				case 23 -> UniversalVFX.spawnBlitzDash(level, pos, vec, msg.size);
				case 24 -> UniversalVFX.spawnBlitzImpact(level, pos, msg.size);
				case 25 -> UniversalVFX.spawnBlitzRushDash(level, pos, vec, msg.size);
				case 26 -> UniversalVFX.spawnBlitzStop(level, pos, msg.size);
				case 27 -> PsychicVFX.spawnPsychicLaunch(level, pos, vec);
				case 28 -> PsychicVFX.spawnPsychicCharge(level, pos, vec);
				case 29 -> PsychicVFX.spawnPsychicImpact(level, pos, vec);
			}
		}
	}
}
