/*
 * Builds a procedural beam model and animates it. createBodyLayer lays out a core box ringed by 40
 * seeded-random spike shards, an inner drill with 20 smaller shards, and a base of three rotated
 * cubes plus a flat halo. The constructor finds those parts again by the same generated names. The
 * animation spins the beam and drill in opposite directions, pulses the shards and tumbles the
 * base. The standard render method draws nothing; callers draw the beam and the base through
 * separate methods.
 */
package net.syraria.client.model.entity;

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

public class ModelEaBeam<T extends Entity> extends EntityModel<T> {

    /**
     * The root passed to the constructor comes from the layer registered under this location,
     * which should be built by createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anomalies_fate", "ea_beam"), "main");

    private final ModelPart beamGroup;
    private final ModelPart innerDrill;
    private final ModelPart baseGroup;
    private final ModelPart baseHalo;

    private final List<ModelPart> shards = new ArrayList<>();
    private final List<ModelPart> innerShards = new ArrayList<>();

    public ModelEaBeam(ModelPart root) {
        this.beamGroup = root.m_171324_("beam_group");
        this.innerDrill = root.m_171324_("inner_drill");
        this.baseGroup = root.m_171324_("base_group");
        this.baseHalo = baseGroup.m_171324_("base_halo");

        // Each name is tested before it is fetched, and only parts that pass are added. The counts
        // 40 and 20 mirror the loops in createBodyLayer.
        for (int i = 0; i < 40; i++) {
            if (beamGroup.m_233562_("shard_" + i)) {
                shards.add(beamGroup.m_171324_("shard_" + i));
            }
        }
        for (int i = 0; i < 20; i++) {
            if (innerDrill.m_233562_("inner_shard_" + i)) {
                innerShards.add(innerDrill.m_171324_("inner_shard_" + i));
            }
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // 1. Core beam box (16 deep, 12 wide)
        PartDefinition beamGroup = partdefinition.m_171599_("beam_group", 
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-6.0f, -6.0f, -16.0f, 12.0f, 12.0f, 16.0f),
                PartPose.f_171404_);

        // 2. Drill spike shards radiating from beam_group (40, fixed seed)
        Random random = new Random(42L);
        // The generator is seeded with 42, so every build yields the same layout. The inner-drill
        // loop keeps drawing from this same generator, so its layout follows the 40 shards drawn
        // here.
        for (int i = 0; i < 40; i++) {
            float angle = random.nextFloat() * 6.2831855f;
            // A radius of 7 to 13 puts every shard outside the core box's half-width of 6.
            float radius = 7.0f + random.nextFloat() * 6.0f;
            float spikeWidth = 1.0f + random.nextFloat() * 3.0f;
            float spikeHeight = 1.0f + random.nextFloat() * 3.0f;
            float spikeLength = 8.0f + random.nextFloat() * 10.0f;
            // The tip lands at (L-16)(1-r), where L is the length and r is the random draw. For
            // L=10 and r=0.5, spikeZ is -13 and the tip is at -3. When L is over 16, the tip can
            // pass 0 by up to 2.
            float spikeZ = -16.0f + random.nextFloat() * (16.0f - spikeLength);

            // Converts the polar position to x/y, and the same angle is used as the shard's z
            // rotation.
            float x = Mth.m_14089_(angle) * radius;
            float y = Mth.m_14031_(angle) * radius;

            beamGroup.m_171599_("shard_" + i, 
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 0)
                            .m_171481_(-spikeWidth / 2.0f, -spikeHeight / 2.0f, 0.0f, spikeWidth, spikeHeight, spikeLength),
                    PartPose.m_171423_(x, y, spikeZ, 0.0f, 0.0f, angle));
        }

        // 3. Inner spinning drill
        PartDefinition innerDrill = partdefinition.m_171599_("inner_drill", 
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 16)
                        .m_171481_(-3.0f, -3.0f, -16.0f, 6.0f, 6.0f, 16.0f),
                PartPose.f_171404_);

        // Add inner drills (20)
        for (int i = 0; i < 20; i++) {
            float angle = random.nextFloat() * 6.2831855f;
            // A radius of 3.5 to 5.5 sits just outside the drill's half-width of 3. With a z from
            // -16 to -8 and a length of 8, tips end between -8 and 0.
            float radius = 3.5f + random.nextFloat() * 2.0f;
            float spikeZ = -16.0f + random.nextFloat() * 8.0f;

            float x = Mth.m_14089_(angle) * radius;
            float y = Mth.m_14031_(angle) * radius;

            innerDrill.m_171599_("inner_shard_" + i, 
                    CubeListBuilder.m_171558_()
                            .m_171514_(0, 16)
                            .m_171481_(-1.0f, -1.0f, 0.0f, 2.0f, 2.0f, 8.0f),
                    PartPose.m_171423_(x, y, spikeZ, 0.0f, 0.0f, angle));
        }

        // 4. Base of three rotated cubes plus a flat halo
        PartDefinition baseGroup = partdefinition.m_171599_("base_group", 
                CubeListBuilder.m_171558_(), 
                PartPose.f_171404_);

        // The base group has no cubes of its own and serves only as a pivot for these children.
        baseGroup.m_171599_("base_1", 
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-8.0f, -8.0f, -8.0f, 16.0f, 16.0f, 16.0f),
                PartPose.f_171404_);

        baseGroup.m_171599_("base_2", 
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-8.0f, -8.0f, -8.0f, 16.0f, 16.0f, 16.0f),
                PartPose.m_171423_(0.0f, 0.0f, 0.0f, 0.7854f, 0.7854f, 0.0f));

        baseGroup.m_171599_("base_3", 
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-8.0f, -8.0f, -8.0f, 16.0f, 16.0f, 16.0f),
                PartPose.m_171423_(0.0f, 0.0f, 0.0f, -0.7854f, 0.7854f, 0.7854f));

        // Zero depth makes the halo a flat 28 by 28 plane.
        baseGroup.m_171599_("base_halo", 
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-14.0f, -14.0f, 0.0f, 28.0f, 28.0f, 0.0f),
                PartPose.f_171404_);

        // A 64 by 64 texture, with the parts using UV rows at 0, 16 and 32.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public void m_6973_(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
        // Rotation grows linearly with age: +0.8 rad per tick for the beam and -1.2 for the drill,
        // so the two spin opposite ways.
        beamGroup.f_104205_ = pAgeInTicks * 0.8f;
        innerDrill.f_104205_ = -pAgeInTicks * 1.2f;

        for (int i = 0; i < shards.size(); i++) {
            ModelPart shard = shards.get(i);
            // The pulse ranges from 0.6 to 1.4. Adding i shifts each shard's phase, so
            // neighbouring shards do not swell together.
            float pulse = 1.0f + Mth.m_14031_(pAgeInTicks * 0.5f + i) * 0.4f;
            shard.f_233553_ = pulse;
            shard.f_233554_ = pulse;
        }

        for (int i = 0; i < innerShards.size(); i++) {
            ModelPart shard = innerShards.get(i);
            // The inner pulse is wider, 0.5 to 1.5, and runs on cosine at a faster rate.
            float pulse = 1.0f + Mth.m_14089_(pAgeInTicks * 0.8f + i) * 0.5f;
            shard.f_233553_ = pulse;
            shard.f_233554_ = pulse;
        }

        // The base tumbles about all three axes at different rates. The halo then turns back at
        // -0.8 inside that motion.
        baseGroup.f_104203_ = pAgeInTicks * 0.3f;
        baseGroup.f_104204_ = pAgeInTicks * 0.4f;
        baseGroup.f_104205_ = pAgeInTicks * 0.2f;
        baseHalo.f_104205_ = -pAgeInTicks * 0.8f;
    }

    /**
     * Left empty, so the model is drawn only through the two methods below.
     */
    @Override
    public void m_7695_(PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
    }

    /**
     * Beam and drill share one buffer, light and colour. The base is drawn separately so callers
     * can give it its own.
     */
    public void renderBeamToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        beamGroup.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
        innerDrill.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
    }

    public void renderBaseToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        baseGroup.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
    }
}
