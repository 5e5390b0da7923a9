/*
 * Draws a blood projectile as a GeckoLib model and adds a ribbon trail through world space.
 * preRender sizes the model from SizeByNBTProcedure. m_7392_ wraps the parent draw in an extra
 * age-based scale that shrinks the model near the end of its life. It also advances the animated
 * texture, and then, when the trail has points, builds the ribbon with Lodestone's VFXBuilders
 * into the passed bufferSource. applyRotations replaces the parent's rotations with the entity's
 * interpolated yaw and pitch.
 */
package net.peldania.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.awt.Color;

import net.peldania.client.model.PiercingBloodModel;
import net.peldania.entity.skill.PiercingBloodEntity;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;

public class PiercingBloodRenderer extends GeoEntityRenderer<PiercingBloodEntity> {

    /**
     * Used only by the trail, not by the model. TRAIL_COLOR is the RGB triple 180, 10, 15.
     */
    private static final ResourceLocation TRAIL_TEXTURE = new ResourceLocation("anomalies_jjk", "textures/vfx/blood_trail.png");
    private static final Color TRAIL_COLOR = new Color(180, 10, 15);

    public PiercingBloodRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PiercingBloodModel());
        // Sets the inherited f_114477_ to zero for this renderer.
        this.f_114477_ = 0.0f;
    }

    @Override
    public boolean m_5523_(PiercingBloodEntity pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return true;
    }

    @Override
    public RenderType getRenderType(PiercingBloodEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Uses RenderType.m_110473_ on the model texture, instead of the custom Kamutoke type the
        // other renderers share.
        return RenderType.m_110473_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, PiercingBloodEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        animatable.m_9236_();
        animatable.m_20185_();
        animatable.m_20186_();
        animatable.m_20189_();

        // One value feeds both scaleHeight and scaleWidth, so the model keeps its proportions.
        // Both are set before the call to the parent.
        float scale = (float) SizeByNBTProcedure.execute(animatable);
        this.scaleHeight = scale;
        this.scaleWidth = scale;

        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void m_7392_(PiercingBloodEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float scale = 1.0f;
        float fadeMultiplier = 1.0f; 

        // Shrink and fade out over the last 15 ticks of the entity's life
        if (entity.f_19797_ > 135) {
            // For example, at age 140 with partialTick 0.5 this gives (150 - 140.5) / 15 ≈ 0.633.
            // It reaches 0 at age 150, and any later age is clamped to 0. Up to age 135 the scale
            // stays 1.
            float progress = (150.0f - (entity.f_19797_ + partialTick)) / 15.0f;
            scale = Mth.m_14036_(progress, 0f, 1f);
            // The same factor is reused later to shrink the trail's width and lower its alpha.
            fadeMultiplier = scale; 
        }

        poseStack.m_85836_();
        // This age-based scale multiplies with the NBT-derived scale set in preRender.
        poseStack.m_85841_(scale, scale, scale); 
        
        // Passes f_19797_ so the frame of the animated texture follows the entity's age.
        AnimatableTexture.setAndUpdate(this.m_5478_(entity), entity.f_19797_);
        
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();

        // The trail is drawn only when m_9236_().m_5776_() holds and the trail has points. It sits
        // outside the scaled block above, so the shrink does not move its points.
        if (entity.m_9236_().m_5776_() && entity.trail != null && !entity.trail.getTrailPoints().isEmpty()) {
            poseStack.m_85836_();
            // Trail points are in world space, so undo the entity's interpolated position
            double x = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
            double y = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
            double z = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
            poseStack.m_85837_(-x, -y, -z);
            
            // The render type is cached for each texture token, so repeated frames reuse it.
            RenderType trailType = LodestoneRenderTypeRegistry.TRANSPARENT_TWO_SIDED_TEXTURE_TRIANGLE.applyAndCache(RenderTypeToken.createCachedToken(TRAIL_TEXTURE));
            // Floored at 0.1, so the ribbon keeps some width even if the procedure returns zero or
            // a negative value.
            float nbtScale = (float) Math.max(0.1, SizeByNBTProcedure.execute(entity));
            // A separate copy is needed because the lambdas below can only capture an effectively
            // final local, and fadeMultiplier is reassigned above.
            float finalFadeMultiplier = fadeMultiplier; 

            VFXBuilders.createWorld()
                    .replaceBufferSource(bufferSource)
                    .setRenderType(trailType)
                    .setColor(TRAIL_COLOR)
                    .setAlpha(finalFadeMultiplier)
                    .renderTrail(
                            poseStack,
                            entity.trail.getTrailPoints(),
                            pct -> 0.35f * nbtScale * (1.0f - pct * 0.4f) * finalFadeMultiplier,
                            pct -> {}
                    );
            poseStack.m_85849_();
        }
    }

    @Override
    protected void applyRotations(PiercingBloodEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Yaw and pitch are each interpolated by partialTick between the previous value and the
        // current one. The parent's applyRotations is never called.
        float yaw = Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());
        float pitch = Mth.m_14189_(partialTick, animatable.f_19860_, animatable.m_146909_());

        // A yaw of 30 gives a turn of 150 degrees about f_252436_. After that comes the negated
        // pitch about f_252529_.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw + 180.0f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }
}
