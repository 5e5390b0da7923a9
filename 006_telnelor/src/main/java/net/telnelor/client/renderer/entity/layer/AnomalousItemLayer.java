package net.telnelor.client.renderer.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * Held-item layer for any living GeckoLib entity: the main hand item is drawn on the "rightItem"
 * bone and the off hand item on the "leftItem" bone.
 */
public class AnomalousItemLayer<T extends LivingEntity & GeoAnimatable> extends BlockAndItemGeoLayer<T> {
   public AnomalousItemLayer(GeoRenderer<T> geoRenderer) {
      super(geoRenderer);
   }

   /**
    * Empty hands give null, which GeckoLib reads as nothing to draw.
    */
   @Nullable
   @Override
   protected ItemStack getStackForBone(GeoBone bone, T animatable) {
      ItemStack stack = switch (bone.getName()) {
         case "rightItem" -> animatable.m_21205_();
         case "leftItem" -> animatable.m_21206_();
         default -> null;
      };
      // An empty stack also becomes null, as does any bone other than the two hand bones.
      return stack == null || stack.m_41619_() ? null : stack;
   }

   @Override
   protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
      // Every bone but leftItem gets the right-hand transform. Only the hand bones reach here with
      // a stack.
      return bone.getName().equals("leftItem") ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
   }

   /**
    * Turns the item -90 degrees about X so it points forward out of the hand, as on a player.
    */
   @Override
   protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
      // Push and pop wrap the turn so it does not carry over to later bones.
      poseStack.m_85836_();
      poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
      super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
      poseStack.m_85849_();
   }
}
