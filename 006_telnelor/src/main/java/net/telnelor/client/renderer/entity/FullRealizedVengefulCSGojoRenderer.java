/*
 * Renders this mob with the vengeful_cs_gojo geometry and animation, plus armor and held-item
 * layers. After the model is drawn, blue head flames are added. A flag in persistent data limits
 * the ignition burst to once per entity, and an accumulator turns frame time into a steady number
 * of flame spawns.
 */
package net.telnelor.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.entity.mob.FullRealizedVengefulCSGojoEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class FullRealizedVengefulCSGojoRenderer extends AnomalousGeoRenderer<FullRealizedVengefulCSGojoEntity> {

	public FullRealizedVengefulCSGojoRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new UniversalAnomalousModel<>("anomalies", "vengeful_cs_gojo", "anomalies", "vengeful_cs_gojo"));
		this.addRenderLayer(new AnomalousArmorLayer<>(this));
		this.addRenderLayer(new AnomalousItemLayer<>(this));
	}

	@Override
	protected void renderFullyMaterialized(FullRealizedVengefulCSGojoEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		// The model and its layers are drawn first, and the flame effects follow.
		super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

		Color primary = new Color(50, 130, 255); // Blue
		Color secondary = new Color(200, 220, 255); // Light Blue

		// Nothing here ever clears this flag, so the burst fires only the first time this entity
		// is drawn, unless other code resets the key.
		if (!entity.getPersistentData().m_128471_("HeadIgnited")) {
			entity.getPersistentData().m_128379_("HeadIgnited", true);
			MaterializationVFX.spawnGojoHeadIgnition(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), primary,
					secondary, 1.0f);
		}

		if (!Minecraft.m_91087_().m_91104_()) {
			float frameTime = Minecraft.m_91087_().m_91297_();
			// Frame time is multiplied by 3 and only whole units become spawns. For example, a 0.5
			// leftover plus 0.4 of frame time gives 1.7, which spawns 1 and carries 0.7.
			this.ambientParticleAccumulator += frameTime * 3f;
			int particleLoops = (int) this.ambientParticleAccumulator;
			this.ambientParticleAccumulator -= particleLoops;

			// Frames that add less than a whole unit spawn nothing and simply leave their fraction
			// in the accumulator.
			if (particleLoops > 0) {
				MaterializationVFX.spawnGojoHeadFlames(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), particleLoops,
						primary, secondary, 1.0f);
			}
		}
	}
}
