// Stand-in for GeckoLib's GeoEntityRenderer (not served here): runs the model's animation step, bone matrices and layers, then the base entity render; draws nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;
    protected Matrix4f entityRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        this.scaleWidth = scale;
        this.scaleHeight = scale;
        return this;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.entityRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
    }

    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Only the yaw turn is applied here; GeckoLib also skips it for a sleeping entity and
        // tilts a dying one by getDeathMaxRotation, which this stub never calls.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - rotationYaw));
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        RenderType renderType = getRenderType(entity, m_5478_(entity), bufferSource, partialTick);
        VertexConsumer buffer = renderType == null ? null : bufferSource.m_6299_(renderType);
        // The overlay is fixed here; GeckoLib packs a red hurt overlay when a living entity's hurt
        // or death time is above zero.
        int overlay = OverlayTexture.f_118083_;
        poseStack.m_85836_();
        preRender(poseStack, entity, baked, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        applyRotations(entity, poseStack, entity.f_19797_ + partialTick, entityYaw, partialTick);

        Vec3 motion = entity.m_20184_();
        // GeckoLib takes limb swing and its amount from a living entity's walk animation, not from
        // this horizontal-speed estimate.
        float speed = (float) Math.min(1, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_) * 4);
        AnimationState<T> state = new AnimationState<>(entity, speed * (entity.f_19797_ + partialTick), speed, partialTick, speed > 0.015f);
        state.setData(DataTickets.ENTITY, entity);
        // Sitting and child are always false here; GeckoLib reads them from whether the entity
        // rides and whether it is a baby.
        if (entity instanceof LivingEntity living)
            state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, living.f_20885_ - living.f_20883_, living.m_146909_()));
        model.handleAnimations(entity, entity.m_19879_(), state);

        actuallyRender(poseStack, entity, baked, renderType, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
        // After this pop, GeckoLib runs the base entity render and then draws a mob's leash; this
        // stub draws no leash.
        poseStack.m_85849_();
        // The final step: the base entity render (name tag and the like).
        super.m_7392_(entity, 0, partialTick, poseStack, bufferSource, packedLight);
    }

    /** The model's bone pass. */
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        Matrix4f rootInverse = new Matrix4f(entityRenderTranslations).invert();
        for (GeoBone bone : model.topLevelBones())
            renderRecursively(poseStack, animatable, bone, rootInverse, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
    }

    /** Bones carry no animation data here, so a bone sits at its parent's transform; its matrices are kept when tracked. */
    protected void renderRecursively(PoseStack poseStack, T entity, GeoBone bone, Matrix4f rootInverse, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        if (bone.isTrackingMatrices()) {
            Matrix4f local = new Matrix4f(rootInverse).mul(poseStack.m_85850_().m_252922_());
            bone.setLocalSpaceMatrix(local);
            bone.setWorldSpaceMatrix(new Matrix4f().translation((float) entity.m_20185_(), (float) entity.m_20186_(), (float) entity.m_20189_()).mul(local));
        }
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.renderForBone(poseStack, entity, bone, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        for (GeoBone child : bone.getChildBones())
            renderRecursively(poseStack, entity, child, rootInverse, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
