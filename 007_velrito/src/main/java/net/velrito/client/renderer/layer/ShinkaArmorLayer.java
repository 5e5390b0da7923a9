/*
 * Draws the armor worn by a BaseEntity onto GeckoLib bones named armorHead, armorBody, the left
 * and right arm, leg and boot bones. For each bone it first draws the stack from the slot matching
 * that bone, then draws the RINGS_ARMOR chest item again on the boot, arm and body bones. Each
 * stack goes through renderArmorItemStack, which picks a slot with getEquipmentSlotForBone and a
 * humanoid part with getModelPartForBone. A GeckoLib armor renderer and a vanilla ArmorItem take
 * separate drawing paths. Because the slot override forces RINGS_ARMOR to CHEST, the Rings use the
 * chest model even when they are drawn on a boot bone.
 */
package net.velrito.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.velrito.entity.BaseEntity;
import net.velrito.init.VelriToItems;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractSkullBlock;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

public class ShinkaArmorLayer<T extends BaseEntity> extends ItemArmorGeoLayer<T> {
   public ShinkaArmorLayer(GeoRenderer<T> geoRenderer) {
      super(geoRenderer);
   }

   /**
    * Delegates to the same bone-to-slot mapping that renderForBone uses, so the base class and
    * this layer agree on which stack belongs to a bone.
    */
   @Nullable
   @Override
   protected ItemStack getArmorItemForBone(GeoBone bone, T animatable) {
      return this.getStandardArmorItemForBone(bone, animatable);
   }

   /**
    * Arm bones read the CHEST slot and boot bones read FEET; any bone outside these eight names
    * yields null, which renderForBone treats as nothing to draw.
    */
   private ItemStack getStandardArmorItemForBone(GeoBone bone, T animatable) {
      return switch (bone.getName()) {
         case "armorHead" -> animatable.m_6844_(EquipmentSlot.HEAD);
         case "armorBody", "armorRightArm", "armorLeftArm" -> animatable.m_6844_(EquipmentSlot.CHEST);
         case "armorRightLeg", "armorLeftLeg" -> animatable.m_6844_(EquipmentSlot.LEGS);
         case "armorRightBoot", "armorLeftBoot" -> animatable.m_6844_(EquipmentSlot.FEET);
         default -> null;
      };
   }

   @Override
   public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
      ItemStack standardArmor = this.getStandardArmorItemForBone(bone, animatable);
      // Null or stacks for which m_41619_ is true are skipped here, and renderArmorItemStack
      // repeats the same guard for the chestplate path.
      if (standardArmor != null && !standardArmor.m_41619_()) {
         this.renderArmorItemStack(poseStack, animatable, bone, standardArmor, bufferSource, partialTick, packedLight, packedOverlay);
      }
      // The chest slot is read separately from the bone's own slot so that a RINGS_ARMOR chest
      // item can also appear on boot bones, which would otherwise only show FEET armor.
      ItemStack chestplate = animatable.m_6844_(EquipmentSlot.CHEST);
      if (chestplate != null && !chestplate.m_41619_() && chestplate.m_41720_() == VelriToItems.RINGS_ARMOR.get()) {
         // For example, on armorBody with Rings worn, standardArmor is already the Rings and they
         // are not drawn twice. On armorLeftBoot, standardArmor comes from FEET, so the Rings are
         // drawn after whatever boots are there.
         boolean isStandardRings = standardArmor != null && standardArmor.m_41720_() == VelriToItems.RINGS_ARMOR.get();
         // Render the Rings on boot, arm and body bones unless this bone already rendered them as its standard armor
         if (!isStandardRings && (bone.getName().equals("armorRightBoot") || bone.getName().equals("armorLeftBoot") || bone.getName().equals("armorRightArm") || bone.getName().equals("armorLeftArm") || bone.getName().equals("armorBody"))) {
            this.renderArmorItemStack(poseStack, animatable, bone, chestplate, bufferSource, partialTick, packedLight, packedOverlay);
         }
      }
      buffer = bufferSource.m_6299_(renderType);
   }

   private void renderArmorItemStack(PoseStack poseStack, T animatable, GeoBone bone, ItemStack armorStack, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
      // An empty or null stack draws nothing and leaves the pose stack untouched.
      if (armorStack == null || armorStack.m_41619_()) {
         return;
      }
      // Items whose block is an AbstractSkullBlock go through renderSkullAsArmor instead of the
      // humanoid model path.
      if (armorStack.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() instanceof AbstractSkullBlock skullBlock) {
         this.renderSkullAsArmor(poseStack, bone, armorStack, skullBlock, bufferSource, packedLight);
      } else {
         EquipmentSlot slot = this.getEquipmentSlotForBone(bone, armorStack, animatable);
         HumanoidModel<?> model = this.getModelForItem(bone, slot, armorStack, animatable);
         ModelPart modelPart = this.getModelPartForBone(bone, slot, armorStack, animatable, model);
         // Drawing happens only when a part was found and m_171326_ is false for it. Otherwise the
         // pose is never changed.
         if (modelPart != null && !modelPart.m_171326_()) {
            // Pairs with m_85849_ at the end of this block, so everything in between, including
            // the -1, -1, 1 call, stays limited to this piece and does not carry into later bones.
            poseStack.m_85836_();
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            // A GeckoLib armor model is prepared for this entity, stack and slot, and its bones
            // are filtered by part before drawing. It is given a null buffer and 1.0 for all four
            // colour values.
            if (model instanceof GeoArmorRenderer geoArmorRenderer) {
               this.prepModelPartForRender(poseStack, bone, modelPart);
               geoArmorRenderer.prepForRender(animatable, armorStack, slot, model);
               geoArmorRenderer.applyBoneVisibilityByPart(slot, modelPart, model);
               geoArmorRenderer.m_7695_(poseStack, null, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
            } else if (armorStack.m_41720_() instanceof ArmorItem) {
               this.prepModelPartForRender(poseStack, bone, modelPart);
               this.renderVanillaArmorPiece(poseStack, animatable, bone, slot, armorStack, modelPart, bufferSource, partialTick, packedLight, packedOverlay);
            }
            poseStack.m_85849_();
         }
      }
   }

   @Override
   @Nonnull
   protected EquipmentSlot getEquipmentSlotForBone(GeoBone bone, ItemStack stack, T animatable) {
      // If the stack is our Rings, always return CHEST so it never renders as boots/legs
      if (stack.m_41720_() == VelriToItems.RINGS_ARMOR.get()) {
         return EquipmentSlot.CHEST;
      }
      // Any other stack gets its slot from the bone name. For example, iron boots on
      // armorRightBoot give FEET, while RINGS_ARMOR on the same bone gives CHEST.
      return switch (bone.getName()) {
         case "armorRightBoot", "armorLeftBoot" -> EquipmentSlot.FEET;
         case "armorRightLeg", "armorLeftLeg" -> EquipmentSlot.LEGS;
         case "armorRightArm", "armorLeftArm", "armorBody" -> EquipmentSlot.CHEST;
         case "armorHead" -> EquipmentSlot.HEAD;
         default -> super.getEquipmentSlotForBone(bone, stack, animatable);
      };
   }

   @Override
   @Nonnull
   protected ModelPart getModelPartForBone(GeoBone bone, EquipmentSlot slot, ItemStack stack, T animatable, HumanoidModel<?> baseModel) {
      // Each boot bone shares its part field with the leg bone on the same side, so chest-slot
      // Rings drawn on armorRightBoot attach to the same part as a right leg piece.
      return switch (bone.getName()) {
         case "armorRightBoot", "armorRightLeg" -> baseModel.f_102813_;
         case "armorLeftBoot", "armorLeftLeg" -> baseModel.f_102814_;
         case "armorRightArm" -> baseModel.f_102811_;
         case "armorLeftArm" -> baseModel.f_102812_;
         case "armorBody" -> baseModel.f_102810_;
         case "armorHead" -> baseModel.f_102808_;
         default -> super.getModelPartForBone(bone, slot, stack, animatable, baseModel);
      };
   }
}
