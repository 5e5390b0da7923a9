/*
 * Builds and animates a spiky ball: a 2×2×2 core cube with up to 45 randomly angled thin boxes as
 * its children. createBodyLayer defines the mesh from a seeded generator. The constructor bakes
 * it, gathers the thorn parts and saves their starting rotations. The setup call then wobbles and
 * pulses each thorn around those saved values while spinning the core, and rendering draws the
 * core, which carries every thorn with it.
 */
package net.telnelor.client.model.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class ModelUnstableRed<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anomalies", "unstable_red"), "main");
	private final ModelPart root;
	private final List<ModelPart> thorns = new ArrayList<>();

	private final float[] baseRotX;
	private final float[] baseRotY;
	private final float[] baseRotZ;

	public ModelUnstableRed(ModelPart root) {
		this.root = root.m_171324_("core");
		// The bound of 45 matches the thorn count in createBodyLayer; names absent from the baked
		// part are skipped, so a thorn's list index can then differ from the number in its name.
		for (int i = 0; i < 45; i++) {
			if (this.root.m_233562_("thorn_" + i)) {
				this.thorns.add(this.root.m_171324_("thorn_" + i));
			}
		}

		this.baseRotX = new float[thorns.size()];
		this.baseRotY = new float[thorns.size()];
		this.baseRotZ = new float[thorns.size()];
		// The saved rotations are the reference point for the setup call, which adds its wobble to
		// them each frame rather than to the current values, so the offsets never accumulate.
		for (int i = 0; i < thorns.size(); i++) {
			this.baseRotX[i] = thorns.get(i).f_104203_;
			this.baseRotY[i] = thorns.get(i).f_104204_;
			this.baseRotZ[i] = thorns.get(i).f_104205_;
		}
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition root = meshdefinition.m_171576_();

		PartDefinition core = root.m_171599_("core",
				CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F),
				PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Fixed seed so every instance gets the same thorn layout
		Random random = new Random(42);
		for (int i = 0; i < 45; i++) {
			float xR = random.nextFloat() * (float)Math.PI * 2.0F;
			float yR = random.nextFloat() * (float)Math.PI * 2.0F;
			float zR = random.nextFloat() * (float)Math.PI * 2.0F;
			
			// Length falls in [6, 18) and thickness in [0.2, 1.7); the box is centred on its
			// pivot, so each thorn pokes out on both sides of the core's centre.
			float len = 6.0F + random.nextFloat() * 12.0F;
			float thick = 0.2F + random.nextFloat() * 1.5F;
			
			core.m_171599_("thorn_" + i,
					CubeListBuilder.m_171558_().m_171514_(0, 0)
					.m_171481_(-thick / 2.0F, -len / 2.0F, -thick / 2.0F, thick, len, thick),
					PartPose.m_171423_(0.0F, 0.0F, 0.0F, xR, yR, zR));
		}

		return LayerDefinition.m_171565_(meshdefinition, 16, 16);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		for (int i = 0; i < thorns.size(); i++) {
			ModelPart part = thorns.get(i);
			
			float jitter = Mth.m_14031_(ageInTicks * 3.5F + i * 1.2F) * 0.15F;
			part.f_104203_ = baseRotX[i] + jitter;
			part.f_104204_ = baseRotY[i] + jitter;
			part.f_104205_ = baseRotZ[i] + jitter;
			
			// Scale swings between 0.6 and 1.4, and Y is further multiplied by 0.7 to 1.3; for
			// thorn 0 at age 0 this gives 1.0 on X and Z and 1.3 on Y.
			float scale = 1.0F + Mth.m_14031_(ageInTicks * 5.0F + i * 2.1F) * 0.4F;
			part.f_233553_ = scale;
			part.f_233554_ = scale * (1.0F + Mth.m_14089_(ageInTicks * 6.0F + i) * 0.3F);
			part.f_233555_ = scale;
		}

		// Core rotation in radians grows with age, 0.2 per tick on X and 0.3 on Y, and turns the
		// attached thorns with it.
		root.f_104203_ = ageInTicks * 0.2F;
		root.f_104204_ = ageInTicks * 0.3F;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
