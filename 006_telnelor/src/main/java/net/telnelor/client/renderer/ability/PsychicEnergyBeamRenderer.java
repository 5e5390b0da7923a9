/*
 * Draws the psychic beam as a ribbon along the entity's stored trail points, on the client only.
 * After the base render, the pose is moved back to world origin and a fade factor is computed from
 * the entity's age. The trail is then drawn twice with Lodestone builders into the same buffer
 * source: a translucent core coloured red to yellow along its length, and an additive violet foil
 * layer at 35% of the core's alpha.
 */
package net.telnelor.client.renderer.ability;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.telnelor.entity.skill.PsychicEnergyBeamEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;

public class PsychicEnergyBeamRenderer extends EntityRenderer<PsychicEnergyBeamEntity> {
	private static final ResourceLocation TRAIL_TEXTURE =
			new ResourceLocation("anomalies", "textures/vfx/light_trail.png");

	private static final ResourceLocation FOIL_TEXTURE =
			new ResourceLocation("anomalies", "textures/vfx/holo_foil.png");

	public PsychicEnergyBeamRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(PsychicEnergyBeamEntity entity) {
		return TRAIL_TEXTURE;
	}

	@Override
	public void m_7392_(
			PsychicEnergyBeamEntity entity,
			float entityYaw,
			float partialTick,
			PoseStack poseStack,
			MultiBufferSource bufferSource,
			int packedLight) {
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

		if (!entity.m_9236_().m_5776_())
			return;

		// A missing or empty trail leaves only what the base render drew.
		if (entity.trail == null || entity.trail.getTrailPoints().isEmpty())
			return;

		poseStack.m_85836_();

		// Trail points are in world space, so undo the entity translation
		double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
		double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
		double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
		poseStack.m_85837_(-x, -y, -z);

		// Fade out over ticks 30 to 40
		float fadeMultiplier = 1.0f;
		if (entity.f_19797_ > 30) {
			// At tick 35 with partial tick 0 the progress is (40 − 35) / 10 = 0.5; from tick 40 on
			// the clamp holds it at 0, and up to tick 30 the multiplier stays at 1.
			float progress = (40.0f - (entity.f_19797_ + partialTick)) / 10.0f;
			fadeMultiplier = Mth.m_14036_(progress, 0.0f, 1.0f);
		}

		// An effectively final copy is needed because the lambdas below capture it.
		float finalFadeMultiplier = fadeMultiplier;
		RenderType trailType =
				LodestoneRenderTypeRegistry.TRANSPARENT_TWO_SIDED_TEXTURE_TRIANGLE.applyAndCache(
						RenderTypeToken.createCachedToken(TRAIL_TEXTURE));

		VFXBuilders.WorldVFXBuilder coreBuilder = VFXBuilders.createWorld();
		coreBuilder.replaceBufferSource(bufferSource)
				.setRenderType(trailType)
				.setAlpha(finalFadeMultiplier)
				.renderTrail(
						poseStack,
						entity.trail.getTrailPoints(),
						pct -> {
							// Width narrows from 0.35 at pct 0 to 0.21 at pct 1, before the fade
							// is applied.
							return 0.35f * (1.0f - (pct * 0.4f)) * finalFadeMultiplier;
						},
						pct -> {
							Color color = getTrailColor(pct);
							coreBuilder.setColor(color);
							coreBuilder.setAlpha(finalFadeMultiplier);
						});

		RenderType foilType =
				LodestoneRenderTypeRegistry.ADDITIVE_TWO_SIDED_TEXTURE_TRIANGLE.applyAndCache(
						RenderTypeToken.createCachedToken(FOIL_TEXTURE));

		VFXBuilders.WorldVFXBuilder foilBuilder = VFXBuilders.createWorld();
		foilBuilder.replaceBufferSource(bufferSource)
				.setRenderType(foilType)
				.setAlpha(finalFadeMultiplier * 0.35f)
				.renderTrail(
						poseStack,
						entity.trail.getTrailPoints(),
						pct -> {
							return 0.35f * (1.0f - (pct * 0.4f)) * finalFadeMultiplier;
						},
						pct -> {
							// The foil colour and alpha do not depend on pct, so this layer
							// changes only in width along the trail.
							foilBuilder.setColor(new Color(230, 180, 255));
							foilBuilder.setAlpha(finalFadeMultiplier * 0.35f);
						});

		poseStack.m_85849_(); 
	}

	/**
	 * Maps a trail position to a colour in three bands: pct 0.1 gives (255, 70, 20), pct 0.3 gives
	 * (255, 177, 25), and from 0.4 on the colour is fixed at (255, 235, 30).
	 */
	private static Color getTrailColor(float pct) {
		if (pct < 0.2f) {
			float t = pct / 0.2f;
			int r = 255;
			int g = (int) Mth.m_14179_(t, 20f, 120f);
			int b = 20;
			return new Color(r, g, b);
		} else if (pct < 0.4f) {
			float t = (pct - 0.2f) / 0.2f;
			int r = 255;
			int g = (int) Mth.m_14179_(t, 120f, 235f);
			int b = (int) Mth.m_14179_(t, 20f, 30f);
			return new Color(r, g, b);
		} else {
			return new Color(255, 235, 30);
		}
	}
}
