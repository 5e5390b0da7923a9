// Stand-in for Minecraft's HumanoidArmorLayer (not served here): the layer that draws worn armour, each piece with the model its item gives (Forge's hook).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    /** The models of the leggings (inner) and of the other pieces (outer). */
    private final A f_117071_, f_117072_;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel) {
        super(parent);
        this.f_117071_ = innerModel;
        this.f_117072_ = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount,
            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        m_117118_(poseStack, buffer, entity, EquipmentSlot.CHEST, packedLight, m_117078_(EquipmentSlot.CHEST));
        m_117118_(poseStack, buffer, entity, EquipmentSlot.LEGS, packedLight, m_117078_(EquipmentSlot.LEGS));
        m_117118_(poseStack, buffer, entity, EquipmentSlot.FEET, packedLight, m_117078_(EquipmentSlot.FEET));
        m_117118_(poseStack, buffer, entity, EquipmentSlot.HEAD, packedLight, m_117078_(EquipmentSlot.HEAD));
    }

    /** An armour item worn in its own slot: the parent's pose on the slot's parts, the item's model (Forge's hook) drawn with the armour texture. */
    private void m_117118_(PoseStack poseStack, MultiBufferSource buffer, T entity, EquipmentSlot slot, int packedLight, A model) {
        ItemStack stack = entity.m_6844_(slot);
        if (stack.m_41720_() instanceof ArmorItem armor && armor.getType().getSlot() == slot) {
            m_117386_().m_102872_(model);
            m_117125_(model, slot);
            HumanoidModel<?> armorModel = getArmorModelHook(entity, stack, slot, model);
            // Minecraft also tints dyed armour and adds trims and the glint; this stub draws one
            // untinted pass.
            armorModel.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110431_(getArmorResource(armor, slot))), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /** Shows only the parts the slot covers. */
    protected void m_117125_(A model, EquipmentSlot slot) {
        model.m_8009_(false);
        switch (slot) {
            // Minecraft also shows the hat part here.
            case HEAD -> model.f_102808_.visible = true;
            case CHEST -> { model.f_102810_.visible = true; model.f_102811_.visible = true; model.f_102812_.visible = true; }
            case LEGS -> { model.f_102810_.visible = true; model.f_102813_.visible = true; model.f_102814_.visible = true; }
            case FEET -> { model.f_102813_.visible = true; model.f_102814_.visible = true; }
            default -> { }
        }
    }

    private A m_117078_(EquipmentSlot slot) { return slot == EquipmentSlot.LEGS ? f_117071_ : f_117072_; }

    /** Forge's hook: the item's own armour model, which takes the vanilla model's pose, else the vanilla model. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected HumanoidModel<?> getArmorModelHook(T entity, ItemStack stack, EquipmentSlot slot, A model) {
        HumanoidModel replacement = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, model);
        if (replacement != model) model.m_102872_(replacement);
        return replacement;
    }

    /** The material's texture: layer 2 for the leggings, layer 1 for the rest. */
    private ResourceLocation getArmorResource(ArmorItem armor, EquipmentSlot slot) {
        // Forge lets the item name its own texture; here it is always the material's.
        ResourceLocation name = new ResourceLocation(armor.getMaterial().m_6082_());
        return new ResourceLocation(name.m_135827_(), "textures/models/armor/" + name.m_135815_() + (slot == EquipmentSlot.LEGS ? "_layer_2" : "_layer_1") + ".png");
    }
}
