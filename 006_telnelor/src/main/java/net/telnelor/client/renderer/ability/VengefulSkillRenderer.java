/*
 * Renders a skill entity as a spiked ball, and one class serves several entities because the
 * constructor's colorName picks the texture. The parent draws the model with a clear base texture,
 * and the single added layer redraws it with the colored texture. The entity's size from
 * SizeByNBTProcedure scales the pose every frame. Culling is switched off so the ball stays
 * visible near the edges of the view.
 */
package net.telnelor.client.renderer.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.telnelor.client.model.ability.ModelSpikeBall;
import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class VengefulSkillRenderer<T extends BaseVengefulSkillEntity> extends MobRenderer<T, ModelSpikeBall<T>> {

	public VengefulSkillRenderer(EntityRendererProvider.Context context, final String colorName) {
		super(context, new ModelSpikeBall<>(context.m_174023_(ModelSpikeBall.LAYER_LOCATION)), 0f);

		this.m_115326_(new RenderLayer<T, ModelSpikeBall<T>>(this) {
			// The color is joined into the path when the renderer is built, not per entity. For
			// example, "blue" yields jujutsucraft:textures/entities/blue.png for every entity this
			// renderer draws.
			private final ResourceLocation LAYER_TEXTURE = new ResourceLocation("jujutsucraft", "textures/entities/" + colorName + ".png");

			@Override
			public void m_6494_(PoseStack ps, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount,
					float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				VertexConsumer layerBuffer = buffer.m_6299_(RenderType.m_110488_(LAYER_TEXTURE));
				this.m_117386_().m_7695_(ps, layerBuffer, packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F), 1f, 1f, 1f,
						1f);
			}
		});
	}

	@Override
	public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
		// Returning true skips the frustum test, so large scaled balls are not clipped when their
		// origin leaves the view.
		return true;
	}

	@Override
	protected void m_7546_(T entity, PoseStack pPoseStack, float pPartialTickTime) {
		float scale = (float) SizeByNBTProcedure.execute(entity);
		// Sizes of zero or below are drawn at 1 instead, which keeps the model from collapsing or
		// flipping.
		if (scale <= 0)
			scale = 1f;
		pPoseStack.m_85841_(scale, scale, scale);
	}

	@Override
	public ResourceLocation m_5478_(T entity) {
		return new ResourceLocation("jujutsucraft", "textures/entities/clear.png");
	}
}
