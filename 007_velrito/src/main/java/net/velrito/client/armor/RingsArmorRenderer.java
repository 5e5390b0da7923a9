/*
 * Renders the rings armor through GeckoLib, using TranscendenceRingsModel plus an extra glow
 * layer. Only the chest slot shows anything, and it shows arm and boot bones rather than a torso.
 * Whole-slot visibility and per-part visibility both follow that rule. Each one enables GeckoLib's
 * bone references and also unhides the matching named model bones directly.
 */
package net.velrito.client.armor;

import net.velrito.item.armor.ShinkaAnomalousArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RingsArmorRenderer extends GeoArmorRenderer<ShinkaAnomalousArmorItem> {

    public RingsArmorRenderer() {
        super(new TranscendenceRingsModel());
        // The glow layer is given this renderer so it can reach the current wearer and re-render
        // the same baked model.
        this.addRenderLayer(new RingsGlowLayer(this));
    }

    @Override
    public net.minecraft.resources.ResourceLocation getTextureLocation(net.velrito.item.armor.ShinkaAnomalousArmorItem animatable) {
        return new net.minecraft.resources.ResourceLocation("anomalies_shinka", "textures/models/armor/rings_armor.png");
    }

    @Override
    public net.minecraft.client.renderer.RenderType getRenderType(net.velrito.item.armor.ShinkaAnomalousArmorItem animatable, net.minecraft.resources.ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Ignores the texture, buffer source and partial tick passed in, and always builds the
        // type from this renderer's own texture path.
        return net.minecraft.client.renderer.RenderType.m_110473_(getTextureLocation(animatable));
    }

    /**
     * Hides every bone first, so any slot other than CHEST renders nothing. For CHEST it
     * re-enables only the two arm bones and the two boot bones.
     */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        this.setAllBonesVisible(false);
        if (currentSlot == EquipmentSlot.CHEST) {
            setBoneVisible(rightArm, true);
            setBoneVisible(leftArm, true);
            setBoneVisible(rightBoot, true);
            setBoneVisible(leftBoot, true);
            
            // getBone returns an Optional, so if the model lacks one of these names, that bone is
            // simply skipped.
            model.getBone("armorRightArm").ifPresent(b -> b.setHidden(false));
            model.getBone("armorLeftArm").ifPresent(b -> b.setHidden(false));
            model.getBone("armorRightBoot").ifPresent(b -> b.setHidden(false));
            model.getBone("armorLeftBoot").ifPresent(b -> b.setHidden(false));
        }
    }

    @Override
    public void applyBoneVisibilityByPart(EquipmentSlot currentSlot, net.minecraft.client.model.geom.ModelPart currentPart, net.minecraft.client.model.HumanoidModel<?> model) {
        // The superclass call runs first, so the bones enabled below are applied after its own
        // per-part visibility.
        super.applyBoneVisibilityByPart(currentSlot, currentPart, model);

        // Within the chest slot, the first two part comparisons show the right and left boots and
        // the last two show the right and left arm bones. Any other part gets nothing extra.
        if (currentSlot == EquipmentSlot.CHEST) {
            if (currentPart == model.f_102813_) {
                this.setBoneVisible(this.rightBoot, true);
                this.model.getBone("armorRightBoot").ifPresent(b -> b.setHidden(false));
            } else if (currentPart == model.f_102814_) {
                this.setBoneVisible(this.leftBoot, true);
                this.model.getBone("armorLeftBoot").ifPresent(b -> b.setHidden(false));
            } else if (currentPart == model.f_102811_) {
                this.model.getBone("armorRightArm").ifPresent(b -> b.setHidden(false));
            } else if (currentPart == model.f_102812_) {
                this.model.getBone("armorLeftArm").ifPresent(b -> b.setHidden(false));
            }
        }
    }
}
