// Stand-in for GeckoLib's ItemArmorGeoLayer (not served here): which armour each bone shows; no armour models are baked here, so nothing is drawn.
package software.bernie.geckolib.renderer.layer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class ItemArmorGeoLayer<T extends LivingEntity & GeoAnimatable> extends GeoRenderLayer<T> {
    public ItemArmorGeoLayer(GeoRenderer<T> geoRenderer) {
        super(geoRenderer);
    }

    protected ItemStack getArmorItemForBone(GeoBone bone, T animatable) {
        return null;
    }

    /** The slot the entity wears the stack in, chest if none. */
    protected EquipmentSlot getEquipmentSlotForBone(GeoBone bone, ItemStack stack, T animatable) {
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (animatable.m_6844_(slot) == stack)
                return slot;
        return EquipmentSlot.CHEST;
    }

    protected ModelPart getModelPartForBone(GeoBone bone, EquipmentSlot slot, ItemStack stack, T animatable, HumanoidModel<?> baseModel) {
        return baseModel.f_102810_;
    }

    /** The item's own armour model (its client extension), else a plain humanoid armour model with no boxes. */
    protected HumanoidModel<?> getModelForItem(GeoBone bone, EquipmentSlot slot, ItemStack stack, T animatable) {
        // GeckoLib's fallback is the baked vanilla armour model, using the inner one for leggings.
        Map<String, ModelPart> parts = new HashMap<>();
        for (String name : new String[] {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) parts.put(name, new ModelPart(List.of(), Map.of()));
        return IClientItemExtensions.of(stack).getHumanoidArmorModel(animatable, stack, slot, new HumanoidModel<>(new ModelPart(List.of(), parts)));
    }

    /** Puts the part at the bone's pivot, unrotated. */
    protected void prepModelPartForRender(PoseStack poseStack, GeoBone bone, ModelPart sourcePart) {
        sourcePart.x = bone.getPivotX();
        sourcePart.y = bone.getPivotY();
        sourcePart.z = bone.getPivotZ();
        sourcePart.f_104203_ = sourcePart.f_104204_ = sourcePart.f_104205_ = 0.0F;
    }

    /** Draws the part with the armour material's texture (layer 2 for leggings). */
    protected void renderVanillaArmorPiece(PoseStack poseStack, T animatable, GeoBone bone, EquipmentSlot slot, ItemStack armorStack, ModelPart modelPart,
            MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        // The texture comes from the material name alone. GeckoLib also lets the item name its own
        // texture, and adds dye colour and glint.
        ResourceLocation name = new ResourceLocation(((ArmorItem) armorStack.m_41720_()).getMaterial().m_6082_());
        ResourceLocation texture = new ResourceLocation(name.m_135827_(), "textures/models/armor/" + name.m_135815_() + (slot == EquipmentSlot.LEGS ? "_layer_2" : "_layer_1") + ".png");
        modelPart.m_104306_(poseStack, bufferSource.m_6299_(RenderType.m_110473_(texture)), packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** No skull models are baked here, so a worn head block draws nothing. */
    protected void renderSkullAsArmor(PoseStack poseStack, GeoBone bone, ItemStack stack, AbstractSkullBlock skullBlock, MultiBufferSource bufferSource, int packedLight) {
    }
}
