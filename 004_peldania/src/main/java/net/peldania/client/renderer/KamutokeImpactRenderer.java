/*
 * Draws the impact entity as a GeckoLib model with the shared Kamutoke render type, and shows
 * nothing before its delay has passed. Each m_7392_ call sets the shader's GameTime to the plain
 * client tick total. It then pulses the model's width with a sine wave and lets the parent
 * renderer draw into Lodestone's DELAYED_RENDER buffer. applyRotations adds the entity's renderYaw
 * turn before the parent's own rotations.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.peldania.client.model.KamutokeImpactModel;
import net.peldania.client.render.PeldaNiaRenderTypes;
import net.peldania.client.render.PeldaNiaShaders;
import net.peldania.entity.skill.KamutokeImpactEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import team.lodestar.lodestone.handlers.RenderHandler;
import team.lodestar.lodestone.systems.client.ClientTickCounter;

public class KamutokeImpactRenderer extends GeoEntityRenderer<KamutokeImpactEntity> {

    public KamutokeImpactRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KamutokeImpactModel());
    }

    @Override
    public boolean m_5523_(KamutokeImpactEntity pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return true;
    }

    @Override
    public RenderType getRenderType(KamutokeImpactEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return PeldaNiaRenderTypes.getKamutokeRender(texture);
    }

    @Override
    public void m_7392_(KamutokeImpactEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Until f_19797_ reaches getDelay(), nothing is drawn and the shader value is not updated.
        if (entity.f_19797_ < entity.getDelay()) {
            return;
        }

        float gameTime = ClientTickCounter.getTotal();
        // Skipped while the shader instance is absent. GameTime is passed unscaled, unlike the
        // grand strike's multiplied value.
        if (PeldaNiaShaders.KAMUTOKE_STRIKE.getInstance().get() != null) {
            PeldaNiaShaders.KAMUTOKE_STRIKE
                    .getInstance()
                    .get()
                    .m_173356_("GameTime")
                    .m_5985_(gameTime);
        }

        // Counts from zero on the first visible frame, and partialTick interpolates between ticks.
        float activeTick = entity.f_19797_ - entity.getDelay() + partialTick;
        // The width swings between 0.75 and 1.25, and one full cycle takes about 1.8 ticks (2π /
        // 3.5).
        float widthPulse = 1.0f + (0.25f * (float)Math.sin(activeTick * 3.5f));

        poseStack.m_85836_();
        // Y stays at 1.0, so only the width pulses and the height does not change.
        poseStack.m_85841_(widthPulse, 1.0f, widthPulse);
        
        // The passed bufferSource is not used, and the draw goes to Lodestone's delayed target.
        MultiBufferSource lodestoneBuffer = RenderHandler.DELAYED_RENDER.getTarget();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, lodestoneBuffer, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected void applyRotations(KamutokeImpactEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // The renderYaw turn comes before the parent's rotations, so those rotations happen inside
        // the already-turned frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(animatable.renderYaw));
        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick);
    }
}
