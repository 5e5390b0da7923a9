// Stand-in for Minecraft's HumanoidModel (not served here): head, body, arms and legs of a humanoid, posed by look and limb swing.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel {
    /** How an arm is held, by what its hand holds. */
    public enum ArmPose { EMPTY, ITEM }

    public final ModelPart f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** How the left and right arms are held, and whether the body crouches. */
    public ArmPose f_102815_ = ArmPose.EMPTY, f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // ageInTicks goes unused here; Minecraft's humanoid model also sways the arms with it.
        f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing * 0.6662f) * limbSwingAmount;
        f_102811_.f_104203_ = -swing;
        f_102812_.f_104203_ = swing;
        f_102813_.f_104203_ = 1.4f * swing;
        f_102814_.f_104203_ = -1.4f * swing;
        f_102810_.f_104203_ = f_102817_ ? 0.5f : 0.0f;
        if (f_102816_ == ArmPose.ITEM) f_102811_.f_104203_ = f_102811_.f_104203_ * 0.5f - (float) Math.PI / 10f;
        if (f_102815_ == ArmPose.ITEM) f_102812_.f_104203_ = f_102812_.f_104203_ * 0.5f - (float) Math.PI / 10f;
    }

    /** Gives another humanoid model this one's pose: its parts, arm poses and crouch. */
    public void m_102872_(HumanoidModel<T> model) {
        model.f_102815_ = f_102815_;
        model.f_102816_ = f_102816_;
        model.f_102817_ = f_102817_;
        model.f_102808_.m_104315_(f_102808_);
        model.f_102810_.m_104315_(f_102810_);
        model.f_102811_.m_104315_(f_102811_);
        model.f_102812_.m_104315_(f_102812_);
        model.f_102813_.m_104315_(f_102813_);
        model.f_102814_.m_104315_(f_102814_);
    }

    public void m_8009_(boolean visible) {
        for (ModelPart part : new ModelPart[] {f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_}) part.visible = visible;
    }

    /** Moves the pose into the arm's space, where its hand holds an item. */
    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) { (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(poseStack); }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (ModelPart part : new ModelPart[] {f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_})
            part.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
