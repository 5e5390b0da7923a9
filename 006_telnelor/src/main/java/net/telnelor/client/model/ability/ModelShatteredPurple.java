/*
 * Entity model of 35 seeded-random thin plates scattered around a small core cube, each spinning
 * and pulsing on its own. createBodyLayer builds the geometry with seed 99, and the constructor
 * collects the plates and records their baked rotations. m_6973_ adds time-based rotation and a
 * pulse on top of those values, and m_7695_ then draws the core with all its children.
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

public class ModelShatteredPurple<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("anomalies", "shattered_purple"), "main");
    
    /**
     * Holds the core part, not the mesh root; every shard is its child, so the core's motion
     * carries them all.
     */
    private final ModelPart root;
    private final List<ModelPart> shards = new ArrayList<>();
    private final float[] baseRotX, baseRotY, baseRotZ;

    public ModelShatteredPurple(ModelPart root) {
        this.root = root.m_171324_("core");

        // Missing names are skipped, so the rotation arrays match the shards found.
        for(int i=0; i<35; i++) {
            if(this.root.m_233562_("shard_"+i)) shards.add(this.root.m_171324_("shard_"+i));
        }

        baseRotX = new float[shards.size()]; baseRotY = new float[shards.size()]; baseRotZ = new float[shards.size()];
        for(int i=0; i<shards.size(); i++) {
            baseRotX[i] = shards.get(i).f_104203_; 
            baseRotY[i] = shards.get(i).f_104204_; 
            baseRotZ[i] = shards.get(i).f_104205_;
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        
        PartDefinition core = root.m_171599_("core", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-1, -1, -1, 2, 2, 2), PartPose.m_171419_(0, 24, 0));

        Random r = new Random(99);
        for(int i=0; i<35; i++) {
            float angleX = r.nextFloat() * (float)Math.PI * 2;
            float angleY = r.nextFloat() * (float)Math.PI * 2;
            float angleZ = r.nextFloat() * (float)Math.PI * 2;

            float w = 3.0f + r.nextFloat() * 7.0f;
            float h = 3.0f + r.nextFloat() * 7.0f;
            // Width and height range 3 to 10 and depth 0.2 to 1.7, giving thin plates.
            float d = 0.2f + r.nextFloat() * 1.5f; 

            // Each plate starts 4 to 12 units along its own depth axis, so the random rotation
            // about the core's origin scatters plates on a shell around it.
            float dist = 4.0f + r.nextFloat() * 8.0f;

            core.m_171599_("shard_"+i,
                    CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-w/2, -h/2, dist, w, h, d),
                    PartPose.m_171423_(0, 0, 0, angleX, angleY, angleZ));
        }
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for(int i=0; i<shards.size(); i++) {
            ModelPart s = shards.get(i);
            
            // Signs follow the index: shard 0 gets 0.1, 0.15, -0.1 and shard 1 gets -0.1, -0.15,
            // 0.1, so neighbours turn opposite ways.
            float speedX = (i%2==0 ? 0.1f : -0.1f);
            float speedY = (i%3==0 ? 0.15f : -0.15f);
            float speedZ = (i%2!=0 ? 0.1f : -0.1f);

            s.f_104203_ = baseRotX[i] + ageInTicks * speedX;
            s.f_104204_ = baseRotY[i] + ageInTicks * speedY;
            s.f_104205_ = baseRotZ[i] + ageInTicks * speedZ;
            // The pulse spans 0.7 to 1.3; adding i offsets each shard's phase.
            float pulse = 1.0f + Mth.m_14031_(ageInTicks * 0.25f + i) * 0.3f;
            s.f_233553_ = pulse; s.f_233554_ = pulse; s.f_233555_ = pulse;
        }
        // The core's fields advance 0.05 and 0.08 per tick and apply on top of every shard's own
        // motion.
        root.f_104203_ = ageInTicks * 0.05f;
        root.f_104204_ = ageInTicks * 0.08f;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
