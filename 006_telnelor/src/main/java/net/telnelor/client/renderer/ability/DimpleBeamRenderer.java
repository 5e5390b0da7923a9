/*
 * Draws the beam entity as a stretched beam from its position to endPosition or, when the entity
 * is overrun, as a spiked ball turned by the entity's stored yaw and pitch. The pose is rotated
 * toward the chosen direction, the model is animated from the interpolated age, and the same
 * geometry is drawn twice: a faint pass at alpha 0.3 and a full-brightness glow pass. Colour is a
 * fixed green, or for god beams a hue that cycles with age.
 */
package net.telnelor.client.renderer.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.awt.Color;

import net.telnelor.client.model.ability.ModelDimpleBeam;
import net.telnelor.client.model.ability.ModelSpikeBall;
import net.telnelor.entity.skill.DimpleBeamEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class DimpleBeamRenderer extends EntityRenderer<DimpleBeamEntity> {
	private static final ResourceLocation CLEAR_TEXTURE = new ResourceLocation("jujutsucraft", "textures/entities/clear.png");
	private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("anomalies", "textures/vfx/beam.png");

	private final ModelDimpleBeam<DimpleBeamEntity> beamModel;
	private final ModelSpikeBall<DimpleBeamEntity> ballModel;

	public DimpleBeamRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.beamModel = new ModelDimpleBeam<>(context.m_174023_(ModelDimpleBeam.LAYER_LOCATION));
		this.ballModel = new ModelSpikeBall<>(context.m_174023_(ModelSpikeBall.LAYER_LOCATION));
	}

	@Override
	public ResourceLocation m_5478_(DimpleBeamEntity entity) {
		return CLEAR_TEXTURE;
	}

	@Override
	public void m_7392_(DimpleBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		Vec3 startPos = entity.m_20182_();
		float distance = 0.0F;
		float yaw;
		float pitch;

		if (entity.isOverrun()) {
			yaw = entity.getBeamYaw();
			pitch = entity.getBeamPitch();
		} else {
			Vec3 endPos = entity.endPosition;
			// Nothing is drawn until an end position is set and lies more than about 0.32 blocks
			// away (squared distance 0.1); returning here also skips the base-class render.
			if (endPos.equals(Vec3.f_82478_) || startPos.m_82557_(endPos) < 0.1D)
				return;

			Vec3 dir = endPos.m_82546_(startPos);
			distance = (float) dir.m_82553_();
			dir = dir.m_82541_();

			// Yaw is atan2 of x over z in degrees, and pitch is the vertical part over the
			// horizontal length; a direction of (0, 0, 1) gives yaw 0 and pitch 0, and straight up
			// gives pitch 90.
			yaw = (float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * 180.0D / Math.PI);
			pitch = (float) (Mth.m_14136_(dir.f_82480_, dir.m_165924_()) * 180.0D / Math.PI);
		}

		poseStack.m_85836_();

		poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180.0F));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

		float age = entity.f_19797_ + partialTick;
		Color c;

		if (entity.isGodBeam()) {
			// The hue completes one cycle every 36 ticks; at age 18, 180 / 360 gives hue 0.5.
			float hue = (age * 10f % 360f) / 360f;
			c = Color.getHSBColor(hue, 1f, 1f);
		} else {
			c = new Color(85, 255, 85); 
		}

		float r = c.getRed() / 255f;
		float g = c.getGreen() / 255f;
		float b = c.getBlue() / 255f;
		float a = 1.0f;

		if (entity.isOverrun()) {
			float scale = entity.isGodBeam() ? 0.6f : 0.4f;

			poseStack.m_85841_(scale, scale, scale);
			// The animation is set once before both passes, so the faint and glow layers show the
			// same frame.
			ballModel.m_6973_(entity, 0, 0, age, 0, 0);

			VertexConsumer baseConsumer = buffer.m_6299_(RenderType.m_110473_(CLEAR_TEXTURE));
			ballModel.m_7695_(poseStack, baseConsumer, packedLight, OverlayTexture.f_118083_, r, g, b, 0.3f);

			VertexConsumer glowConsumer = buffer.m_6299_(RenderType.m_110488_(GLOW_TEXTURE));
			// 15728880 is the maximum packed light value, so the glow pass ignores the world light
			// at the entity.
			ballModel.m_7695_(poseStack, glowConsumer, 15728880, OverlayTexture.f_118083_, r, g, b, a);

		} else {
			// Width grows linearly to full over the first 10 ticks; at age 5 a normal beam gets
			// 0.5 × 0.65 = 0.325.
			float scaleXY = Math.min(1.0f, age / 10.0f) * (entity.isGodBeam() ? 0.45f : 0.65f);

			beamModel.m_6973_(entity, 0, 0, age, 0, 0);

			VertexConsumer baseConsumer = buffer.m_6299_(RenderType.m_110473_(CLEAR_TEXTURE));
			renderBeamModel(poseStack, baseConsumer, packedLight, scaleXY, distance, r, g, b, 0.3f);

			VertexConsumer glowConsumer = buffer.m_6299_(RenderType.m_110488_(GLOW_TEXTURE));
			renderBeamModel(poseStack, glowConsumer, 15728880, scaleXY, distance, r, g, b, a);
		}

		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	/**
	 * Runs inside the caller's yaw and pitch rotation; the outer push and pop leave the caller's
	 * pose unchanged once both parts are drawn.
	 */
	private void renderBeamModel(PoseStack poseStack, VertexConsumer consumer, int light, float scale, float dist, float r, float g, float b, float a) {
		poseStack.m_85836_();

		poseStack.m_85836_();
		poseStack.m_85841_(scale, scale, scale);
		beamModel.renderBaseToBuffer(poseStack, consumer, light, OverlayTexture.f_118083_, r, g, b, a);
		poseStack.m_85849_();

		// The beam part is stretched along Z to reach the end position
		poseStack.m_85836_();
		poseStack.m_85841_(scale, scale, dist);
		beamModel.renderBeamToBuffer(poseStack, consumer, light, OverlayTexture.f_118083_, r, g, b, a);
		poseStack.m_85849_();

		poseStack.m_85849_(); 
	}
}
