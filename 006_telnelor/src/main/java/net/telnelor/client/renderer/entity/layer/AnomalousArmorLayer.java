/*
 * Tells GeckoLib's armor layer, for each bone, which worn item to draw, which equipment slot it
 * counts as and which part of the HumanoidModel passed in to use. The three overrides switch on
 * the same nine bone names and must stay in step: a name added to one switch but not the others
 * still gets its item, but takes the parent's slot or model part.
 */
package net.telnelor.client.renderer.entity.layer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

/**
 * Armor layer for anomaly GeckoLib renderers: the named armor bones show what the entity wears in
 * the matching equipment slot.
 */
public class AnomalousArmorLayer<T extends BaseAnomalousEntity> extends ItemArmorGeoLayer<T> {
   /**
    * Holds no state of its own; everything comes from the renderer and the bone names.
    */
   public AnomalousArmorLayer(GeoRenderer<T> geoRenderer) {
      super(geoRenderer);
   }

   /**
    * Body and both arm bones read the CHEST slot; legs read LEGS, boots read FEET. Other bones get
    * null, so nothing is drawn on them.
    */
   @Nullable
   @Override
   protected ItemStack getArmorItemForBone(GeoBone bone, T animatable) {
      // Names must match the model's bones exactly, case included. For example, armorRightBoot
      // returns what m_6844_ gives for FEET, and a misspelt bone falls to null and draws nothing.
      return switch (bone.getName()) {
         case "armorHead" -> animatable.m_6844_(EquipmentSlot.HEAD);
         case "armorBody", "armorRightArm", "armorLeftArm" -> animatable.m_6844_(EquipmentSlot.CHEST);
         case "armorRightLeg", "armorLeftLeg" -> animatable.m_6844_(EquipmentSlot.LEGS);
         case "armorRightBoot", "armorLeftBoot" -> animatable.m_6844_(EquipmentSlot.FEET);
         default -> null;
      };
   }

   @Override
   @Nonnull
   protected EquipmentSlot getEquipmentSlotForBone(GeoBone bone, ItemStack stack, T animatable) {
      // Bone names outside these four cases go to the parent's choice.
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
      // Each side's boot and leg bones share one part: armorLeftBoot and armorLeftLeg both return
      // f_102814_.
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
