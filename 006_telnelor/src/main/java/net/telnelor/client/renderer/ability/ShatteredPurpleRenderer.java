/*
 * Renders vengeful skill entities with the shattered-purple mesh, scaled by a value from
 * SizeByNBTProcedure. The base pass uses a fixed texture from the jujutsucraft namespace, and an
 * added layer draws the same mesh again with the purple texture. The zero shadow radius means no
 * shadow is drawn, and the entity is drawn even outside the view frustum.
 */
package net.telnelor.client.renderer.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.telnelor.client.model.ability.ModelShatteredPurple;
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

public class ShatteredPurpleRenderer<T extends BaseVengefulSkillEntity> extends MobRenderer<T, ModelShatteredPurple<T>> {
	public ShatteredPurpleRenderer(EntityRendererProvider.Context context) {
		super(context, new ModelShatteredPurple<>(context.m_174023_(ModelShatteredPurple.LAYER_LOCATION)), 0.0F);

		this.m_115326_(new RenderLayer<T, ModelShatteredPurple<T>>(this) {
			private final ResourceLocation LAYER_TEXTURE =
					new ResourceLocation("jujutsucraft", "textures/entities/purple.png");

			// Draws the same mesh again with the purple texture as a glowing layer
			@Override
			public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int light, T entity, float limbSwing,
					float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				VertexConsumer vertexConsumer = bufferSource.m_6299_(RenderType.m_110488_(LAYER_TEXTURE));
				// The overlay comes from the entity's own state with no white flash, and colour
				// and alpha stay at 1, so the texture shows unchanged.
				this.m_117386_().m_7695_(poseStack, vertexConsumer, light, LivingEntityRenderer.m_115338_(entity, 0.0F), 1.0F,
						1.0F, 1.0F, 1.0F);
			}
		});
	}

	@Override
	protected void m_7546_(T entity, PoseStack poseStack, float partialTicks) {
		float scale = (float) SizeByNBTProcedure.execute(entity);
		// A non-positive result falls back to 1, so 0 or -2 draw at normal size, while 2.5 draws
		// two and a half times as large.
		if (scale <= 0)
			scale = 1.0f;
		poseStack.m_85841_(scale, scale, scale);
	}

	@Override
	public ResourceLocation m_5478_(T entity) {
		return new ResourceLocation("jujutsucraft", "textures/entities/clear.png");
	}

	// Always render, regardless of frustum culling
	@Override
	public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
		return true;
	}
}
