/*
 * Entity model of a 6x6x16 core box ringed by 45 seeded-random shards, plus a separate base of
 * three rotated cubes and a flat halo. createBodyLayer builds the geometry, and the constructor
 * collects the shards and records each one's baked rotation with a random phase. m_6973_ animates
 * from ageInTicks on top of those values. m_7695_ draws nothing, so the beam and base are drawn
 * only through their two render methods.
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

public class ModelDimpleBeam<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = 
        new ModelLayerLocation(new ResourceLocation("anomalies", "dimple_beam"), "main");

    private final ModelPart beamGroup;
    private final ModelPart baseGroup;
    private final ModelPart baseHalo;
    
    private final List<ModelPart> shards = new ArrayList<>();
    
    /**
     * Parallel to shards by index: the baked rotation each sway is added to, and a per-instance
     * random phase that keeps the pulses out of step.
     */
    private final float[] baseRotZ; 
    private final float[] basePhase;

    public ModelDimpleBeam(ModelPart root) {
        this.beamGroup = root.m_171324_("beam_group");
        this.baseGroup = root.m_171324_("base_group");
        this.baseHalo = baseGroup.m_171324_("base_halo");
        
        // Names shard_0 to shard_44 that are missing are skipped, so the arrays match the shards
        // found and indices stay aligned.
        for(int i=0; i<45; i++) {
            if (beamGroup.m_233562_("shard_"+i)) shards.add(beamGroup.m_171324_("shard_"+i));
        }
        baseRotZ = new float[shards.size()];
        basePhase = new float[shards.size()];
        
        for(int i=0; i<shards.size(); i++) {
            baseRotZ[i] = shards.get(i).f_104205_; 
            basePhase[i] = (float)(Math.random() * ((float)Math.PI * 2));
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition beamGroup = root.m_171599_("beam_group", 
            CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-3, -3, -16f, 6, 6, 16f), 
            PartPose.f_171404_);

        // Seed 88 makes the layout identical on every build and every client.
        Random r = new Random(88);
        for(int i=0; i<45; i++) {
            float angle = r.nextFloat() * (float)Math.PI * 2;
            // Radius from the beam axis ranges 3.5 to 9.5.
            float dist = 3.5f + r.nextFloat() * 6.0f; 
            
            float w = 0.5f + r.nextFloat() * 2.0f;
            float h = 0.5f + r.nextFloat() * 2.0f;
            float l = 6.0f + r.nextFloat() * 10.0f;
            // Start lies from -16 up to -l, so each shard ends before 0, inside the core's Z span;
            // e.g. l = 10 gives a start between -16 and -10.
            float startOffsetZ = -16.0f + r.nextFloat() * (16.0f - l); 

            // Places the shard on a circle and rotates it about Z by the same angle, so its width
            // runs along the radius.
            float x = Mth.m_14089_(angle) * dist;
            float y = Mth.m_14031_(angle) * dist;
            
            beamGroup.m_171599_("shard_"+i, 
                CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-w/2, -h/2, 0f, w, h, l), 
                PartPose.m_171423_(x, y, startOffsetZ, 0, 0, angle));
        }
        
        PartDefinition baseGroup = root.m_171599_("base_group", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        baseGroup.m_171599_("base_layer_0", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-5,-5,-5,10,10,10), PartPose.f_171404_);
        baseGroup.m_171599_("base_layer_1", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-5,-5,-5,10,10,10), PartPose.m_171423_(0,0,0, 0.7854f, 0.7854f, 0));
        baseGroup.m_171599_("base_layer_2", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-5,-5,-5,10,10,10), PartPose.m_171423_(0,0,0, -0.7854f, 0.7854f, 0.7854f));
        // Zero depth makes this an 18x18 flat square.
        baseGroup.m_171599_("base_halo", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-9,-9,0,18,18,0), PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        beamGroup.f_104205_ = ageInTicks * 0.6f;
        
        for(int i=0; i<shards.size(); i++) {
            ModelPart s = shards.get(i);
            // The pulse spans 0.6 to 1.4 on each shard's own phase; e.g. a sine of 0.5 gives 1.2.
            float pulse = 1.0f + Mth.m_14031_(ageInTicks * 0.5f + basePhase[i]) * 0.4f;
            s.f_233553_ = pulse;
            s.f_233554_ = pulse;
            
            // Sway stays within 0.1 of the recorded baseRotZ; adding i offsets neighbours so they
            // do not move in step.
            s.f_104205_ = baseRotZ[i] + Mth.m_14031_(ageInTicks*0.2f + i)*0.1f;
        }

        baseGroup.f_104203_ = ageInTicks * 0.3f;
        baseGroup.f_104204_ = ageInTicks * 0.4f;
        baseGroup.f_104205_ = ageInTicks * 0.2f;
        baseHalo.f_104205_ = -ageInTicks * 0.8f;
    }

    /**
     * Empty: only renderBeamToBuffer and renderBaseToBuffer draw, each drawing one group with its
     * own color and buffer arguments.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }

    public void renderBeamToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        beamGroup.m_104306_(pose, buffer, light, overlay, r, g, b, a);
    }

    public void renderBaseToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        baseGroup.m_104306_(pose, buffer, light, overlay, r, g, b, a);
    }
}
