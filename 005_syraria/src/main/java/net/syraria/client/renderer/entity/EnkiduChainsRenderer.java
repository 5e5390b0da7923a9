/*
 * Renders the chain skill entity through GeckoLib as a chain reaching from a stored start position
 * to the entity's interpolated position, with a gate effect at the start. The entity's default
 * rotation is disabled. Instead, preRender moves the pose origin to the start position, aims it at
 * the entity, draws the gate mesh with the shader render type and leaves the pose scaled by the
 * threat level. actuallyRender relies on that transformed pose: it draws the model once per block
 * of length with only the chain bone visible, then once more with only the dagger bone at the far
 * end. Bone visibility is toggled on the baked model between these calls.
 */
package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.syraria.client.model.entity.EnkiduChainsModel;
import net.syraria.client.render.AnomaliesMobsRenderTypes;
import net.syraria.client.render.AnomaliesMobsShaders;
import net.syraria.entity.skill.EnkiduChainsEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EnkiduChainsRenderer extends GeoEntityRenderer<EnkiduChainsEntity> {

    public EnkiduChainsRenderer(EntityRendererProvider.Context context) {
        super(context, new EnkiduChainsModel());
    }

    @Override
    public void m_7392_(EnkiduChainsEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    protected void applyRotations(EnkiduChainsEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Do nothing, we handle rotation manually in preRender
    }

    @Override
    public void preRender(PoseStack poseStack, EnkiduChainsEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Called first so the pose changes below build on GeckoLib's standard preparation.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        
        Vec3 startPos = animatable.getStartPos();
        
        // Translate to start position relative to entity position
        double lerpX = Mth.m_14139_(partialTick, animatable.f_19854_, animatable.m_20185_());
        double lerpY = Mth.m_14139_(partialTick, animatable.f_19855_, animatable.m_20186_());
        double lerpZ = Mth.m_14139_(partialTick, animatable.f_19856_, animatable.m_20189_());
        
        // The pose origin sits at the entity's interpolated position, so subtracting it moves the
        // origin back to the start; a start 3 blocks below the entity shifts the origin down by 3.
        poseStack.m_85837_(startPos.f_82479_ - lerpX, startPos.f_82480_ - lerpY, startPos.f_82481_ - lerpZ);
        
        // Points from the start to the entity, the opposite of the translation above, so its
        // length is the chain's current reach.
        Vec3 diff = new Vec3(lerpX - startPos.f_82479_, lerpY - startPos.f_82480_, lerpZ - startPos.f_82481_);
        float length = (float) diff.m_82553_();
        
        float cYRot = animatable.getStartYRot();
        float cXRot = animatable.getStartXRot();
        
        // While preparing, or when the entity is within 0.01 of its start, the stored start
        // rotations are kept, because a near-zero diff gives no meaningful direction.
        if (length > 0.01F && !animatable.isPreparing()) {
            // 57.295776 converts radians to degrees; pitch is measured against the horizontal
            // length of diff.
            cYRot = (float) (Mth.m_14136_(diff.f_82479_, diff.f_82481_) * 57.295776F);
            cXRot = (float) (Mth.m_14136_(diff.f_82480_, diff.m_165924_()) * 57.295776F);
        }
        
        poseStack.m_252781_(Axis.f_252436_.m_252977_(cYRot));
        // Yaw is applied before pitch, and the pitch is negated when applied.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-cXRot));
        
        float threatLevel = animatable.getThreatLevel();
        // For example, threat level 4 gives a scale of 1.2.
        float threatScale = 1.0f + threatLevel * 0.05f;

        // Render Babylon Gate effect at the start position
        poseStack.m_85836_();
        
        // While retracting, the gate shrinks with the remaining length, so 2 blocks give 0.5.
        // Otherwise it grows over the first 6 ticks, so tick 3 gives 0.5, and it holds at 1
        // afterwards.
        float scale = animatable.isRetracting() ? Mth.m_14036_(length / 4.0F, 0.0F, 1.0F) : Mth.m_14036_((animatable.f_19797_ + partialTick) / 6.0F, 0.0F, 1.0F);
        float finalScale = scale * threatScale;
        poseStack.m_85841_(finalScale, finalScale, finalScale); // Gate size
        
        float size = 1.5F;
        // renderRand is added to the tick count, so entities with different renderRand values sit
        // at different points of the shader animation.
        float tick = animatable.f_19797_ + animatable.renderRand;
        
        // Shader time from the entity's tick count, wrapped to a day
        float gameTime = (tick % 24000.0F + partialTick) / 24000.0F;
        if (AnomaliesMobsShaders.BABYLON.getInstance().get() != null) {
            AnomaliesMobsShaders.BABYLON.getInstance().get().m_173356_("GameTime").m_5985_(gameTime);
        }
        
        VertexConsumer portalConsumer = bufferSource.m_6299_(AnomaliesMobsRenderTypes.BABYLON_RENDER);
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        // Each threat level raises red and green by 0.01 and lowers blue by 0.02, with each
        // channel clamped to 0 to 1.
        float r = Mth.m_14036_(0.945098f + threatLevel * 0.01f, 0.0f, 1.0f);
        float g = Mth.m_14036_(0.960784f + threatLevel * 0.01f, 0.0f, 1.0f);
        float b = Mth.m_14036_(0.701960f - threatLevel * 0.02f, 0.0f, 1.0f);
        Vector4f color = new Vector4f(r, g, b, 1.0f);
        
        // Uses only the current matrix, so the gate sits at the start position and is turned by
        // the chain rotation set above.
        BabylonGateMesh.render(mat, portalConsumer, size, 0.0F, color, packedLight);
        
        poseStack.m_85849_();
        
        // Scale the chains by our dynamic threatScale
        poseStack.m_85841_(threatScale, threatScale, 1.0F);
    }
    
    @Override
    public void actuallyRender(PoseStack poseStack, EnkiduChainsEntity animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        buffer = bufferSource.m_6299_(renderType);
        
        // Let's manually render the bones. `chain_segments` will be tiled along the distance,
        // `dagger` will be placed at the end.

        double lerpX = Mth.m_14139_(partialTick, animatable.f_19854_, animatable.m_20185_());
        double lerpY = Mth.m_14139_(partialTick, animatable.f_19855_, animatable.m_20186_());
        double lerpZ = Mth.m_14139_(partialTick, animatable.f_19856_, animatable.m_20189_());
        
        Vec3 startPos = animatable.getStartPos();
        Vec3 diff = new Vec3(lerpX - startPos.f_82479_, lerpY - startPos.f_82480_, lerpZ - startPos.f_82481_);
        float length = (float) diff.m_82553_();

        float scale = animatable.isRetracting() ? Mth.m_14036_(length / 4.0F, 0.0F, 1.0F) : Mth.m_14036_((animatable.f_19797_ + partialTick) / 6.0F, 0.0F, 1.0F);

        // We've already translated and rotated the poseStack in preRender, so coordinate Z is along the beam.
        if (!animatable.isPreparing() && scale > 0.01f && length > 0.0f) {
            float chainModelLength = 1.0f; // 16 pixels = 1 block
            float daggerLength = 0.9375f; // 15 pixels
            // The chain stops one dagger length short of the entity and never goes below 0; with a
            // length under 0.9375, no segments are drawn and the dagger sits at the start.
            float chainEnd = Math.max(0.0f, length - daggerLength);
            
            // Rounds up so a final partial block still gets a link: length 3.5 gives chainEnd
            // 2.5625 and 3 segments, at z 0, 1 and 2.
            int segments = (int) Math.ceil(chainEnd / chainModelLength);
            
            // Render chain segments
            model.getBone("dagger").ifPresent(b -> b.setHidden(true));
            model.getBone("chain_segments").ifPresent(b -> b.setHidden(false));
            
            for (int i = 0; i < segments; i++) {
                poseStack.m_85836_();
                // While hooked, for 3 ticks out of every 10, each segment gets its own random
                // offset of up to 0.025 blocks per axis, which makes the chain shake.
                if (animatable.hasHooked() && animatable.f_19797_ % 10 < 3) {
                    poseStack.m_85837_((animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.05, (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.05, (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.05);
                }
                // The translation comes before the rotation, so the one-block spacing runs along
                // the chain direction set in preRender.
                poseStack.m_252880_(0.0f, 0.0f, i * chainModelLength);
                
                // Lay the model along the beam axis
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                
                // Draws the baked model, with only the currently visible bone, into the buffer
                // fetched above.
                super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
                poseStack.m_85849_();
            }
            
            // Render dagger at the end
            model.getBone("chain_segments").ifPresent(b -> b.setHidden(true));
            model.getBone("dagger").ifPresent(b -> b.setHidden(false));
            
            poseStack.m_85836_();
            if (animatable.hasHooked() && animatable.f_19797_ % 10 < 3) {
                poseStack.m_85837_((animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.05, (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.05, (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * 0.05);
            }
            // Placed at chainEnd, which leaves the last 0.9375 blocks up to the entity for the
            // dagger.
            poseStack.m_252880_(0.0f, 0.0f, chainEnd);
            
            // Lay the dagger along the beam axis
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            
            super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            poseStack.m_85849_();
            
            // Reset visibility for next frame/instance just in case
            model.getBone("chain_segments").ifPresent(b -> b.setHidden(false));
            model.getBone("dagger").ifPresent(b -> b.setHidden(false));
        }
    }
}
