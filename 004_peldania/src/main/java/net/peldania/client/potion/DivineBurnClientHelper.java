/*
 * One static method that, on every call, emits a fixed pair of flame particles and then rolls four
 * independent chances for sparks, smoke, magma and wisps. All of them are placed around the given
 * entity and shaped through chained WorldParticleBuilder settings. It keeps no state. From the
 * stated odds a call yields about 3.15 particles on average (2 + 0.35 + 0.15 + 0.25 + 0.4), so the
 * caller's call rate sets the density.
 */
package net.peldania.client.potion;

import java.awt.Color;

import net.peldania.init.ParticleInit;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/**
 * Client-side helper that spawns lodestone particle effects on entities
 * afflicted by Divine Burn. Uses a mix of flames, magma poofs,
 * sparks, wisps and smoke for a burning appearance.
 */
public class DivineBurnClientHelper {

	/**
	 * Spawn Divine Burn flame particles on the given entity.
	 * Must be called on the CLIENT side only (uses WorldParticleBuilder).
	 */
	public static void spawnParticles(LivingEntity entity) {
		Level level = entity.m_9236_();
		RandomSource random = entity.m_217043_();
		// The height value scales each random vertical offset, so taller entities get particles
		// spread higher up the body.
		float height = entity.m_20206_();

		// ── Primary flame layer (2 per call) ────────────────────────────────
		for (int i = 0; i < 2; i++) {
			// Each layer passes its own value to these horizontal position calls: 0.5 here, 0.3
			// for sparks, 0.6 for smoke, and 0.4 for magma and wisps.
			double rx = entity.m_20208_(0.5);
			double ry = entity.m_20186_() + random.m_188500_() * height;
			double rz = entity.m_20262_(0.5);

			// Flames fade from 0.9 opacity to zero and shrink from 0.4 plus a random share of 0.4
			// down to zero, shifting from pale yellow to deep orange. Subtracting 0.5 from each
			// horizontal draw centers the drift on zero, and the upward speed has a floor of 0.05.
			// Additive rendering brightens overlapping flames.
			WorldParticleBuilder.create(ParticleInit.FLAME.get())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.4f + random.m_188501_() * 0.4f, 0f).setEasing(Easing.CUBIC_OUT).build())
					.setColorData(ColorParticleData.create(new Color(255, 235, 100), new Color(255, 60, 0)).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
					.setLifetime(10 + random.m_188503_(10))
					.setMotion((random.m_188500_() - 0.5) * 0.05, 0.05 + random.m_188500_() * 0.05, (random.m_188500_() - 0.5) * 0.05)
					.setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
					.enableNoClip()
					.spawn(level, rx, ry, rz);
		}

		// ── Extruding sparks (35% per call) ─────────────────────────────────
		if (random.m_188501_() < 0.35f) {
			// Each optional layer takes a fresh random draw, so one call can produce several of
			// them or none at all.
			double rx = entity.m_20208_(0.3);
			double ry = entity.m_20186_() + random.m_188500_() * height;
			double rz = entity.m_20262_(0.3);

			// Sparks are the only layer with gravity (0.45) and friction (0.95), and the only one
			// without enableNoClip. They also draw horizontal speed from a different random method
			// than the other layers. Their upward start is 0.08 plus a random share of 0.12, and
			// the behavior component gets its own data easing from 3 down to 0.
			WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.3f + random.m_188501_() * 0.3f, 0f).setEasing(Easing.CUBIC_OUT).build())
					.setColorData(ColorParticleData.create(new Color(255, 200, 50), new Color(220, 30, 0)).build())
					.setLifetime(15 + random.m_188503_(10))
					.setMotion((random.m_188583_()) * 0.12, 0.08 + random.m_188500_() * 0.12, (random.m_188583_()) * 0.12)
					.setGravityStrength(0.45f)
					.setFrictionStrength(0.95f)
					.setBehavior(new ExtrudingSparkBehaviorComponent(GenericParticleData.create(3f, 0f).setEasing(Easing.EXPO_OUT).build()))
					.setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
					.spawn(level, rx, ry, rz);
		}

		// ── Smoke rising (15% per call) ─────────────────────────────────────
		if (random.m_188501_() < 0.15f) {
			double rx = entity.m_20208_(0.6);
			// Smoke starts only in the lower half of the body, because its random share is
			// multiplied by half the height.
			double ry = entity.m_20186_() + random.m_188500_() * height * 0.5;
			double rz = entity.m_20262_(0.6);

			// Unlike the other layers, smoke grows instead of shrinking: its scale goes from
			// between 1.0 and 1.8 up to 2.0. It fades from warm orange to dark grey over a longer
			// base lifetime of 20, and it rises straight up with no sideways drift.
			WorldParticleBuilder.create(ParticleInit.CLEAR_SMOKE.get())
					.setTransparencyData(GenericParticleData.create(0.4f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(1.0f + random.m_188501_() * 0.8f, 2.0f).setEasing(Easing.QUARTIC_OUT).build())
					.setColorData(ColorParticleData.create(new Color(255, 120, 30), new Color(30, 30, 30)).build())
					.setLifetime(20 + random.m_188503_(15))
					.setMotion(0, 0.04 + random.m_188500_() * 0.04, 0)
					.setRenderType(LodestoneWorldParticleRenderType.LUMITRANSPARENT)
					.enableNoClip()
					.spawn(level, rx, ry, rz);
		}

		// ── Orange magma burst at foot level (25% per call) ─────────────────
		if (random.m_188501_() < 0.25f) {
			double rx = entity.m_20208_(0.4);
			// Magma stays near the base, since its vertical offset is a random share of 0.2 rather
			// than of the body height.
			double ry = entity.m_20186_() + random.m_188500_() * 0.2;
			double rz = entity.m_20262_(0.4);

			// Magma is the only layer that sets no easing on fade or scale. Its rise is a fixed
			// 0.04, with centered random horizontal jitter of up to 0.06 in width.
			WorldParticleBuilder.create(ParticleInit.MAGMA.get())
					.setTransparencyData(GenericParticleData.create(0.8f, 0f).build())
					.setScaleData(GenericParticleData.create(0.3f + random.m_188501_() * 0.3f, 0f).build())
					.setColorData(ColorParticleData.create(new Color(255, 230, 50), new Color(180, 20, 0)).build())
					.setLifetime(12 + random.m_188503_(10))
					.setMotion((random.m_188500_() - 0.5) * 0.06, 0.04, (random.m_188500_() - 0.5) * 0.06)
					.setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
					.enableNoClip()
					.spawn(level, rx, ry, rz);
		}

		// ── Wisp tendrils up the body (40% per call) ────────────────────────
		if (random.m_188501_() < 0.4f) {
			double rx = entity.m_20208_(0.4);
			double ry = entity.m_20186_() + random.m_188500_() * height;
			double rz = entity.m_20262_(0.4);

			// Wisps move only vertically, starting at 0.08 plus a random share of 0.06, and shift
			// from bright yellow to orange.
			WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.3f + random.m_188501_() * 0.3f, 0f).setEasing(Easing.CUBIC_OUT).build())
					.setColorData(ColorParticleData.create(new Color(255, 255, 120), new Color(255, 100, 0)).build())
					.setLifetime(14 + random.m_188503_(8))
					.setMotion(0, 0.08 + random.m_188500_() * 0.06, 0)
					.setRenderType(LodestoneWorldParticleRenderType.ADDITIVE)
					.enableNoClip()
					.spawn(level, rx, ry, rz);
		}
	}
}
