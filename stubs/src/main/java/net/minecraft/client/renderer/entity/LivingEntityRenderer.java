// Stand-in for Minecraft's LivingEntityRenderer (not served here): poses the entity, draws its model and then its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public M getModel() { return f_115290_; }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {}

    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(whiteOverlay), OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0));
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // No RenderLivingEvent.Pre is posted first, unlike Minecraft, where cancelling that event
        // skips the whole draw.
        poseStack.m_85836_();
        float bodyYaw = entity.f_20884_ + (entity.f_20883_ - entity.f_20884_) * partialTick;
        float headYaw = entity.f_20885_ - bodyYaw;
        float pitch = entity.m_146909_();
        float age = entity.f_19797_ + partialTick;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - bodyYaw));
        poseStack.m_85841_(-1f, -1f, 1f);
        m_7546_(entity, poseStack, partialTick);
        poseStack.m_252880_(0f, -1.501f, 0f);
        // Limb swing and its amount are fixed at zero, unlike Minecraft, which takes them from the
        // walk animation.
        f_115290_.m_6973_(entity, 0f, 0f, age, headYaw, pitch);
        f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(m_5478_(entity))), packedLight, m_115338_(entity, 0f), 1f, 1f, 1f, 1f);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(poseStack, buffer, packedLight, entity, 0f, 0f, partialTick, age, headYaw, pitch);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, poseStack, buffer, packedLight));
    }
}
