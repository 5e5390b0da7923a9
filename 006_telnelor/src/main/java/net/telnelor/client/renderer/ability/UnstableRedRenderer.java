/*
 * Draws a skill entity as the ModelUnstableRed model: the base pass uses a clear texture, and one
 * extra layer draws the model again with the red texture at full color. The constructor bakes the
 * model from the context and attaches that layer. Each frame the scale hook sizes the pose by the
 * value SizeByNBTProcedure reads from the entity. The visibility check always returns true, so the
 * entity is drawn even when its bounds fall outside the view.
 */
package net.telnelor.client.renderer.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.telnelor.client.model.ability.ModelUnstableRed;
import net.telnelor.entity.skill.BaseVengefulSkillEntity;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public class UnstableRedRenderer<T extends BaseVengefulSkillEntity> extends MobRenderer<T, ModelUnstableRed<T>> {

    public UnstableRedRenderer(EntityRendererProvider.Context context) {
        // The trailing 0f is the shadow radius, so this entity casts no shadow.
        super(context, new ModelUnstableRed<>(context.m_174023_(ModelUnstableRed.LAYER_LOCATION)), 0f);

        this.m_115326_(new RenderLayer<T, ModelUnstableRed<T>>(this) {
            private final ResourceLocation LAYER_TEXTURE = new ResourceLocation("jujutsucraft", "textures/entities/red.png");

            @Override
            public void m_6494_(PoseStack ps, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                VertexConsumer layerBuffer = buffer.m_6299_(RenderType.m_110488_(LAYER_TEXTURE));
                // The four 1f arguments leave the layer texture's red, green, blue and alpha
                // unchanged.
                this.m_117386_().m_7695_(ps, layerBuffer, packedLight,
                        LivingEntityRenderer.m_115338_(entity, 0.0F),
                        1f, 1f, 1f, 1f);
            }
        });
    }

    @Override
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    protected void m_7546_(T entity, PoseStack pPoseStack, float pPartialTickTime) {
        float scale = (float) SizeByNBTProcedure.execute(entity);
        // A zero or negative size falls back to 1. For example, a procedure result of 0 would
        // otherwise shrink the model to nothing, and a negative one would mirror it.
        if (scale <= 0f) scale = 1f;
        pPoseStack.m_85841_(scale, scale, scale);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // The base pass draws the clear texture, so what the player sees comes from the layer
        // added in the constructor.
        return new ResourceLocation("jujutsucraft", "textures/entities/clear.png");
    }
}
