/*
 * Draws the flame arrow as a GeckoLib model in two passes. The base pass uses a clear texture, and
 * an added render layer draws the same model again with the flame_arrow texture through a second
 * render type. m_7392_ scales the whole model from SizeByNBTProcedure and advances the animated
 * flame texture before delegating. applyRotations turns the model from the entity's yaw and pitch,
 * each blended with partialTick. m_5523_ returns true, so the renderer never reports the arrow as
 * outside the view.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.peldania.client.model.FlameArrowModel;
import net.peldania.entity.skill.FlameArrowEntity;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class FlameArrowRenderer extends GeoEntityRenderer<FlameArrowEntity> {

    /**
     * Shared by the render layer, which draws with it, and by m_7392_, which updates its animation
     * frame before every draw.
     */
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("anomalies_jjk", "textures/entities/flame_arrow.png");

    public FlameArrowRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FlameArrowModel());
        // f_114477_ is zeroed once and not touched again here.
        this.f_114477_ = 0f;

        // The layer re-renders the default baked model with white colour at full alpha and the
        // f_118083_ overlay. The flame texture is therefore drawn with its own colours and is not
        // tinted.
        this.addRenderLayer(new GeoRenderLayer<FlameArrowEntity>(this) {
            @Override
            public void render(PoseStack poseStack, FlameArrowEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
                RenderType glowRenderType = RenderType.m_110488_(GLOW_TEXTURE);
                getRenderer().reRender(getDefaultBakedModel(animatable), poseStack, bufferSource, animatable, glowRenderType, bufferSource.m_6299_(glowRenderType), partialTick, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        });
    }

    @Override
    public boolean m_5523_(FlameArrowEntity livingEntity, Frustum camera, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public ResourceLocation m_5478_(FlameArrowEntity entity) {
        // getTextureLocation also returns this path, so GeckoLib's texture lookup and
        // getRenderType both end up with clear.png.
        return new ResourceLocation("jujutsucraft", "textures/entities/clear.png");
    }

    @Override
    public RenderType getRenderType(FlameArrowEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Here texture is the clear.png location from m_5478_, not the flame texture.
        return RenderType.m_110473_(texture);
    }

    @Override
    public void m_7392_(FlameArrowEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // A value of zero or less falls back to 1.0 before the 1.5 factor. A non-positive size
        // therefore draws at 1.5, and a size of 2 draws at 3.0.
        float scale = (float) SizeByNBTProcedure.execute(entityIn);

        if (scale <= 0)
            scale = 1.0F;
        scale *= 1.5F; // Grow the flame slightly

        // The push and pop surround the super call, so the scale covers the base pass and the
        // layer but nothing drawn afterwards.
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        // f_19797_ is passed as the tick, so the texture's frame follows the entity's age.
        AnimatableTexture.setAndUpdate(GLOW_TEXTURE, entityIn.f_19797_);
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    protected void applyRotations(FlameArrowEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw,
            float partialTick) {
        // Yaw and pitch are each computed from a previous-tick field, the current value and
        // partialTick. This keeps the rotation smooth between ticks.
        float yaw = Mth.m_14179_(partialTick, animatable.f_19859_, animatable.m_146908_());
        float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());

        // The model is turned by 180 degrees plus the negated yaw about Axis.f_252436_. Pitch is
        // applied second, so it tilts within the already-yawed frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw + 180.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }

    @Override
    public ResourceLocation getTextureLocation(FlameArrowEntity animatable) {
        return m_5478_(animatable);
    }
}
