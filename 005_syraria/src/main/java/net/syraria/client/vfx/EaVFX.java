/*
 * Spawns client-side particle effects in red, white and black, one static method per effect, each
 * taking the Level, a position and sometimes a charge, radius or direction. Each method first
 * returns without spawning when Minecraft.m_91087_().m_91104_() is true. Otherwise it draws random
 * values from the level's f_46441_ source, works out start points and motions, and hands each
 * particle to a Lodestone WorldParticleBuilder chain that spawns it at once. The methods share no
 * state and do not call one another, so callers may use them in any order. Black smoke uses the
 * MULTIPLY render type without full-bright lighting, while the red and white particles use
 * LUMI_ADDITIVE with full-bright lighting.
 */
package net.syraria.client.vfx;

import java.awt.Color;

import net.syraria.init.ParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;

/**
 * Has no fields, so nothing carries over from one spawn call to the next.
 */
public class EaVFX {

	// === EA PULL EFFECT ===
	public static void spawnEaPull(Level level, Vec3 pos) {
		// The early return comes before any draw from the level's random source, so no particles
		// are built and the sequence is not advanced.
		if (Minecraft.m_91087_().m_91104_()) return;
		// The level's own source is used rather than a new one, so draws made here advance the
		// same f_46441_ instance that other users of the level read.
		RandomSource random = level.f_46441_;

		for (int i = 0; i < 4; i++) {
			// Four wisps all start at pos. Each motion axis subtracts 0.5 from a draw before
			// scaling by 0.8, which centres it on zero; a draw of 0.9 gives (0.9 - 0.5) * 0.8 =
			// 0.32.
			double mx = (random.m_188500_() - 0.5) * 0.8;
			double my = (random.m_188500_() - 0.5) * 0.8;
			double mz = (random.m_188500_() - 0.5) * 0.8;

			// Alpha eases from 0.9 to 0 and scale from 0.25 to 0 while the colour shifts from
			// bright to dark red; enableNoClip lets the wisps pass through blocks.
			WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.25f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
					.setColorData(ColorParticleData.create(new Color(255, 30, 30), new Color(130, 0, 10)).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.8f).build())
					.setLifetime(10 + random.m_188503_(10))
					.setMotion(mx, my, mz)
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
	}

	// === EA AMBIENT EFFECT ===
	public static void spawnEaAmbient(Level level, Vec3 pos, float progress) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;

		for (int i = 0; i < 4; i++) {
			// Start points sit on a horizontal ring around pos. The distance is 2.0 + draw * 3.0,
			// so a draw of 0.5 places the particle 3.5 out, and py adds a vertical jitter of (draw
			// - 0.5) * 2.0.
			double angle = random.m_188500_() * Math.PI * 2;
			double dist = 2.0 + random.m_188500_() * 3.0;
			double px = pos.f_82479_ + Math.cos(angle) * dist;
			double py = pos.f_82480_ + (random.m_188500_() - 0.5) * 2.0;
			double pz = pos.f_82481_ + Math.sin(angle) * dist;

			// Move inward
			Vec3 motion = new Vec3(pos.f_82479_ - px, pos.f_82480_ - py, pos.f_82481_ - pz).m_82541_().m_82490_(0.4);

			// The motion starts from pos minus the spawn point, the vector toward the centre.
			// Unlike the black smoke elsewhere in this class, this smoke is red and additive.
			WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.15f, 0f).setEasing(Easing.SINE_IN).build())
					.setColorData(ColorParticleData.create(new Color(255, 30, 30), new Color(150, 0, 10)).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.3f).build())
					.setLifetime(10 + random.m_188503_(10))
					.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, px, py, pz);
		}
	}

	// === EA BEAM HOLD AURA ===
	public static void spawnEaBeamAura(Level level, Vec3 pos, Vec3 startPos, float charge) {
		// Each aura particle is placed somewhere between startPos and pos, so this method needs
		// both points.
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Vec3 diff = pos.m_82546_(startPos);
		double dist = diff.m_82553_();
		// When dist is below 0.1, the method returns before dir is derived from diff and before
		// any particle is spawned.
		if (dist < 0.1) return;
		Vec3 dir = diff.m_82541_();

		// Spawn particles along the beam
		for (int i = 0; i < 3 + charge * 2; i++) {
			// The loop bound 3 + charge * 2 is a float, so a fractional charge rounds the count
			// up: charge 2.25 gives a bound of 7.5, i runs from 0 to 7, and eight sparks are
			// spawned.
			double t = random.m_188500_() * dist;
			// t is a draw scaled by dist, which sets how far along dir from startPos the base
			// point p lies.
			Vec3 p = startPos.m_82549_(dir.m_82490_(t));

			// Random pull (chaotic)
			double spread = 1.5 + charge * 0.2;
			// spread grows by 0.2 per unit of charge, so charge 5 gives 2.5. The same offset moves
			// the spawn point off the beam line and also adds a sideways part to the motion.
			Vec3 offset = new Vec3(
					(random.m_188500_() - 0.5) * spread,
					(random.m_188500_() - 0.5) * spread,
					(random.m_188500_() - 0.5) * spread);
			// The motion adds dir.m_82490_(0.5) to offset.m_82541_().m_82490_(0.2). Each spark
			// drifts along the beam and is pushed aside in the direction its own offset already
			// points.
			Vec3 motion = dir.m_82490_(0.5).m_82549_(offset.m_82541_().m_82490_(0.2));

			// Color choice
			Color c1 = random.m_188499_() ? new Color(255, 50, 50) : new Color(255, 200, 200);
			// A boolean draw picks strong red or pale pink as the start colour; both fade toward
			// the same near-black red.
			Color c2 = new Color(50, 0, 10);

			// The ExtrudingSparkBehaviorComponent gets its own data, going from 1.5 to 0 with
			// CUBIC_OUT easing. This chain makes no enableNoClip call.
			WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
					.setScaleData(GenericParticleData.create(0.2f, 0f).setEasing(Easing.CUBIC_OUT).build())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
					.setColorData(ColorParticleData.create(c1, c2).build())
					.setLifetime(10 + random.m_188503_(15))
					.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
					.setBehavior(new ExtrudingSparkBehaviorComponent(
							GenericParticleData.create(1.5f, 0f).setEasing(Easing.CUBIC_OUT).build()))
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.spawn(level, p.f_82479_ + offset.f_82479_, p.f_82480_ + offset.f_82480_, p.f_82481_ + offset.f_82481_);
		}
	}

	// === ENUMA CHARGE EFFECT ===
	public static void spawnEnumaCharge(Level level, Vec3 pos, float charge) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;

		Color red = new Color(255, 30, 30);
		Color darkRed = new Color(130, 0, 10);
		// This black is a very dark red rather than pure black, so the smoke fades from it into
		// Color.BLACK.
		Color black = new Color(15, 0, 5);

		// The float bound 6 + charge gives six particles at charge 0 and ten at charge 3.5, since
		// i then runs up to 9 against 9.5.
		for (int i = 0; i < 6 + charge; i++) {
			// Spawn on a ring around pos so particles start spread out
			double angle = random.m_188500_() * Math.PI * 2;
			double radius = 2.0 + random.m_188500_() * 3.0;
			double px = pos.f_82479_ + Math.cos(angle) * radius;
			// The ring matches the ambient effect's radius, but the vertical jitter is wider:
			// (draw - 0.5) * 3.0 instead of * 2.0.
			double py = pos.f_82480_ + (random.m_188500_() - 0.5) * 3.0;
			double pz = pos.f_82481_ + Math.sin(angle) * radius;

			// Pull inward slowly
			Vec3 motion = pos.m_82492_(px, py, pz).m_82541_().m_82490_(0.3 + random.m_188500_() * 0.3);

			// Mix red and black wisps
			boolean isBlack = random.m_188500_() < 0.3;

			// The speed factor 0.3 + draw * 0.3 is passed to m_82490_, so a draw of 0.5 gives
			// 0.45. A separate draw below 0.3 sends the particle down this branch, where smoke is
			// drawn with MULTIPLY and no full-bright lighting.
			if (isBlack) {
				WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
						.setScaleData(GenericParticleData.create(0.3f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
						.setColorData(ColorParticleData.create(black, Color.BLACK).build())
						.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
						.setLifetime(10 + random.m_188503_(10))
						.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
						.setRenderType(ParticleRenderTypes.MULTIPLY)
						.enableNoClip()
						.spawn(level, px, py, pz);
			} else {
				// c.darker() is the standard AWT colour darkening, which multiplies each channel
				// by 0.7. So red (255,30,30) ends at (178,21,21).
				Color c = random.m_188499_() ? red : darkRed;
				WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
						.setScaleData(GenericParticleData.create(0.2f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
						.setColorData(ColorParticleData.create(c, c.darker()).build())
						.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
						.setLifetime(10 + random.m_188503_(10))
						.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
						.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
						.setFullBrightLighting()
						.enableNoClip()
						.spawn(level, px, py, pz);
			}
		}
	}

	// === ENUMA BURST EFFECT ===
	public static void spawnEnumaBurst(Level level, Vec3 pos, float charge) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Color red = new Color(255, 30, 30);
		Color darkRed = new Color(150, 0, 10);

		// The float bound 60 + charge * 2 gives 80 wisps at charge 10, and every wisp starts
		// exactly at pos.
		for (int i = 0; i < 60 + charge * 2; i++) {
			double speed = 0.5 + random.m_188500_() * 1.5;
			double dx = random.m_188500_() - 0.5;
			double dy = random.m_188500_() - 0.5;
			double dz = random.m_188500_() - 0.5;
			// The three centred draws give the direction. The speed, 0.5 + draw * 1.5, is applied
			// through m_82490_ after m_82541_; a draw of 0.5 gives 1.25.
			Vec3 motion = new Vec3(dx, dy, dz).m_82541_().m_82490_(speed);
			Color c = random.m_188499_() ? red : darkRed;

			// These wisps start white and shift to red or dark red, with a scale of 0.5 and a base
			// lifetime of 20. Both are larger than the values used in the charge effects.
			WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.5f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
					.setColorData(ColorParticleData.create(Color.WHITE, c).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.8f).build())
					.setLifetime(20 + random.m_188503_(20))
					.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}

		// Explosion sparks
		for (int i = 0; i < 30 + charge; i++) {
			double speed = 1.0 + random.m_188500_() * 2.0;
			// Each axis here comes from m_188583_ rather than a centred m_188500_ draw, and the
			// speed is 1.0 + draw * 2.0.
			Vec3 motion = new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_())
					.m_82541_().m_82490_(speed);
			// The bound 30 + charge adds one spark per unit of charge. The spark length starts at
			// 2.0 and eases out with QUAD_OUT.
			WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.4f, 0f).setEasing(Easing.CUBIC_OUT).build())
					.setColorData(ColorParticleData.create(Color.WHITE, red).build())
					.setLifetime(10 + random.m_188503_(15))
					.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
					.setBehavior(new ExtrudingSparkBehaviorComponent(
							GenericParticleData.create(2.0f, 0f).setEasing(Easing.QUAD_OUT).build()))
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
	}

	// === BEAM CHARGE EFFECT - 4 spiral arms ===
	public static void spawnBeamCharge(Level level, Vec3 pos, Vec3 lookDir, float charge) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;

		// Build local orthonormal basis perpendicular to lookDir
		Vec3 normal = lookDir.m_82556_() > 0 ? lookDir.m_82541_() : new Vec3(0, 1, 0);
		// normal falls back to (0,1,0) when lookDir.m_82556_() is not above 0. upRef switches to
		// (1,0,0) when normal's y part exceeds 0.9 in magnitude, so it never lines up with a
		// near-vertical normal; a look straight up at (0,1,0) uses (1,0,0).
		Vec3 upRef = Math.abs(normal.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = normal.m_82537_(upRef).m_82541_();
		// Together, right and realUp span the plane of the spiral. A point at angle a and radius r
		// is right scaled by cos(a)·r plus realUp scaled by sin(a)·r.
		Vec3 realUp = right.m_82537_(normal).m_82541_();

		// Base phase rotates with the game time
		double phase = level.m_46467_() * 0.4;

		// phase is m_46467_() * 0.4, so each step of 1 in that value turns all four arms by 0.4
		// radians.
		Color brightRed = new Color(255, 30, 30);
		Color darkRed = new Color(130, 0, 10);
		Color black = new Color(15, 0, 5);

		// 4 spiral arms, 90 degrees apart
		for (int arm = 0; arm < 4; arm++) {
			// The arms share the phase and sit a quarter turn (PI/2) apart.
			double armBaseAngle = phase + (arm * Math.PI / 2.0);

			// The cast truncates: charge 9 gives 6 + 1 = 7 steps, while charge 4 stays at 6.
			int steps = 6 + (int) (charge * 0.2);
			for (int step = 0; step < steps; step++) {
				// t runs from 0 at the first step to 1 at the last. For any charge that is not
				// negative, steps is at least 6, so the divisor steps - 1 is never zero.
				double t = (double) step / (steps - 1);

				// Swirl radius and angle along the arm
				double radius = 0.5 + t * 3.5;
				// At the midpoint t = 0.5, radius is 2.25 and the angle is 1.4 radians past
				// armBaseAngle; at the tip, radius is 4.0 and the angle is 2.8 radians past it.
				double angle = armBaseAngle + t * 2.8;

				// Offset in the perpendicular plane
				Vec3 offset = right.m_82490_(Math.cos(angle) * radius)
						.m_82549_(realUp.m_82490_(Math.sin(angle) * radius));
				// Add slight random depth to avoid dead-flat planes
				double depth = (random.m_188500_() - 0.5) * 0.4;
				// depth is (draw - 0.5) * 0.4 along normal, so a draw of 0.9 moves the point 0.16
				// forward.
				offset = offset.m_82549_(normal.m_82490_(depth));
				Vec3 spawnPos = pos.m_82549_(offset);

				// Inward motion, faster toward the outer end of the arm
				double pullSpeed = 0.5 + t * 0.5;
				// Scaling by -pullSpeed turns the motion back toward pos. pullSpeed rises from 0.5
				// at the inner end of the arm to 1.0 at the tip.
				Vec3 motion = offset.m_82541_().m_82490_(-pullSpeed);

				// A draw below 0.35 picks black smoke; any other draw picks a red wisp.
				boolean isBlack = random.m_188500_() < 0.35;
				if (isBlack) {
					// Smoke scale shrinks from 0.15 at the inner end to 0.10 at the tip.
					float scale = 0.15f - (float) (t * 0.05);
					WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE.get())
							.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
							.setScaleData(GenericParticleData.create(Math.max(scale, 0.05f), 0f).setEasing(Easing.CUBIC_IN_OUT).build())
							.setColorData(ColorParticleData.create(black, Color.BLACK).build())
							.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
							.setLifetime(6 + random.m_188503_(4))
							.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
							.setRenderType(ParticleRenderTypes.MULTIPLY)
							.enableNoClip()
							.spawn(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
				} else {
					Color c = random.m_188499_() ? brightRed : darkRed;
					// Wisp scale goes from 0.25 at the inner end down to 0.17 at the tip.
					float scale = 0.25f - (float) (t * 0.08);
					WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
							.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
							.setScaleData(GenericParticleData.create(Math.max(scale, 0.1f), 0f).setEasing(Easing.CUBIC_IN_OUT).build())
							.setColorData(ColorParticleData.create(Color.WHITE, c).build())
							.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.6f).build())
							.setLifetime(6 + random.m_188503_(4))
							.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
							.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
							.setFullBrightLighting()
							.enableNoClip()
							.spawn(level, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
				}
			}
		}

		// Sparse random wisps flying toward pos from random nearby points
		int staticCount = 2 + (int) (charge * 0.5);
		// staticCount truncates 2 + charge * 0.5, so charge 5 gives 2 + 2 = 4 extra particles.
		for (int i = 0; i < staticCount; i++) {
			// Each axis is offset from pos by (draw - 0.5) * 4.0; a draw of 0.1 gives -1.6.
			double rx = pos.f_82479_ + (random.m_188500_() - 0.5) * 4.0;
			double ry = pos.f_82480_ + (random.m_188500_() - 0.5) * 4.0;
			double rz = pos.f_82481_ + (random.m_188500_() - 0.5) * 4.0;
			Vec3 staticPos = new Vec3(rx, ry, rz);
			// The motion starts from pos minus staticPos, and its factor is 0.3 + draw * 0.4.
			Vec3 staticMotion = pos.m_82546_(staticPos).m_82541_().m_82490_(0.3 + random.m_188500_() * 0.4);

			boolean isBlack = random.m_188500_() < 0.35;
			if (isBlack) {
				// These loose particles have no easing and no spin data, unlike the ones placed on
				// the arms.
				WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.7f, 0f).build())
						.setScaleData(GenericParticleData.create(0.15f, 0f).build())
						.setColorData(ColorParticleData.create(black, Color.BLACK).build())
						.setLifetime(10 + random.m_188503_(5))
						.setMotion(staticMotion.f_82479_, staticMotion.f_82480_, staticMotion.f_82481_)
						.setRenderType(ParticleRenderTypes.MULTIPLY)
						.enableNoClip()
						.spawn(level, rx, ry, rz);
			} else {
				WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.7f, 0f).build())
						.setScaleData(GenericParticleData.create(0.2f, 0f).build())
						.setColorData(ColorParticleData.create(brightRed, darkRed).build())
						.setLifetime(10 + random.m_188503_(5))
						.setMotion(staticMotion.f_82479_, staticMotion.f_82480_, staticMotion.f_82481_)
						.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
						.setFullBrightLighting()
						.enableNoClip()
						.spawn(level, rx, ry, rz);
			}
		}
	}

	// === BEAM RING EFFECT ===
	public static void spawnBeamRing(Level level, Vec3 pos, Vec3 lookDir, float charge, boolean expand) {
		if (Minecraft.m_91087_().m_91104_()) return;

		Color red = new Color(255, 30, 30);
		Color darkRed = new Color(150, 0, 0);

		// Expanding: start small, grow large (CUBIC_OUT)
		// Otherwise: start large, shrink small (CUBIC_IN)
		int lifetime = expand ? 15 : 5;
		// Expanding rings live 15 and fade in from alpha 0 to 0.8. Shrinking rings live 5 and fade
		// out from 0.8 to 0.
		float startScale = expand ? 0.1f : 3.5f;
		float endScale = expand ? 3.5f : 0.0f;
		float startAlpha = expand ? 0.0f : 0.8f;
		float endAlpha = expand ? 0.8f : 0.0f;

		// The spin offset is m_46467_() * 0.2 wrapped by % 6.28, so a value of 100 gives 20 -
		// 18.84 = 1.16. DirectionalBehaviorComponent receives lookDir, and the motion passed is
		// lookDir.m_82490_(0.01).
		WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(startAlpha, endAlpha).build())
				.setScaleData(GenericParticleData.create(startScale, endScale)
						.setEasing(expand ? Easing.CUBIC_OUT : Easing.CUBIC_IN)
						.build())
				.setColorData(ColorParticleData.create(red, darkRed).build())
				.setSpinData(SpinParticleData.create(0.2f, 0.6f)
						.setSpinOffset((level.m_46467_() * 0.2f) % 6.28f)
						.setEasing(Easing.LINEAR)
						.build())
				.setLifetime(lifetime)
				.setBehavior(new DirectionalBehaviorComponent(lookDir))
				.setMotion(lookDir.m_82490_(0.01))
				.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
				.setFullBrightLighting()
				.enableNoClip()
				.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	// === BEAM IMPACT PARTICLES ===
	public static void spawnBeamImpactParticles(Level level, Vec3 pos, Vec3 normal) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Color red = new Color(255, 30, 30);
		Color darkRed = new Color(150, 0, 10);

		for (int i = 0; i < 20; i++) {
			// Each of the 20 sparks starts from normal.m_82490_(0.4) plus a per-axis jitter of
			// (draw - 0.5) * 0.7. That sum goes through m_82541_ and is then scaled by 0.3 + draw
			// * 0.6, so the normal term biases the sparks toward the side it points to.
			Vec3 bounce = normal.m_82490_(0.4).m_82520_(
							(random.m_188500_() - 0.5) * 0.7,
							(random.m_188500_() - 0.5) * 0.7,
							(random.m_188500_() - 0.5) * 0.7)
					.m_82541_().m_82490_(0.3 + random.m_188500_() * 0.6);

			// Each spark picks its own red or dark red end colour, starting from white. No
			// enableNoClip call is made here.
			WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
					.setScaleData(GenericParticleData.create(0.3f, 0f).build())
					.setColorData(ColorParticleData.create(Color.WHITE, random.m_188499_() ? red : darkRed).build())
					.setLifetime(10 + random.m_188503_(10))
					.setMotion(bounce.f_82479_, bounce.f_82480_, bounce.f_82481_)
					.setBehavior(new ExtrudingSparkBehaviorComponent(
							GenericParticleData.create(1.0f, 0f).setEasing(Easing.QUAD_OUT).build()))
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
	}

	// === OVERRUN TRAIL PARTICLES ===
	public static void spawnOverrunTrail(Level level, Vec3 pos) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Color red = new Color(255, 30, 30);
		// Two slow wisps per call, with a per-axis motion of (draw - 0.5) * 0.15, much gentler
		// than the pull effect's 0.8.
		for (int i = 0; i < 2; i++) {
			double mx = (random.m_188500_() - 0.5) * 0.15;
			double my = (random.m_188500_() - 0.5) * 0.15;
			double mz = (random.m_188500_() - 0.5) * 0.15;
			WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.7f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.3f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
					.setColorData(ColorParticleData.create(Color.WHITE, red).build())
					.setLifetime(12 + random.m_188503_(5))
					.setMotion(mx, my, mz)
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
	}

	// === OVERRUN EXPLOSION ===
	public static void spawnOverrunExplosion(Level level, Vec3 pos, float radius) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Color red = new Color(255, 30, 30);
		Color darkRed = new Color(150, 0, 10);
		// The cast truncates, so radius 1.5 gives (int) 52.5 = 52 wisps, and any radius below 1/35
		// gives none.
		int particles = (int) (35 * radius);

		for (int i = 0; i < particles; i++) {
			// speed sets the spread of each axis rather than the length of the motion: each axis
			// is (draw - 0.5) * speed. The scale of 0.6 * radius makes the wisps larger for larger
			// radii.
			double speed = 0.4 + random.m_188500_() * 0.8 * radius;
			double mx = (random.m_188500_() - 0.5) * speed;
			double my = (random.m_188500_() - 0.5) * speed;
			double mz = (random.m_188500_() - 0.5) * speed;
			WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.6f * radius, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
					.setColorData(ColorParticleData.create(red, darkRed).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.7f).build())
					.setLifetime(15 + random.m_188503_(15))
					.setMotion(mx, my, mz)
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}

		// The bound 20 * radius is a float: radius 1.5 gives 30 sparks, and radius 1.125 gives
		// 22.5, so i runs up to 22 and 23 sparks spawn.
		for (int i = 0; i < 20 * radius; i++) {
			// speed is applied after m_82541_; with a draw of 0.5 and radius 2 it is 0.8 + 0.5 *
			// 1.5 * 2 = 2.3.
			double speed = 0.8 + random.m_188500_() * 1.5 * radius;
			Vec3 motion = new Vec3(random.m_188583_(), random.m_188583_(), random.m_188583_())
					.m_82541_().m_82490_(speed);
			// The spark length eases from 1.5 to 0 with QUAD_OUT. The alpha starts at 1.0, fully
			// opaque.
			WorldParticleBuilder.create(LodestoneParticleRegistry.EXTRUDING_SPARK_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.3f, 0f).setEasing(Easing.CUBIC_OUT).build())
					.setColorData(ColorParticleData.create(Color.WHITE, red).build())
					.setLifetime(10 + random.m_188503_(15))
					.setMotion(motion.f_82479_, motion.f_82480_, motion.f_82481_)
					.setBehavior(new ExtrudingSparkBehaviorComponent(
							GenericParticleData.create(1.5f, 0f).setEasing(Easing.QUAD_OUT).build()))
					.setRenderType(ParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
	}
}
