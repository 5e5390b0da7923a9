// Stand-in for Minecraft's ItemRenderer (not served here): no item models are loaded, so only a custom-rendered item (one whose client extension gives a renderer) draws, through that renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    /**
     * Ignores level and seed, which Minecraft uses to pick the model.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        if (stack.m_41619_()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom == null) return;
        poseStack.m_85836_();
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        custom.m_108829_(stack, context, poseStack, buffer, light, overlay);
        poseStack.m_85849_();
    }
}
