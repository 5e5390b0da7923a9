package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.syraria.client.model.entity.BabylonStorageGateModel;
import net.syraria.client.render.AnomaliesMobsRenderTypes;
import net.syraria.client.render.AnomaliesMobsShaders;
import net.syraria.entity.BabylonStorageGateEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * BabylonStorageGateRenderer — mengatur visual dari Babylon gate.
 *
 * Cara kerja:
 *   1. Sembunyikan bone "gate" dan "weapon" di model
 *   2. Render mesh vortex dengan shader Babylon pada posisi bone "gate"
 *   3. Model dinaikkan setengah tinggi entitas
 */
public class BabylonStorageGateRenderer
        extends GeoEntityRenderer<BabylonStorageGateEntity> {

    public BabylonStorageGateRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BabylonStorageGateModel());

        // ── Reality Marble Overlay ─────────────
        this.addRenderLayer(new GeoRenderLayer<BabylonStorageGateEntity>(this) {
            @Override
            public void renderForBone(PoseStack poseStack, BabylonStorageGateEntity animatable,
                                      GeoBone bone, RenderType renderType,
                                      MultiBufferSource bufferSource, VertexConsumer buffer,
                                      float partialTick, int packedLight, int packedOverlay) {

                // Only the gate bone draws the vortex; the other bones pass through this layer
                // untouched.
                if (bone.getName().equals("gate")) {
                    // Skala mesh
                    float size = 1.5f;

                    // renderRand is added to the tick so that different gates do not animate in
                    // sync.
                    float tick = (animatable.f_19797_ + animatable.renderRand);
                    // The wrapped tick plus partialTick over 24000 stays in [0, 1); for example
                    // tick 30000 with partial 0.5 gives 6000.5 / 24000 ≈ 0.25.
                    float gameTime = (tick % 24000.0f + partialTick) / 24000.0f;

                    // Pasang nilai GameTime ke shader instance yang terdaftar
                    if (AnomaliesMobsShaders.BABYLON.getInstance().get() != null) {
                        AnomaliesMobsShaders.BABYLON.getInstance().get()
                                .m_173356_("GameTime").m_5985_(gameTime);
                    }

                    // Warna cream, alpha = 1.0f
                    Vector4f color = new Vector4f(0.945098f, 0.960784f, 0.70196f, 1.0f);

                    // Must use BABYLON_RENDER so that the BABYLON shader whose GameTime was just
                    // set is the one drawing.
                    VertexConsumer marbleConsumer = bufferSource.m_6299_(AnomaliesMobsRenderTypes.BABYLON_RENDER);
                    
                    // Render 3D Concentric Mesh Effect pada transform bone "gate".
                    Matrix4f mat = poseStack.m_85850_().m_252922_();
                    // A negative offset pushes the whole vortex slightly behind the bone plane.
                    float gateZ = -0.05f;
                    BabylonGateMesh.render(mat, marbleConsumer, size, gateZ, color, packedLight);
                }
            }
        });
    }

    /**
     * The translation happens before super.preRender, so every bone and layer inherits the offset.
     */
    @Override
    public void preRender(PoseStack poseStack, BabylonStorageGateEntity animatable,
                           BakedGeoModel model, MultiBufferSource bufferSource,
                           VertexConsumer buffer, boolean isReRender, float partialTick,
                           int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Naikkan model setengah tinggi entitas agar berada di tengah hitbox.
        poseStack.m_85837_(0, animatable.m_20206_() * 0.5, 0);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                         partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Sembunyikan bone "gate" dan "weapon" — hanya efek shader yang dipakai
        model.getBone("gate").ifPresent(bone -> bone.setHidden(true));
        model.getBone("weapon").ifPresent(bone -> bone.setHidden(true));
    }
}
