/*
 * Draws a spinning star sprite attached to a player's body whenever the player has the DIO_COUNTER
 * effect or the persistent flag omega_dio_counter_visual is true. The render method pushes a pose,
 * follows the model part f_102810_, then offsets, spins, scales and recenters before writing one
 * textured quad with depth testing off. Depth testing and the pose are restored before it returns.
 */
package net.fensazo.client.renderer.layer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.fensazo.registry.ModEffects;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class CounterStanceLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation STAR_TEXTURE = new ResourceLocation("anomalies_time", "textures/vfx/counter_star.png");

    public CounterStanceLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void m_6494_(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, AbstractClientPlayer pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {

        boolean isOmegaLayer = pLivingEntity.getPersistentData().m_128471_("omega_dio_counter_visual");
        boolean hasVanillaEffect = pLivingEntity.m_21023_(ModEffects.DIO_COUNTER.get());

        // Either source alone turns the star on.
        if (!isOmegaLayer && !hasVanillaEffect) {
            return;
        }

        pPoseStack.m_85836_();

        PlayerModel<AbstractClientPlayer> model = this.m_117386_();
        // Applying the part's transform first puts the offset and spin below in that part's local
        // space, so the star moves with it.
        model.f_102810_.m_104299_(pPoseStack);

        // Смещение относительно тела
        double offsetX = 0.15;
        double offsetY = 0.1;
        double offsetZ = 0.13125;
        pPoseStack.m_85837_(offsetX, offsetY, offsetZ);

        // Вращение по Z
        float spinVelocity = 10.0F;
        // Adding partial ticks to the tick count keeps the spin smooth between ticks; at 10 per
        // tick, a full 360-degree turn takes 36 ticks.
        float rotationZ = (pLivingEntity.f_19797_ + pPartialTicks) * spinVelocity;
        pPoseStack.m_252781_(Axis.f_252403_.m_252977_(rotationZ));

        // Масштаб
        float finalScale = 0.25F;
        pPoseStack.m_85841_(finalScale, finalScale, finalScale);

        // The quad spans 0 to 1 in local units; shifting by half centers it on the pivot, so the
        // spin turns about the star's middle and, after the 0.25 scale, it covers 0.25 by 0.25
        // units.
        pPoseStack.m_252880_(-0.5F, -0.5F, 0.0F);

        VertexConsumer vertexConsumer = pBuffer.m_6299_(RenderType.m_234338_(STAR_TEXTURE));
        Matrix4f matrix4f = pPoseStack.m_85850_().m_252922_();

        // The four vertices below form one quad whose UV corners match its positions, white at
        // full alpha, with a +Z normal.
        RenderSystem.disableDepthTest();

        vertexConsumer.m_252986_(matrix4f, 0.0F, 1.0F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix4f, 1.0F, 1.0F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix4f, 1.0F, 0.0F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        vertexConsumer.m_252986_(matrix4f, 0.0F, 0.0F, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();

        // Nothing between the disable and here returns early, so depth testing is always back on
        // for whatever renders after this layer.
        RenderSystem.enableDepthTest();
        pPoseStack.m_85849_();
    }
}
