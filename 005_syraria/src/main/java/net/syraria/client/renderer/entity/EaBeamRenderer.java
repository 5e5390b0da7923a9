/*
 * Draws the beam skill entity in one of two modes chosen by isOverrun: a compact model turned by
 * the entity's own beam yaw and pitch, or a beam aimed from the entity's position to endPosition
 * and stretched to reach it. In both modes the model is drawn twice into separate buffers. The
 * first pass uses the clear texture with a red tint at half alpha, and the second uses the custom
 * beam render type in white at full light, so the shader pass is drawn over a faint base. The
 * shader's GameTime uniform is set from the entity's age before any drawing, so the glow animates
 * with the entity's lifetime.
 */
package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.syraria.client.model.entity.ModelEaBeam;
import net.syraria.client.render.AnomaliesMobsRenderTypes;
import net.syraria.client.render.AnomaliesMobsShaders;
import net.syraria.entity.skill.EaBeamEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class EaBeamRenderer extends EntityRenderer<EaBeamEntity> {
    /**
     * Returned as the entity texture and also used for the half-alpha base pass in both modes.
     */
    private static final ResourceLocation CLEAR_TEXTURE = new ResourceLocation("jujutsucraft", "textures/entities/clear.png");
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("anomalies_fate", "textures/entity/ea_beam.png");
    
    private final ModelEaBeam<EaBeamEntity> model;

    public EaBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new ModelEaBeam<>(context.m_174023_(ModelEaBeam.LAYER_LOCATION));
    }

    @Override
    public ResourceLocation m_5478_(EaBeamEntity entity) {
        return CLEAR_TEXTURE;
    }

    @Override
    public void m_7392_(EaBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Age in ticks plus the fraction of the current tick, so the width ramp and the shader
        // time move smoothly between ticks.
        float age = entity.f_19797_ + partialTick;
        
        // Update Shader GameTime
        if (AnomaliesMobsShaders.EA_BEAM.getInstance().get() != null) {
            AnomaliesMobsShaders.EA_BEAM.getInstance().get().m_173356_("GameTime").m_5985_(age);
        }
        
        float charge = entity.m_20088_().m_135370_(EaBeamEntity.CHARGE);
        // Width grows linearly over the first 10 ticks, then holds at 1.5 plus 0.2 per charge
        // point; for example, age 5 and charge 2 give 0.5 * 1.9 = 0.95.
        float scaleXY = Math.min(1.0F, age / 10.0F) * (1.5F + charge * 0.2F);
        
        float r = 1.0f;
        float g = 0.15f;
        float b = 0.15f;
        float alpha = 1.0f;

        if (entity.isOverrun()) {
            // Render icon logic quando impazzito
            float yaw = entity.getBeamYaw();
            float pitch = entity.getBeamPitch();
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180.0F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
            
            // In overrun mode the size does not grow with age: charge 2 gives 0.6 + 0.1 = 0.7 on
            // all three axes.
            float scale = 0.6F + charge * 0.05F;
            poseStack.m_85841_(scale, scale, scale);
            
            // Age is passed to the model once, before both passes, so the base and glow passes
            // draw the same pose.
            model.m_6973_(entity, 0.0F, 0.0F, age, 0.0F, 0.0F);
            
            // Base trasparente
            VertexConsumer baseConsumer = buffer.m_6299_(RenderType.m_110473_(CLEAR_TEXTURE));
            model.renderBaseToBuffer(poseStack, baseConsumer, packedLight, OverlayTexture.f_118083_, r, g, b, 0.5f);
            
            // Lampeggio usando Shader
            VertexConsumer glowConsumer = buffer.m_6299_(AnomaliesMobsRenderTypes.EA_BEAM_RENDER);
            model.renderBaseToBuffer(poseStack, glowConsumer, 0xF000F0, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
            
            // The pose is restored before the base renderer call, and the return keeps the
            // aimed-beam path below from running.
            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            return;
        }

        Vec3 startPos = entity.m_20182_();
        Vec3 endPos = entity.endPosition;
        // Vector from the entity to endPosition; its length is the beam length in blocks.
        Vec3 dir = endPos.m_82546_(startPos);
        float distance = (float) dir.m_82553_();
        
        // When start and end are under 0.1 apart, the method returns before any drawing and before
        // the base call, which also avoids normalising a near-zero vector.
        if (distance < 0.1f) return;
        
        dir = dir.m_82541_();

        // Yaw comes from atan2 of x over z and pitch from atan2 of y over the horizontal length,
        // both in degrees; a direction of (0, 1, 1) normalised gives yaw 0 and pitch 45.
        float yaw = (float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * 180.0 / Math.PI);
        float pitch = (float) (Mth.m_14136_(dir.f_82480_, dir.m_165924_()) * 180.0 / Math.PI);

        poseStack.m_85836_();
        // Yaw is offset by 180 and applied before pitch, so the pitch tilts within the frame that
        // has already been turned.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // Length scale for the stretched beam part: a distance of 32 gives 2.
        float scaleZ = distance / 16.0F;
        
        model.m_6973_(entity, 0.0F, 0.0F, age, 0.0F, 0.0F);

        // Base per silhouette
        VertexConsumer baseConsumer = buffer.m_6299_(RenderType.m_110473_(CLEAR_TEXTURE));
        renderBeamModel(poseStack, baseConsumer, packedLight, scaleXY, scaleZ, r, g, b, 0.5f);

        // Beam effettivo col Shader Custom
        VertexConsumer glowConsumer = buffer.m_6299_(AnomaliesMobsRenderTypes.EA_BEAM_RENDER);
        // Uso luce massima per il beam così lo shader fa tutto
        renderBeamModel(poseStack, glowConsumer, 0xF000F0, scaleXY, scaleZ, 1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Draws the model's base part scaled equally by scaleXY, then its beam part scaled by scaleXY
     * across and scaleZ along its length. Each part sits inside its own push and pop, so neither
     * scale leaks into the other part or back to the caller.
     */
    private void renderBeamModel(PoseStack poseStack, VertexConsumer consumer, int packedLight, float scaleXY, float scaleZ, float r, float g, float b, float alpha) {
        poseStack.m_85836_();
        
        poseStack.m_85836_();
        poseStack.m_85841_(scaleXY, scaleXY, scaleXY);
        model.renderBaseToBuffer(poseStack, consumer, packedLight, OverlayTexture.f_118083_, r, g, b, alpha);
        poseStack.m_85849_();
        
        poseStack.m_85836_();
        poseStack.m_85841_(scaleXY, scaleXY, scaleZ);
        model.renderBeamToBuffer(poseStack, consumer, packedLight, OverlayTexture.f_118083_, r, g, b, alpha);
        poseStack.m_85849_();
        
        poseStack.m_85849_();
    }
}
