/*
 * Builds and animates a model of a cube core with 32 spikes. createBodyLayer places the spikes
 * along a golden-angle spiral, so their directions spread evenly over a sphere, and attaches each
 * spike as a child of the core. The constructor gathers the baked spike parts, and the animation
 * method stretches each one and spins the core; because the spikes are children of the core, they
 * turn with it. Rendering draws only the core, and its child spikes are drawn with it.
 */
package net.telnelor.client.model.ability;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Ball of 32 spikes spread evenly around a core cube; the ball spins and each spike pulses in
 * length.
 */
public class ModelSpikeBall<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anomalies", "spike_ball"), "main");
	/**
	 * The same count both creates the spikes in the layer and looks them up in the constructor;
	 * both use the names "spike_0" up to "spike_31".
	 */
	private static final int SPIKES = 32;
	private final ModelPart root;
	private final List<ModelPart> spikes = new ArrayList<>();

	public ModelSpikeBall(ModelPart root) {
		this.root = root.m_171324_("core");
		for (int i = 0; i < SPIKES; i++) {
			// Only spikes present in the given root are kept, so the list can hold fewer than 32
			// if the layer was built differently.
			if (this.root.m_233562_("spike_" + i)) spikes.add(this.root.m_171324_("spike_" + i));
		}
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		// The spike boxes run from z 2 to z 9, so they begin inside the 6-wide core, whose
		// half-width is 3, and leave no gap at its surface.
		PartDefinition root = mesh.m_171576_();

		PartDefinition core = root.m_171599_("core",
				CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F),
				PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Directions on a golden-angle spiral cover the sphere evenly; each spike box starts inside
		// the core and runs outward along its local Z.
		float golden = (float) (Math.PI * (3.0 - Math.sqrt(5.0)));
		for (int i = 0; i < SPIKES; i++) {
			// dy runs from 1 − 1/32 = 0.96875 for the first spike down to −0.96875 for the last;
			// taking the half step keeps every spike off the exact poles.
			float dy = 1.0F - 2.0F * (i + 0.5F) / SPIKES;
			// r is the radius of the horizontal circle at height dy, so the direction (sin·r, dy,
			// cos·r) has length 1.
			double r = Math.sqrt(1.0 - dy * dy);
			float yRot = (float) Math.atan2(Math.cos(golden * i) * r, Math.sin(golden * i) * r);
			float xRot = (float) -Math.asin(dy);
			core.m_171599_("spike_" + i,
					CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-0.75F, -0.75F, 2.0F, 1.5F, 1.5F, 7.0F),
					PartPose.m_171423_(0.0F, 0.0F, 0.0F, xRot, yRot, 0.0F));
		}
		// Both boxes use texture offset 0,0 on a 16 by 16 texture.
		return LayerDefinition.m_171565_(mesh, 16, 16);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		for (int i = 0; i < spikes.size(); i++) {
			// Length along the spike's own axis pulses between 0.75 and 1.25, out of step per spike.
			spikes.get(i).f_233555_ = 1.0F + Mth.m_14031_(ageInTicks * 0.6F + i * 0.9F) * 0.25F;
		}
		// The core turns 0.1 about x and 0.15 about y per tick; the two rates differ, so the spin
		// does not stay on a single axis.
		root.f_104203_ = ageInTicks * 0.1F;
		root.f_104204_ = ageInTicks * 0.15F;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
