/*
 * Renders a chain dagger entity by drawing the chain dagger item's model in ground display,
 * rotated to the entity's interpolated yaw and then its negated interpolated pitch. The pose is
 * pushed before the turns and popped before the base renderer runs, so the turns apply only to the
 * item.
 */
package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.syraria.entity.skill.ChainDaggerEntity;
import net.syraria.init.Items;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the chain dagger as its item model, turned to the dagger's yaw and pitch.
 */
public class ChainDaggerRenderer extends EntityRenderer<ChainDaggerEntity> {

    public ChainDaggerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ChainDaggerEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // The yaw is interpolated between last tick's and this tick's value by partialTick, so the
        // dagger turns smoothly between ticks.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));
        // The entity id seeds the item render, and the no-overlay texture keeps the model free of
        // a hurt tint.
        Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(Items.CHAIN_DAGGER.get()), ItemDisplayContext.GROUND, packedLight,
                OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        // Popping before super keeps the rotations away from what the base renderer draws, such as
        // a name tag.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ChainDaggerEntity entity) {
        // The item renderer binds its own textures; this only answers the abstract lookup with the
        // block atlas.
        return TextureAtlas.f_118259_;
    }
}
