// Stand-in for GeckoLib's GeoArmorRenderer (not served here): a humanoid armour model prepared per wearer, stack and slot, whose render pass runs its animation step and layers; draws nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    /** The armour bones of the model, found by name when the renderer is prepared. */
    protected GeoBone rightArm, leftArm, rightBoot, leftBoot;

    public GeoArmorRenderer(GeoModel<T> model) {
        // GeckoLib builds this base humanoid model by baking the player inner-armour layer; this
        // stub gives it empty parts with no boxes.
        super(new ModelPart(List.of(), Map.of("head", part(), "body", part(), "right_arm", part(), "left_arm", part(), "right_leg", part(), "left_leg", part())));
        this.model = model;
    }

    private static ModelPart part() {
        return new ModelPart(List.of(), Map.of());
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public Entity getCurrentEntity() {
        return currentEntity;
    }

    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
        this.baseModel = baseModel;
        this.animatable = (T) stack.m_41720_();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable, this));
        this.rightArm = baked.getBone("armorRightArm").orElse(null);
        this.leftArm = baked.getBone("armorLeftArm").orElse(null);
        this.rightBoot = baked.getBone("armorRightBoot").orElse(null);
        this.leftBoot = baked.getBone("armorLeftBoot").orElse(null);
    }

    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    public void setBoneVisible(GeoBone bone, boolean visible) {
        if (bone != null) bone.setHidden(!visible);
    }

    public void setAllBonesVisible(boolean visible) {
        for (GeoBone bone : new GeoBone[] {rightArm, leftArm, rightBoot, leftBoot}) setBoneVisible(bone, visible);
    }

    /** Shows the bones of the slot being worn: arms for the chest, boots for the feet. */
    protected void applyBoneVisibilityBySlot(EquipmentSlot slot) {
        // GeckoLib also has head, body and leg bones, and shows them for the head, chest and legs
        // slots; this stub has only arm and boot bones, so the head and legs slots show nothing.
        setAllBonesVisible(false);
        if (slot == EquipmentSlot.CHEST) { setBoneVisible(rightArm, true); setBoneVisible(leftArm, true); }
        if (slot == EquipmentSlot.FEET) { setBoneVisible(rightBoot, true); setBoneVisible(leftBoot, true); }
    }

    /** Shows only the bone drawn on that part of the base model (boots on the legs when worn on the feet). */
    public void applyBoneVisibilityByPart(EquipmentSlot slot, ModelPart part, HumanoidModel<?> baseModel) {
        setAllBonesVisible(false);
        if (part == baseModel.f_102811_) setBoneVisible(rightArm, true);
        else if (part == baseModel.f_102812_) setBoneVisible(leftArm, true);
        else if (part == baseModel.f_102813_) setBoneVisible(rightBoot, slot == EquipmentSlot.FEET);
        else if (part == baseModel.f_102814_) setBoneVisible(leftBoot, slot == EquipmentSlot.FEET);
    }

    /** The armour's render pass, into the frame's own buffer source as GeckoLib does: its render type's buffer, the slot's bones shown,
     *  the animation step told the wearer and stack, the bones (none loaded), then its layers. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        Minecraft mc = Minecraft.m_91087_();
        MultiBufferSource bufferSource = mc.m_91269_().m_110104_();
        float partialTick = mc.m_91296_();
        RenderType renderType = getRenderType(animatable, getTextureLocation(animatable), bufferSource, partialTick);
        // GeckoLib switches to the outline buffer source for a glowing wearer and wraps this
        // buffer with the stack's armour glint; this stub does neither.
        buffer = bufferSource.m_6299_(renderType);
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable, this));
        poseStack.m_85836_();
        applyBoneVisibilityBySlot(currentSlot);
        poseStack.m_252880_(0, 24 / 16F, 0);
        poseStack.m_85841_(-1, -1, 1);
        AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick, false);
        // GeckoLib also stores the tick and the equipment slot in the state; this stub stores only
        // the wearer and the stack.
        state.setData(DataTickets.ENTITY, currentEntity);
        state.setData(DataTickets.ITEMSTACK, currentStack);
        model.handleAnimations(animatable, GeoItem.getId(currentStack) + currentEntity.m_19879_(), state);
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.render(poseStack, animatable, baked, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }

    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }
}
