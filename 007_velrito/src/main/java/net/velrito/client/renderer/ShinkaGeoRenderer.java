/*
 * Base GeckoLib renderer for Shinka mobs, drawing them whole or cut by a horizontal plane that
 * rises as they die and falls as they are summoned. Each m_7392_ call estimates the model's
 * vertical extent from the bones' local-space matrices, which preRender keeps tracked. It then
 * turns death or summon progress into a clipping plane and publishes the plane, edge colour and
 * width on AnomaliesModRenderTypes. Drawing goes through a buffer source that swaps suitable
 * render types for clipped ones. Particles at the cut line come from a fractional accumulator, and
 * subclasses can change the ordinary path through renderFullyMaterialized.
 */
package net.velrito.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.util.List;

import net.velrito.entity.BaseEntity;
import net.telnelor.client.gui.MonocleOverlay;
import net.telnelor.client.vfx.DisintegrationVFX;
import net.telnelor.client.vfx.MaterializationVFX;
import net.telnelor.init.AnomaliesModRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

public abstract class ShinkaGeoRenderer<T extends BaseEntity> extends DynamicGeoEntityRenderer<T> {
    /**
     * Carries fractional particle counts between frames; it lives on the renderer, so every entity
     * this instance draws, dying or summoning, adds to the same total.
     */
    protected float particleAccumulator = 0.0f;
    protected float ambientParticleAccumulator = 0.0f;

    public ShinkaGeoRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager, model);
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type is built from this.m_5478_(animatable), not from the texture argument.
        return RenderType.m_110473_(this.m_5478_(animatable));
    }

    @Override
    public void preRender(PoseStack poseStack, T entity, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, entity, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Tracking is turned on only on the first pass, not on re-renders. It makes GeckoLib keep
        // each bone's local-space matrix, which getLocalYBounds reads at the start of the next
        // m_7392_ call, before this frame's preRender runs.
        if (!isReRender) {
            enableMatrixTracking(model.topLevelBones());
        }
    }

    /**
     * Walks the whole bone tree depth-first so nested bones are tracked too.
     */
    private void enableMatrixTracking(List<GeoBone> bones) {
        for (GeoBone bone : bones) {
            bone.setTrackingMatrices(true);
            enableMatrixTracking(bone.getChildBones());
        }
    }

    /**
     * Returns {min, max} of the y value that each visible bone's local-space matrix maps the
     * origin to. Hidden bones add nothing, but their children are still visited, and with no
     * visible bones the starting values come back unchanged.
     */
    private float[] getLocalYBounds(List<GeoBone> bones, float currentMin, float currentMax) {
        for (GeoBone bone : bones) {
            if (!bone.isHidden()) {
                Vector4f vec = bone.getLocalSpaceMatrix().transform(new Vector4f(0, 0, 0, 1));
                float y = vec.y();
                if (y < currentMin) currentMin = y;
                if (y > currentMax) currentMax = y;
            }
            float[] childBounds = getLocalYBounds(bone.getChildBones(), currentMin, currentMax);
            currentMin = childBounds[0];
            currentMax = childBounds[1];
        }
        return new float[]{currentMin, currentMax};
    }

    protected MultiBufferSource wrapBuffer(T entity, MultiBufferSource originalBuffer, Vector4f clip, Vector4f clipColor, float width) {
        // Only a MultiBufferSource.BufferSource is wrapped; any other source is returned as is, so
        // its draws get no clipped render types from here, though the static clipping fields have
        // still been set.
        if (originalBuffer instanceof MultiBufferSource.BufferSource) {
            MultiBufferSource.BufferSource bufferSource = (MultiBufferSource.BufferSource)originalBuffer;
            return (renderType) -> {
                var format = renderType.m_110508_();
                // Only render types whose vertex format includes both DefaultVertexFormat.f_85809_
                // and f_85808_ are swapped for the type from getClippedRendertype; every other
                // type passes through unchanged.
                if (format.m_86023_().contains(DefaultVertexFormat.f_85809_) && format.m_86023_().contains(DefaultVertexFormat.f_85808_)) {
                    return bufferSource.m_6299_(AnomaliesModRenderTypes.getClippedRendertype(renderType, clip, clipColor, width));
                }
                return bufferSource.m_6299_(renderType);
            };
        }
        return originalBuffer;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        float summonProgress = entity.getEasedSummonProgress(partialTick);
        // Dying is tested before summoning, so an entity that is both gets the death dissolve.
        boolean isDying = entity.m_21224_() || entity.getPersistentData().m_128471_("dying");

        BakedGeoModel model = getGeoModel().getBakedModel(getGeoModel().getModelResource(entity));
        // The bone matrices read here were set during an earlier render, not this one.
        float[] bounds = getLocalYBounds(model.topLevelBones(), Float.MAX_VALUE, -Float.MAX_VALUE);

        float minY = bounds[0];
        float maxY = bounds[1];
        // Falls back to 0 up to the entity height when no visible bone was found or every pivot
        // sat at y 0; a height of 1.8 gives 0 to 1.8 before widening.
        if (minY == Float.MAX_VALUE || maxY == -Float.MAX_VALUE || (minY == 0 && maxY == 0)) {
            minY = 0;
            maxY = entity.m_20206_();
        }

        // Amplia a faixa do plano de corte: a borda inferior desce 0.6 e a superior sobe 0.9
        minY -= 0.6f;
        maxY += 0.9f;

        if (isDying) {
            float deathProgress = entity.getEasedDisintegrateProgress(partialTick);
            Color auraColor = MonocleOverlay.getEnergyColor(entity);

            Vector3f normal = new Vector3f(0, 1, 0);
            // The cut height rises from minY to maxY with deathProgress; with bounds −0.6 to 2.7
            // after widening and progress 0.5, w is −(−0.6 + 3.3 × 0.5) = −1.05.
            float w = -(minY + (maxY - minY) * deathProgress);

            Vector4f clip = AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);
            // Fade brings the edge in over the first 15 percent and takes it out over the last 15
            // percent; progress 0.1 or 0.9 gives about 0.667, so an edge alpha of 0.6 and a width
            // of 0.1.
            float fade = 1.0f;
            if (deathProgress < 0.15f) fade = deathProgress / 0.15f;
            else if (deathProgress > 0.85f) fade = (1.0f - deathProgress) / 0.15f;

            Vector4f color = new Vector4f(auraColor.getRed() / 255f, auraColor.getGreen() / 255f, auraColor.getBlue() / 255f, 0.9f * fade);
            float currentWidth = 0.15f * fade;

            // The plane, colour and width are published here as well as passed to wrapBuffer, and
            // both happen before the super call below draws anything.
            AnomaliesModRenderTypes.currentClippingPlane = clip;
            AnomaliesModRenderTypes.currentClippingColor = color;
            AnomaliesModRenderTypes.currentClippingWidth = currentWidth;

            MultiBufferSource customBuffer = wrapBuffer(entity, bufferSource, clip, color, currentWidth);

            super.m_7392_(entity, entityYaw, partialTick, poseStack, customBuffer, packedLight);

            if (bufferSource instanceof MultiBufferSource.BufferSource) {
                ((MultiBufferSource.BufferSource)bufferSource).m_109911_();
            }

            if (!Minecraft.m_91087_().m_91104_() && deathProgress < 1.0f) {
                // Each frame adds m_91297_() × 4 and spawns the whole part, keeping the fraction:
                // if m_91297_() returns 0.6, the total goes from 0 to 2.4, two particles spawn and
                // 0.4 carries over. Nothing spawns once deathProgress reaches 1 or while
                // m_91104_() is true.
                particleAccumulator += Minecraft.m_91087_().m_91297_() * 4.0f;
                int spawns = (int) particleAccumulator;
                particleAccumulator -= spawns;
                if (spawns > 0) {
                    double clipY = entity.m_20186_() - w;
                    DisintegrationVFX.spawnDisintegrationParticles(entity, model, clipY, spawns, auraColor);
                }
            }
        } else if (summonProgress >= 0.0f && summonProgress < 1.0f) {
            Color auraColor = MonocleOverlay.getEnergyColor(entity);

            Vector3f normal = new Vector3f(0, 1, 0);
            // Here the cut starts at maxY and falls toward minY as summonProgress grows; with
            // bounds −0.6 to 2.7, progress 0 gives w −2.7 and progress 0.5 gives −1.05.
            float w = -(maxY - (maxY - minY) * summonProgress);

            Vector4f clip = AnomaliesModRenderTypes.createClippingPlane(normal, w, poseStack);
            float fade = 1.0f;
            if (summonProgress < 0.15f) fade = summonProgress / 0.15f;
            else if (summonProgress > 0.85f) fade = (1.0f - summonProgress) / 0.15f;

            Vector4f color = new Vector4f(auraColor.getRed() / 255f, auraColor.getGreen() / 255f, auraColor.getBlue() / 255f, 0.9f * fade);
            float currentWidth = 0.15f * fade;

            AnomaliesModRenderTypes.currentClippingPlane = clip;
            AnomaliesModRenderTypes.currentClippingColor = color;
            AnomaliesModRenderTypes.currentClippingWidth = currentWidth;

            MultiBufferSource customBuffer = wrapBuffer(entity, bufferSource, clip, color, currentWidth);

            super.m_7392_(entity, entityYaw, partialTick, poseStack, customBuffer, packedLight);

            if (bufferSource instanceof MultiBufferSource.BufferSource) {
                ((MultiBufferSource.BufferSource)bufferSource).m_109911_();
            }

            // Unlike the death branch, there is no progress check here, because this branch only
            // runs while summonProgress is below 1.
            if (!Minecraft.m_91087_().m_91104_()) {
                particleAccumulator += Minecraft.m_91087_().m_91297_() * 4.0f;
                int spawns = (int) particleAccumulator;
                particleAccumulator -= spawns;
                if (spawns > 0) {
                    double clipY = entity.m_20186_() - w;
                    MaterializationVFX.spawnMaterializationParticles(entity, model, clipY, spawns, auraColor);
                }
            }
        } else {
            renderFullyMaterialized(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        }
    }

    /**
     * Render path for entities that are neither dying nor summoning; subclasses can override it
     * without touching the clipping branches.
     */
    protected void renderFullyMaterialized(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    protected float getDeathMaxRotation(T entityLivingBaseIn) {
        return 0.0F;
    }
}
