/*
 * Spawns a one-shot parry flash at a world point, built from four Lodestone particle groups: a
 * disc and a ring that expand along the deflect direction, a cone of 25 moving sparks around that
 * direction, and a white-to-gold star at the centre. Each group is configured and spawned straight
 * away through WorldParticleBuilder. No state is kept between calls. The work runs only on the
 * client side and is skipped while the game is paused.
 */
package net.lanvador.client.vfx;

import java.awt.Color;

import net.telnelor.init.AnomaliesModParticleRenderTypes;
import net.telnelor.init.AnomaliesModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.DirectionalBehaviorComponent;
import team.lodestar.lodestone.systems.particle.world.behaviors.components.ExtrudingSparkBehaviorComponent;

/**
 * Client-only "deflect spark" VFX for Saint Dragon's parry: a gold aura burst,
 * a spark shower along the deflect direction and a white star core.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "anomalies_mushoku")
public class SaintDragonParryVFX {

	/**
	 * pos is the spawn point for every particle. deflectDir may have any length, because it is
	 * normalised first; a vector with squared length at or below 0.001 falls back to +X, so a zero
	 * vector never reaches normalisation.
	 */
	public static void spawnParryVFX(Level level, Vec3 pos, Vec3 deflectDir, boolean isRightHand) {
		// Returns at once unless level.m_5776_() is true, so the builders only run on the
		// client-side level.
		if (!level.m_5776_())
			return;
		// Also returns when the Minecraft client reports that it is paused, so no particles pile
		// up behind a paused game.
		if (Minecraft.m_91087_().m_91104_()) {
			return;
		}

		// The level's shared random source drives every spark's speed, spread, size, trail length
		// and lifetime, so no two parries look alike.
		RandomSource random = level.f_46441_;

		// Gold/white deflect spark colours
		Color goldAura = new Color(255, 220, 100);
		// White is the start colour of the sparks and the star, and the end colour of the disc, so
		// the centre reads hottest.
		Color pureWhite = Color.WHITE;
		// This deeper gold starts the ring's fade and ends each spark's fade.
		Color dragonGold = new Color(255, 180, 40);

		// Normalise the deflect direction
		Vec3 normDeflect = deflectDir.m_82556_() > 0.001 ? deflectDir.m_82541_() : new Vec3(1, 0, 0);

		// 1) Initial directional burst circle — expands along the deflect vector
		WorldParticleBuilder.create(AnomaliesModParticles.CIRCLE_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
				.setScaleData(GenericParticleData.create(0.2f, 3.2f).setEasing(Easing.CUBIC_OUT).build())
				.setColorData(ColorParticleData.create(goldAura, pureWhite).build())
				.setLifetime(10)
				.setBehavior(new DirectionalBehaviorComponent(normDeflect))
				.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
				.setFullBrightLighting()
				.enableNoClip()
				.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

		// 1b) Secondary ring — wider, gold, adds impact feeling
		WorldParticleBuilder.create(AnomaliesModParticles.RING_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(0.8f, 0f).setEasing(Easing.QUAD_OUT).build())
				.setScaleData(GenericParticleData.create(0.1f, 3.8f).setEasing(Easing.EXPO_OUT).build())
				.setColorData(ColorParticleData.create(dragonGold, goldAura).build())
				.setLifetime(8)
				.setBehavior(new DirectionalBehaviorComponent(normDeflect))
				.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
				.setFullBrightLighting()
				.enableNoClip()
				.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);

		// 2) Explosive spark shower — 25 sparks flying in a cone along the deflect axis
		for (int i = 0; i < 25; i++) {
			// Speed is 0.4 plus a roll in [0,1) times 0.8, giving 0.4 up to just under 1.2; a roll
			// of 0.5 gives 0.8. Each axis of the direction is then nudged by a value in
			// [-0.25,0.25) and renormalised, so the sparks stay in a cone around normDeflect
			// rather than spreading in every direction.
			double speed = 0.4 + random.m_188500_() * 0.8;
			// Sparks fly mostly in the deflect direction, with some spread
			Vec3 sparkDir = normDeflect.m_82520_(
					(random.m_188500_() - 0.5) * 0.5,
					(random.m_188500_() - 0.5) * 0.5,
					(random.m_188500_() - 0.5) * 0.5
			).m_82541_();
			// The extruding-spark component starts its trail value between 0.4 and 0.7 and eases
			// it to 0. Particle size starts at 0.07 to 0.1 and shrinks to 0. Lifetime is 8 plus
			// nextInt(6), which gives 8 to 13 ticks.
			WorldParticleBuilder.create(AnomaliesModParticles.PIXEL_PARTICLE.get(),
							new ExtrudingSparkBehaviorComponent(
									GenericParticleData.create(0.4f + random.m_188501_() * 0.3f, 0f)
											.setEasing(Easing.EXPO_OUT).build()))
					.setTransparencyData(GenericParticleData.create(0.9f, 0f).setEasing(Easing.EXPO_OUT).build())
					.setScaleData(GenericParticleData.create(0.07f + random.m_188501_() * 0.03f, 0f).build())
					// Fades from white to gold
					.setColorData(ColorParticleData.create(pureWhite, dragonGold).build())
					.setLifetime(8 + random.m_188503_(6))
					.setMotion(sparkDir.m_82490_(speed))
					.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
					.setFullBrightLighting()
					.enableNoClip()
					.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}

		// 3) Bright star core flash
		WorldParticleBuilder.create(AnomaliesModParticles.STAR_PARTICLE.get())
				.setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.EXPO_OUT).build())
				.setScaleData(GenericParticleData.create(0.3f, 2.0f).setEasing(Easing.CUBIC_OUT).build())
				.setColorData(ColorParticleData.create(pureWhite, goldAura).build())
				.setLifetime(6)
				.setRenderType(AnomaliesModParticleRenderTypes.LUMI_ADDITIVE)
				.setFullBrightLighting()
				.enableNoClip()
				.spawn(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}
}
