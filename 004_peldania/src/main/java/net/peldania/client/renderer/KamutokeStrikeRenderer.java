/*
 * Draws the strike entity as a GeckoLib model with the shared Kamutoke render type, and shows
 * nothing until its delay has passed. m_7392_ sets the shader's GameTime to the client tick total
 * and pulses the model's width with a sine wave. It then lets the parent renderer draw into
 * Lodestone's DELAYED_RENDER buffer. applyRotations adds renderYaw plus two tilts derived from the
 * entity's m_19879_() value, so each strike leans its own fixed way.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.peldania.client.model.KamutokeStrikeModel;
import net.peldania.client.render.PeldaNiaRenderTypes;
import net.peldania.client.render.PeldaNiaShaders;
import net.peldania.entity.skill.KamutokeStrikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import team.lodestar.lodestone.handlers.RenderHandler;
import team.lodestar.lodestone.systems.client.ClientTickCounter;

public class KamutokeStrikeRenderer extends GeoEntityRenderer<KamutokeStrikeEntity> {

    public KamutokeStrikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KamutokeStrikeModel());
    }

    @Override
    public boolean m_5523_(KamutokeStrikeEntity pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return true;
    }

    @Override
    public RenderType getRenderType(KamutokeStrikeEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return PeldaNiaRenderTypes.getKamutokeRender(texture);
    }

    @Override
    public void m_7392_(KamutokeStrikeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Until f_19797_ reaches getDelay(), nothing is drawn and the shader value is not updated.
        if (entity.f_19797_ < entity.getDelay()) {
            return;
        }

        float gameTime = ClientTickCounter.getTotal();
        // Skipped while the shader instance is absent. When present, GameTime receives the
        // unscaled tick total.
        if (PeldaNiaShaders.KAMUTOKE_STRIKE.getInstance().get() != null) {
            PeldaNiaShaders.KAMUTOKE_STRIKE
                    .getInstance()
                    .get()
                    .m_173356_("GameTime")
                    .m_5985_(gameTime);
        }

        // Thickness Pulsing
        float activeTick = entity.f_19797_ - entity.getDelay() + partialTick;
        // activeTick is zero on the first visible frame. The factor ranges from 0.75 to 1.25 and
        // repeats about every 1.8 ticks.
        float widthPulse = 1.0f + (0.25f * (float)Math.sin(activeTick * 3.5f));

        poseStack.m_85836_();
        // Applying decimal XZ scale for the width pulsing effect
        poseStack.m_85841_(widthPulse, 1.0f, widthPulse);
        
        // The bufferSource argument is not used, and the model is drawn into Lodestone's delayed
        // target.
        MultiBufferSource lodestoneBuffer = RenderHandler.DELAYED_RENDER.getTarget();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, lodestoneBuffer, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected void applyRotations(KamutokeStrikeEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // The generator is seeded from m_19879_(), so one entity gets the same two tilts on every
        // frame instead of new ones each call.
        Random rand = new Random(animatable.m_19879_());
        // Each tilt lies in the range -17.5 to 17.5 degrees. For example, a nextFloat of 0.8 gives
        // (0.8 - 0.5) * 35 = 10.5.
        float xTilt = (rand.nextFloat() - 0.5f) * 35f; 
        float zTilt = (rand.nextFloat() - 0.5f) * 35f; 

        // Order matters here: first the yaw turn, then the tilt about f_252529_, then the tilt
        // about f_252403_, and only after that the parent's rotations.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(animatable.renderYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xTilt));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(zTilt));

        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick);
    }
}
