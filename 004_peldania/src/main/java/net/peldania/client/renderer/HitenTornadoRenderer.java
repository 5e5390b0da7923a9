/*
 * Renders the Hiten tornado through GeckoLib, growing it linearly with the entity's age in ticks
 * until it reaches a fixed size. The scale is applied inside its own push and pop around the
 * GeckoLib draw. m_5523_ returns true, so the tornado is never reported as outside the view.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.client.model.HitenTornadoModel;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HitenTornadoRenderer extends GeoEntityRenderer<HitenTornadoEntity> {
    public HitenTornadoRenderer(EntityRendererProvider.Context context) {
        super(context, new HitenTornadoModel());
    }

    @Override
    public boolean m_5523_(HitenTornadoEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
        // Always render, regardless of the frustum
        return true;
    }

    @Override
    public RenderType getRenderType(HitenTornadoEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Uses the texture GeckoLib passes in for the entity.
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(HitenTornadoEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Scale up from 0 to 1 over 2 seconds
        float age = entityIn.f_19797_ + partialTicks;
        // At age 0 the scale is 0, so the model is drawn with no size. Age 10 gives 0.25, age 20
        // gives 0.5, and from age 40 on the min holds it at 1.0.
        float scale = Math.min(1.0f, age / 40f);

        poseStack.m_85836_();
        // The extra 1.5 factor makes the full-grown size 1.5 on every axis. For example, age 20
        // gives 0.75.
        poseStack.m_85841_(scale * 1.5f, scale * 1.5f, scale * 1.5f);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        // Pops the growth scale so it does not carry over to anything rendered after this entity.
        poseStack.m_85849_();
    }
}
