/*
 * Renders the Hiten air sphere through GeckoLib with a scale that grows, holds and then shrinks as
 * the entity ages in ticks. The scale is pushed onto the pose stack just before the GeckoLib draw
 * and popped right after it, so it affects only this entity.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.peldania.client.model.HitenAirSphereModel;
import net.peldania.entity.skill.HitenAirSphereEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HitenAirSphereRenderer extends GeoEntityRenderer<HitenAirSphereEntity> {
    public HitenAirSphereRenderer(EntityRendererProvider.Context context) {
        super(context, new HitenAirSphereModel());
    }

    @Override
    public boolean m_5523_(HitenAirSphereEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
        // Always render, regardless of the frustum
        return true;
    }

    @Override
    public RenderType getRenderType(HitenAirSphereEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Uses the texture GeckoLib supplies for the entity, unlike the dismantle renderers, which
        // look it up themselves.
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(HitenAirSphereEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float expandTime = 15f;
        float shrinkTime = 10f;
        float maxScale = 3.5f;

        // Adding partialTicks lets the scale change smoothly between ticks instead of in steps.
        float age = entityIn.f_19797_ + partialTicks;
        float scale;

        if (age < expandTime) {
            // Linear growth from 0.1 to 3.5 over 15 ticks. Age 0 gives 0.1, age 7.5 gives 0.1 +
            // 3.4 * 0.5 = 1.8, and age 15 reaches 3.5.
            scale = 0.1f + (maxScale - 0.1f) * (age / expandTime);
        } else if (age > 50f) {
            // Past age 50, the scale falls from 3.5 over 10 ticks, clamped at 0.1. Age 55 gives
            // 1.75, and from about 59.7 onward the clamp holds it at 0.1.
            scale = Math.max(0.1f, maxScale * (1f - ((age - 50f) / shrinkTime)));
        } else {
            // From age 15 through age 50, the sphere stays at full size.
            scale = maxScale;
        }

        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
