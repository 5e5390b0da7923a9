/*
 * Renders an entity whose synced form value chooses between two looks. Form 1 uses the dimple
 * geometry and animation at 1.25 scale, and any other value uses the base geometry with the
 * jjclibrary player animation at scale 1. Both file lookups read the form each time, and preRender
 * sets the scale and shadow before the parent draws.
 */
package net.telnelor.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.GodaMusashiEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;

public class GodaMusashiRenderer extends AnomalousGeoRenderer<GodaMusashiEntity> {

	public GodaMusashiRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new UniversalAnomalousModel<>(entity -> {
			int form = entity.m_20088_().m_135370_(GodaMusashiEntity.DATA_form);
			return form == 1 ? new ResourceLocation("anomalies", "geo/goda_musashi_dimple_geo.json") : new ResourceLocation("anomalies", "geo/goda_musashi_geo.json");
		}, entity -> {
			int form = entity.m_20088_().m_135370_(GodaMusashiEntity.DATA_form);
			// The animation namespaces differ by form. Only form 1 uses an animation file from the
			// anomalies namespace, while the base look borrows the player animation from
			// jjclibrary.
			return form == 1 ? new ResourceLocation("anomalies", "animations/goda_musashi_dimple_animation.json") : new ResourceLocation("jjclibrary", "animations/player.animation.json");
		}));
        this.addRenderLayer(new AnomalousArmorLayer<>(this));
        this.addRenderLayer(new AnomalousItemLayer<>(this));
	}

	@Override
	public void preRender(PoseStack poseStack, GodaMusashiEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource,
			VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green,
			float blue, float alpha) {

		// Form 1 gives 1.25, and everything else gives 1.
		float size = animatable.m_20088_().m_135370_(GodaMusashiEntity.DATA_form) == 1 ? 1.25f : 1.0f;
		this.scaleHeight = size;
		this.scaleWidth = size;
		// The shadow radius grows with the scale, so form 1 gets 0.625 against the default 0.5.
		this.f_114477_ = 0.5f * size;

		// The scale and shadow are set above, before this call, so the parent uses this frame's
		// size.
		super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
