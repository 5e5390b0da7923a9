/*
 * Draws the grand-strike entity as a GeckoLib model with the shared Kamutoke render type, and
 * shows nothing until its delay has passed. Each m_7392_ call does three things in order: it sets
 * the shader's GameTime value, scales the model by a sine pulse and a fusion factor, and hands the
 * draw to the parent renderer with Lodestone's DELAYED_RENDER buffer. The parent then calls
 * applyRotations, which adds the entity's renderYaw turn.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.peldania.client.model.KamutokeGrandStrikeModel;
import net.peldania.client.render.PeldaNiaRenderTypes;
import net.peldania.client.render.PeldaNiaShaders;
import net.peldania.entity.skill.KamutokeGrandStrikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import team.lodestar.lodestone.handlers.RenderHandler;
import team.lodestar.lodestone.systems.client.ClientTickCounter;

public class KamutokeGrandStrikeRenderer extends GeoEntityRenderer<KamutokeGrandStrikeEntity> {

    public KamutokeGrandStrikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KamutokeGrandStrikeModel());
    }

    @Override
    public boolean m_5523_(KamutokeGrandStrikeEntity pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return true;
    }

    @Override
    public RenderType getRenderType(KamutokeGrandStrikeEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return PeldaNiaRenderTypes.getKamutokeRender(texture);
    }

    @Override
    public void m_7392_(KamutokeGrandStrikeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Until f_19797_ reaches getDelay(), nothing is drawn and the shader value is not updated.
        if (entity.f_19797_ < entity.getDelay()) {
            return;
        }

        float gameTime = ClientTickCounter.getTotal();

        // Fusion strikes scroll the shader faster
        if (PeldaNiaShaders.KAMUTOKE_STRIKE.getInstance().get() != null) {
            // This step is skipped while the shader instance is absent. Otherwise GameTime gets
            // three times the tick total for fusion strikes and twice the tick total for the rest.
            PeldaNiaShaders.KAMUTOKE_STRIKE.getInstance().get().m_173356_("GameTime").m_5985_(gameTime * (entity.isFusion() ? 3.0f : 2.0f));
        }

        // Starts at zero on the first visible frame, and partialTick smooths it between ticks, so
        // every strike starts its pulse at the same phase.
        float activeTick = entity.f_19797_ - entity.getDelay() + partialTick;
        
        // Pulsing thickness, up to 1.35x
        float widthPulse = 1.0f + (0.35f * (float)Math.sin(activeTick * 4.0f));
        float fusionScale = entity.isFusion() ? 1.5f : 1.0f;

        poseStack.m_85836_();
        // widthPulse spans 0.65 to 1.35. A normal strike therefore gets X and Z from 0.975 to
        // 2.025 with Y fixed at 1.2. A fusion strike gets 1.4625 to 3.0375 with Y at 1.8.
        poseStack.m_85841_(widthPulse * 1.5f * fusionScale, 1.2f * fusionScale, widthPulse * 1.5f * fusionScale);
        
        // The bufferSource argument is not used, and the model goes into Lodestone's delayed
        // target instead.
        MultiBufferSource lodestoneBuffer = RenderHandler.DELAYED_RENDER.getTarget();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, lodestoneBuffer, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected void applyRotations(KamutokeGrandStrikeEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(animatable.renderYaw));
        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick);
    }
}
