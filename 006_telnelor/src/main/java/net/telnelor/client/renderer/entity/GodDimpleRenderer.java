/*
 * Renders this mob with the god_form_dimple geometry and animation, adding armor and held-item
 * layers. After the model is drawn, it adds gold and orange head flames at a 1.25 effect scale. A
 * persistent-data flag keeps the ignition burst to a single time, and a carried fraction sets how
 * many flame spawns each frame gets.
 */
package net.telnelor.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.entity.mob.GodDimpleEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class GodDimpleRenderer extends AnomalousGeoRenderer<GodDimpleEntity> {

	public GodDimpleRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new UniversalAnomalousModel<>("anomalies", "god_form_dimple", "anomalies", "god_form_dimple"));
		this.addRenderLayer(new AnomalousArmorLayer<>(this));
		this.addRenderLayer(new AnomalousItemLayer<>(this));
	}

	@Override
	protected void renderFullyMaterialized(GodDimpleEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
			int packedLight) {
		// Effects follow the full model draw.
		super.renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

		Color primary = new Color(255, 215, 0); // Gold
		Color secondary = new Color(255, 170, 0); // Orange

		// Once HeadIgnited is true, this branch is skipped for good. This renderer never resets
		// the flag.
		if (!entity.getPersistentData().m_128471_("HeadIgnited")) {
			entity.getPersistentData().m_128379_("HeadIgnited", true);
			MaterializationVFX.spawnGojoHeadIgnition(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), primary,
					secondary, 1.25f);
		}

		if (!Minecraft.m_91087_().m_91104_()) {
			float frameTime = Minecraft.m_91087_().m_91297_();
			// Three flame spawns accrue per unit of frame time, and the fractional remainder
			// carries to the next frame. For example, 0.8 plus 3 × 0.1 gives 1.1, which spawns 1
			// and keeps 0.1.
			this.ambientParticleAccumulator += frameTime * 3f;
			int particleLoops = (int) this.ambientParticleAccumulator;
			this.ambientParticleAccumulator -= particleLoops;

			// When the total stays under 1, no flames spawn this frame.
			if (particleLoops > 0) {
				MaterializationVFX.spawnGojoHeadFlames(entity, this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(entity)), particleLoops,
						primary, secondary, 1.25f);
			}
		}
	}
}
