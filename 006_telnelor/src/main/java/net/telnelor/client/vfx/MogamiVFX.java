/*
 * Spawns client-side particle bursts, trails and ambient layers for a soul capture, a wraith
 * projectile's charge, flight and impact, and a mindscape area, each from a standalone static
 * method with no shared state. Every method returns before spawning anything when the
 * Minecraft.m_91087_().m_91104_() check is true, then takes its randomness from the level's
 * f_46441_ source and builds each particle with WorldParticleBuilder on PIXEL_PARTICLE.
 * LUMI_ADDITIVE particles carry the bright crimson, red or teal tones, while MULTIPLY particles
 * darken what lies behind them for the smoke, helix and fog layers. Each call produces one frame
 * of effect, so callers repeat calls to keep trails, charges and ambience visible.
 */
package net.telnelor.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

/**
 * VFX System for Mogami's Kaibyaku-Senkai
 * Handles particle effects for soul canning, the wraith projectile and the mindscape
 */
public class MogamiVFX {

	/**
	 * Spawns the burst effect when a soul is captured or not
	 */
	public static void spawnSoulTearBurst(Level level, Vec3 pos, boolean captured) {
		// Unlike the helpers in MathematicalParticleAPI, only this client check is made here; the
		// level's m_5776_() side test is not repeated.
		if (Minecraft.m_91087_().m_91104_()) return;
		// This single random source feeds every speed, lifetime and spin below, so two calls with
		// the same arguments give different bursts.
		RandomSource random = level.f_46441_;

		// Colores: Rojo Sangre (#960014) vs Aqua (Victorioso)
		Color bloodRed = new Color(150, 0, 20);
		Color voidBlack = new Color(15, 0, 5);
		Color soulTeal = new Color(50, 255, 200);

		// A capture fades teal into its own darker shade, while a miss fades blood red into
		// near-black.
		Color primary = captured ? soulTeal : bloodRed;
		Color secondary = captured ? soulTeal.darker() : voidBlack;

		// 1. EXPLOSIÓN ESFÉRICA
		int burstCount = captured ? 80 : 40;
		// Sphere burst: a capture spawns 80 particles at speed 0.8 to 1.6, a miss spawns 40 at
		// speed 0.5 to 1.3.
		for (int i = 0; i < burstCount; ++i) {
			double speed = captured ? 0.8 + random.m_188500_() * 0.8 : 0.5 + random.m_188500_() * 0.8;
			// Each axis gets a centred offset of -0.5 to 0.5 times speed, so with speed 1.0 no
			// single component exceeds 0.5.
			double mx = (random.m_188500_() - 0.5) * speed;
			double my = (random.m_188500_() - 0.5) * speed;
			double mz = (random.m_188500_() - 0.5) * speed;

			// Each particle starts white, turns to the primary colour, and fades and shrinks to
			// zero as it goes.
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(captured ? 0.35f : 0.2f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
					.setColorData(ColorParticleData.create(Color.WHITE, primary).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.2f, 0.8f).build())
					.setLifetime(20 + random.m_188503_(25))
					.setMotion(mx, my, mz)
					.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}

		// 2. ANILLO DE CHOQUE PLANO
		int ringParticles = captured ? 60 : 30;
		// Flat shock ring: particles are spaced evenly by angle, e.g. 30 particles sit 2π/30, or
		// 12 degrees, apart.
		for (int i = 0; i < ringParticles; ++i) {
			double angle = ((double) i / ringParticles) * Math.PI * 2;
			// Ring speed is 1.2 to 1.5 on a capture and 0.8 to 1.1 on a miss.
			double speed = captured ? 1.2 + random.m_188500_() * 0.3 : 0.8 + random.m_188500_() * 0.3;

			// The direction lies in the horizontal plane at unit length before scaling; its
			// vertical part is replaced below by a jitter of at most ±0.05.
			Vec3 motion = new Vec3(Math.cos(angle), 0, Math.sin(angle)).m_82490_(speed);

			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(1f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.3f, 0f).setEasing(Easing.SINE_IN_OUT).build())
					.setColorData(ColorParticleData.create(primary.brighter(), secondary).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.5f).build())
					.setLifetime(15 + random.m_188503_(15))
					.setMotion(motion.f_82479_, (random.m_188500_() - 0.5) * 0.1, motion.f_82481_)
					.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}

		// 3. EFECTO DE ALMACENAMIENTO
		if (captured) {
			// Storage effect, capture only: 40 particles rise at 0.2 to 0.7 upward while drifting
			// sideways by at most ±0.2.
			for (int i = 0; i < 40; ++i) {
				double mx = (random.m_188500_() - 0.5) * 0.4;
				double my = 0.2 + random.m_188500_() * 0.5;
				double mz = (random.m_188500_() - 0.5) * 0.4;
				// Start points are scattered up to half a block on each axis around pos rather
				// than all spawning at pos.
				double px = pos.f_82479_ + (random.m_188500_() - 0.5);
				double py = pos.f_82480_ + (random.m_188500_() - 0.5);
				double pz = pos.f_82481_ + (random.m_188500_() - 0.5);

				// These shrink to 0.05 instead of zero and fade from white to teal.
				WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.SINE_OUT).build())
						.setScaleData(GenericParticleData.create(0.2f, 0.05f).build())
						.setColorData(ColorParticleData.create(Color.WHITE, soulTeal).build())
						.setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.2f).build())
						.setLifetime(30 + random.m_188503_(20))
						.setMotion(mx, my, mz)
						.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
						.setFullBrightLighting()
						.enableNoClip()
						.spawn(level, px, py, pz);
			}
		}
	}

	/**
	 * Spawns the charging effect for the Wraith projectile
	 */
	public static void spawnWraithCharge(Level level, Vec3 pos, boolean isMax) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Color darkRed = new Color(130, 0, 10);
		Color voidBlack = new Color(15, 0, 5);

		// Max charge doubles the particles per call from 3 to 6.
		int spawns = isMax ? 6 : 3;

		for (int i = 0; i < spawns; ++i) {
			// Each particle starts on a horizontal ring 1 to 3 blocks out at a random angle, and
			// up to one block above or below pos.
			double offsetR = 1.0 + random.m_188500_() * 2.0;
			double angle = random.m_188500_() * Math.PI * 2;
			double height = (random.m_188500_() - 0.5) * 2.0;

			double px = pos.f_82479_ + Math.cos(angle) * offsetR;
			double pz = pos.f_82481_ + Math.sin(angle) * offsetR;
			double py = pos.f_82480_ + height;

			// Velocity is 15% of the offset back toward pos, so particles move inward; e.g. a
			// start 2 blocks east gives mx = (0 - 2) * 0.15 = -0.3.
			double mx = (pos.f_82479_ - px) * 0.15;
			double my = (pos.f_82480_ - py) * 0.15;
			double mz = (pos.f_82481_ - pz) * 0.15;

			// Colour runs from near-black to dark red with a short random lifetime, so particles
			// vanish near the centre.
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.2f, 0f).setEasing(Easing.SINE_IN_OUT).build())
					.setColorData(ColorParticleData.create(voidBlack, darkRed).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.4f).build())
					.setLifetime(10 + random.m_188503_(10))
					.setMotion(mx, my, mz)
					.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, px, py, pz);
		}
	}

	/**
	 * Trail with Blood Helix and dark red tones
	 */
	public static void spawnWraithTrail(Level level, Vec3 pos, Vec3 motion, int age, int ignitionTick) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;

		// Tonos rojos oscuros / vívidos
		Color brightCrimson = new Color(255, 30, 30);
		Color deepRed = new Color(130, 0, 10);
		Color voidBlack = new Color(15, 0, 5);

		// The trail switches from a faint drift to a full stream once age reaches ignitionTick;
		// with ignitionTick 0 it is ignited from the first call.
		boolean ignited = age >= ignitionTick;

		// 1. ESTELA CENTRAL
		if (ignited) {
			for (int i = 0; i < 8; ++i) {
				double speed = 0.2 + random.m_188500_() * 0.25;
				// Ignited stream: 8 particles follow the projectile's motion scaled to 20% to 45%,
				// plus up to ±0.05 jitter per axis, so they move with it but lag behind.
				double mx = motion.f_82479_ * speed + (random.m_188500_() - 0.5) * 0.1;
				double my = motion.f_82480_ * speed + (random.m_188500_() - 0.5) * 0.1;
				double mz = motion.f_82481_ * speed + (random.m_188500_() - 0.5) * 0.1;

				WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
						.setScaleData(GenericParticleData.create(0.15f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
						.setColorData(ColorParticleData.create(brightCrimson.brighter(), deepRed).build())
						.setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.7f).build())
						.setLifetime(8 + random.m_188503_(8))
						.setMotion(mx, my, mz)
						.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
						.setFullBrightLighting()
						.enableNoClip()
						.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
			}
		} else {
			// Before ignition only 3 small, slow particles drift in random directions, independent
			// of motion.
			for (int i = 0; i < 3; ++i) {
				double speed = 0.1 + random.m_188500_() * 0.1;
				double mx = (random.m_188500_() - 0.5) * speed;
				double my = (random.m_188500_() - 0.5) * speed;
				double mz = (random.m_188500_() - 0.5) * speed;

				WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
						.setTransparencyData(GenericParticleData.create(0.7f, 0f).setEasing(Easing.SINE_OUT).build())
						.setScaleData(GenericParticleData.create(0.08f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
						.setColorData(ColorParticleData.create(brightCrimson, deepRed).build())
						.setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.2f).build())
						.setLifetime(12 + random.m_188503_(10))
						.setMotion(mx, my, mz)
						.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
						.setFullBrightLighting()
						.enableNoClip()
						.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
			}
		}

// 2. Hélice dinámica (ADN) oscuro
		int helixCount = ignited ? 4 : 2;
		// Helix strands: 4 once ignited, 2 before.
		for (int i = 0; i < helixCount; ++i) {
			double offsetR = 0.35 + random.m_188500_() * 0.15;
			// The angle advances 0.5 radians per unit of age and strands are spaced evenly: with 2
			// strands the second is offset by π, with 4 each is offset by π/2.
			double angle = (age * 0.5) + (i * Math.PI / (helixCount / 2d));

// Evitar división entre cero al normalizar un vector nulo
			Vec3 dir = motion.m_82556_() > 0 ? motion.m_82541_() : new Vec3(0, 1, 0);

			// A different reference axis is chosen when dir is nearly vertical, because a
			// reference almost parallel to dir would give a near-zero right vector that cannot be
			// normalised.
			Vec3 up = Math.abs(dir.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
			Vec3 right = dir.m_82537_(up).m_82541_();
			up = right.m_82537_(dir).m_82541_(); // Recalcular 'up' para que sea perpendicular a 'dir' y 'right'

			// The offset lies in the plane across the direction of travel at radius 0.35 to 0.5,
			// so strands circle the flight path as age grows.
			Vec3 offset = right.m_82490_(Math.cos(angle) * offsetR).m_82549_(up.m_82490_(Math.sin(angle) * offsetR));

			// The MULTIPLY render type without full-bright lighting darkens the scene instead of
			// glowing, and the 5% motion keeps each strand particle near its spawn point.
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.7f, 0f).setEasing(Easing.SINE_IN_OUT).build())
					.setScaleData(GenericParticleData.create(0.25f, 0.05f).setEasing(Easing.QUARTIC_OUT).build())
					.setColorData(ColorParticleData.create(voidBlack, deepRed.darker()).build())
					.setSpinData(SpinParticleData.createRandomDirection(random, 0.05f, 0.2f).build())
					.setLifetime(15 + random.m_188503_(15))
					.setMotion(motion.f_82479_ * 0.05, motion.f_82480_ * 0.05, motion.f_82481_ * 0.05)
					.setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
					.enableNoClip()
					.spawn(level, pos.f_82479_ + offset.f_82479_, pos.f_82480_ + offset.f_82480_, pos.f_82481_ + offset.f_82481_);
		}
	}

	/**
	 * Impact: a burst of 45 fast crimson particles followed by 35 slower dark smoke particles, all
	 * from pos.
	 */
	public static void spawnWraithImpact(Level level, Vec3 pos) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;
		Color brightCrimson = new Color(255, 30, 30);
		Color deepRed = new Color(150, 0, 20);
		Color voidBlack = new Color(10, 0, 5);
		
		// 1. EXPLOSIÓN CARMESÍ
		for (int i = 0; i < 45; ++i) {
			// Burst speed 0.4 to 1.6 scales a centred random value on each axis, and each
			// particle's start scale is 0.15 plus up to 0.08.
			double speed = 0.4 + random.m_188500_() * 1.2;
			double mx = (random.m_188500_() - 0.5) * speed;
			double my = (random.m_188500_() - 0.5) * speed;
			double mz = (random.m_188500_() - 0.5) * speed;
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
				.setScaleData(GenericParticleData.create(0.15f + random.m_188501_() * 0.08f, 0f).setEasing(Easing.CUBIC_IN_OUT).build())
				.setColorData(ColorParticleData.create(brightCrimson, deepRed).build())
				.setSpinData(SpinParticleData.createRandomDirection(random, 0.3f, 0.9f).build())
				.setLifetime(10 + random.m_188503_(15))
				.setMotion(mx, my, mz)
				.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
				.setFullBrightLighting()
				.enableNoClip()
				.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}

		// 2. NUBE DE HUMO OSCURO (Shadow Wave Signature)
		for (int i = 0; i < 35; ++i) {
			// Smoke moves slower, at 0.1 to 0.6, and lives longer than the burst, and its MULTIPLY
			// rendering darkens the area after the flash.
			double speed = 0.1 + random.m_188500_() * 0.5;
			double mx = (random.m_188500_() - 0.5) * speed;
			double my = (random.m_188500_() - 0.5) * speed;
			double mz = (random.m_188500_() - 0.5) * speed;
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.SINE_IN_OUT).build())
				.setScaleData(GenericParticleData.create(0.28f, 0.05f).setEasing(Easing.QUARTIC_OUT).build())
				.setColorData(ColorParticleData.create(voidBlack, deepRed.darker()).build())
				.setSpinData(SpinParticleData.createRandomDirection(random, 0.1f, 0.25f).build())
				.setLifetime(20 + random.m_188503_(20))
				.setMotion(mx, my, mz)
				.setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
				.enableNoClip()
				.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
	}
	/**
	 * Each call adds 12 fog particles over a disc of the given radius, each with a 15% chance of
	 * an eye above it, so repeated calls keep the mindscape filled.
	 */
	public static void spawnMindscapeAmbient(Level level, Vec3 center, double radius) {
		if (Minecraft.m_91087_().m_91104_()) return;
		RandomSource random = level.f_46441_;

// 1. CAPA DE NIEBLA SOMBRÍA (VOID FOG)
// Casi negra.
		for (int i = 0; i < 12; i++) {
			// r is drawn linearly rather than by square root, so fog lands more densely near the
			// centre than at the rim; radius 0 places every particle on the centre column.
			double r = random.m_188500_() * radius;
			double theta = random.m_188500_() * Math.PI * 2;
// Distribución en disco que mantiene la niebla cerca del suelo
			double px = center.f_82479_ + r * Math.cos(theta);
			double pz = center.f_82481_ + r * Math.sin(theta);
			// Height is 0.5 to 1.5 above center, which keeps the fog low.
			double py = center.f_82480_ + 0.5 + random.m_188500_();

			// Three-value transparency and scale data rise to a peak and fall back, e.g. alpha
			// goes 0, 0.55, 0, so fog fades in and out instead of popping.
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(0f, 0.55f, 0f).setEasing(Easing.SINE_IN_OUT).build())
				.setScaleData(GenericParticleData.create(0.6f, 1.0f, 0.6f).build())
// Negro carmesí muy denso
				.setColorData(ColorParticleData.create(new Color(20, 0, 0), Color.BLACK).build())
				.setRenderType(AnomaliesModParticleRenderTypes.MULTIPLY)
				.setSpinData(SpinParticleData.createRandomDirection(random, 0.01f, 0.03f).build())
				.setLifetime(60 + random.m_188503_(40))
				.setMotion((random.m_188500_() - 0.5) * 0.02, 0, (random.m_188500_() - 0.5) * 0.02)
				.spawn(level, px, py, pz);

// Probabilidad de que aparezca un ojo
			if (random.m_188500_() < 0.15) {
// Altura de los ojos sobre el centro
				double eyeY = center.f_82480_ + 1.0 + random.m_188500_() * 5.0;

				// Eyes reuse the fog particle's x and z but sit 1 to 6 blocks above center,
				// brightening quickly to full alpha and then fading as they shrink to zero.
				WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get())
					.setTransparencyData(GenericParticleData.create(0.0f, 1.0f, 0.0f)
						.setEasing(Easing.EXPO_OUT, Easing.SINE_IN).build())
					.setScaleData(GenericParticleData.create(0.12f, 0.2f, 0.0f)
						.setEasing(Easing.SINE_IN_OUT).build())
					.setColorData(ColorParticleData.create(Color.RED, new Color(139, 0, 0)).build())
					.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
					.setLifetime(30 + random.m_188503_(20))
// Un pequeño tirón hacia arriba
					.setMotion(0, 0.005, 0)
					.spawn(level, px, eyeY, pz);
			}
		}
	}


}
