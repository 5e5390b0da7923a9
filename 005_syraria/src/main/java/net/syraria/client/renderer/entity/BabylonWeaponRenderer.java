/*
 * Draws a summoned weapon entity as a GeckoLib model plus two extra passes: a glowing gate mesh
 * with an optional spinning tear quad behind it, and the held item drawn on the "weapon" bone.
 * preRender runs first on each frame. It orients the model, hides the gate bone, computes a
 * view-space clip plane into a shared field, and draws the flight trail. The item layer later
 * reads that field to swap item render types for clipped variants while the gate is showing.
 */
package net.syraria.client.renderer.entity;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import javax.annotation.Nullable;

import net.syraria.client.model.entity.BabylonWeaponModel;
import net.syraria.client.render.AnomaliesMobsRenderTypes;
import net.syraria.client.render.AnomaliesMobsShaders;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.telnelor.init.AnomaliesModRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;

/**
 * Rotation is interpolated from the previous and current yaw/pitch, both here and in preRender, so
 * the model and the clip plane share one orientation.
 */
public class BabylonWeaponRenderer extends GeoEntityRenderer<BabylonWeaponEntity> {
    /**
     * Written only by preRender on non-rerender passes and read by the item layer's buffer
     * wrapper; null means no clipping this frame.
     */
    private Vector4f viewSpaceClipPlane = null;

    public BabylonWeaponRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BabylonWeaponModel());
        this.addRenderLayer(new GeoRenderLayer<BabylonWeaponEntity>(this) {
            @Override
            public void renderForBone(PoseStack poseStack, BabylonWeaponEntity animatable,
                                      GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
                                      VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {

                // Only the bone named "gate" triggers this pass, and only while preparing,
                // despawning or in the summon state.
                if (bone.getName().equals("gate") && (animatable.isPreparing() || animatable.despawning() || animatable.isEaSummon())) {
                    float size = 1.5f;

                    // A per-entity random offset is added to the age so that several gates do not
                    // pulse in step.
                    float tick = animatable.f_19797_ + animatable.renderRand;
                    // Wraps every 24000 ticks; e.g. tick 24100 with partialTick 0.5 gives (100 +
                    // 0.5) / 24000 ≈ 0.0042.
                    float gameTime = ((tick % 24000) + partialTick) / 24000f;
                    // The shader uniform is set only when the shader instance has loaded; drawing
                    // still goes ahead otherwise.
                    if (AnomaliesMobsShaders.BABYLON.getInstance().get() != null) {
                        AnomaliesMobsShaders.BABYLON.getInstance().get().m_173356_("GameTime").m_5985_(gameTime);
                    }
                    Vector4f color = new Vector4f(241/255f, 245/255f, 179/255f, 1.0f);

                    VertexConsumer consumer = bufferSource.m_6299_(AnomaliesMobsRenderTypes.BABYLON_RENDER);
                    Matrix4f mat = poseStack.m_85850_().m_252922_();
                    // The gate sits slightly behind the bone origin on Z, and the tear below is
                    // offset a further 0.25 behind it.
                    float gateZ = -0.05f;
                    BabylonGateMesh.render(mat, consumer, size, gateZ, color, packedLight);


                    if (animatable.isEaSummon()) {
                        float progress = 1.0f;
                        float alpha = 1.0f; // default for weapon not despawning

                        // Preparing grows over the first 40 ticks of age (tick 20 gives 0.5);
                        // despawning drives both size and alpha from one value, so the tear
                        // shrinks while it fades.
                        if (animatable.isPreparing()) {
                            // Expanding animation
                            progress = Math.min(1.0f, animatable.f_19797_ / 40.0f);
                            alpha = progress;
                        } else if (animatable.despawning()) {
                            // Shrinking and fading animation
                            alpha = Math.max(0, 1.0f - animatable.despawnProgress());
                            progress = alpha;
                        }

                        // Nearly invisible tears are skipped to avoid an empty draw.
                        if (alpha > 0.01f) {
                            // Cubic-out eased scale from 1 at progress 0 up to 4.5 at progress 1,
                            // so the unit quad spans up to 9 units.
                            float tearSize = 1.0f + Easing.CUBIC_OUT.ease(progress, 0f, 1f, 1f) * 3.5f;

                            if (AnomaliesMobsShaders.REALITY_TEAR.getInstance().get() != null) {
                                AnomaliesMobsShaders.REALITY_TEAR.getInstance().get().m_173356_("GameTime").m_5985_(gameTime);
                            }

                            VertexConsumer tearConsumer = bufferSource.m_6299_(AnomaliesMobsRenderTypes.REALITY_TEAR_RENDER);

                            // Scale and spin apply only to the tear quad and are undone at the
                            // matching call after the four vertices, leaving the bone pose intact
                            // for later layers.
                            poseStack.m_85836_();
                            poseStack.m_85841_(tearSize, tearSize, tearSize);
                            // Spins 3 degrees per tick of offset age around the Z axis.
                            poseStack.m_252781_(Axis.f_252403_.m_252977_(tick * 3f));

                            Matrix4f tearMat = poseStack.m_85850_().m_252922_();
                            float tearZ = gateZ - 0.25f;
                            // One quad from -1 to 1 with UVs 0 to 1, white tinted by the fade
                            // alpha, emitted corner by corner around the square.
                            tearConsumer.m_252986_(tearMat, -1, -1, tearZ).m_85950_(1, 1, 1, alpha).m_7421_(0, 0).m_85969_(packedLight).m_5752_();
                            tearConsumer.m_252986_(tearMat, 1, -1, tearZ).m_85950_(1, 1, 1, alpha).m_7421_(1, 0).m_85969_(packedLight).m_5752_();
                            tearConsumer.m_252986_(tearMat, 1, 1, tearZ).m_85950_(1, 1, 1, alpha).m_7421_(1, 1).m_85969_(packedLight).m_5752_();
                            tearConsumer.m_252986_(tearMat, -1, 1, tearZ).m_85950_(1, 1, 1, alpha).m_7421_(0, 1).m_85969_(packedLight).m_5752_();

                            poseStack.m_85849_();
                        }
                    }
                }
            }
        });

        this.addRenderLayer(new BlockAndItemGeoLayer<BabylonWeaponEntity>(this) {
            @Override
            @Nullable
            protected ItemStack getStackForBone(GeoBone bone, BabylonWeaponEntity animatable) {
                // Only the "weapon" bone carries the item; an empty stack becomes null so the
                // layer draws nothing there.
                if (bone.getName().equals("weapon")) {
                    ItemStack weapon = animatable.getWeapon();
                    return weapon.m_41619_() ? null : weapon;
                }
                return null;
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, BabylonWeaponEntity animatable) {
                // No item display transform is used; all placement comes from the manual rotations
                // in renderStackForBone.
                return ItemDisplayContext.NONE;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, BabylonWeaponEntity animatable,
                                              MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // Guards both null and empty stacks before any pose change, so the pose calls stay
                // balanced.
                if (stack == null || stack.m_41619_()) return;

                poseStack.m_85836_();

                // Shake applies while pulling, or while a summon is still preparing.
                if ((animatable.isEaSummon() && animatable.isPreparing()) || animatable.isPulling()) {
                    float progress = animatable.isPulling() ? 1.0f : animatable.f_19797_ / 40.0f;
                    // Each random draw in [-0.5, 0.5) is scaled by this strength; pulling gives up
                    // to ±0.04 of offset and ±10 degrees of twist, while preparing at progress 0.5
                    // gives ±0.0125 and ±2.5 degrees.
                    float jitterStr = animatable.isPulling() ? 0.08f : 0.05f * progress;
                    poseStack.m_252880_(
                            (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * jitterStr,
                            (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * jitterStr,
                            (animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * jitterStr
                    );
                    poseStack.m_252781_(Axis.f_252403_.m_252977_((animatable.m_9236_().m_213780_().m_188501_() - 0.5f) * (animatable.isPulling() ? 20f : 10f * progress)));
                }
                // These five items are turned -90 degrees about X only; other items also get a
                // 45-degree Z turn, and one item is moved and scaled instead.
                if (stack.m_150930_(Items.f_42713_) || stack.m_150930_(net.syraria.init.Items.GRAM.get()) || stack.m_150930_(net.syraria.init.Items.DURANDAL.get()) || stack.m_150930_(net.syraria.init.Items.HARPE.get()) || stack.m_150930_(net.syraria.init.Items.CALADBOLG.get())) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                }
                else if (stack.m_150930_(net.syraria.init.Items.SWORD_OF_RUPTURE.get())) {
                    // Offset of 0.03125, -0.375, -0.5 followed by a 0.75 scale, with no rotation.
                    poseStack.m_85837_(2.0/64.0, -24.0/64.0, -8.0/16.0);
                    poseStack.m_85841_(0.75f, 0.75f, 0.75f);
                }
                else {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(45f));
                }

                // Copied into a local so the lambda captures the plane set by this frame's
                // preRender.
                Vector4f viewClip = BabylonWeaponRenderer.this.viewSpaceClipPlane;
                Vector4f goldVec = new Vector4f(241/255f, 245/255f, 179/255f, 0.9f);

                // Wraps the buffer source so that, while a clip plane exists, render types whose
                // vertex format has both checked elements are swapped for a clipped type with a
                // gold edge colour and a 0.15 parameter; any other type passes through unchanged.
                MultiBufferSource customBuffer = renderType -> {
                    if (viewClip != null) {
                        VertexFormat format = renderType.m_110508_();
                        if (format.m_86023_().contains(DefaultVertexFormat.f_85809_) && format.m_86023_().contains(DefaultVertexFormat.f_85808_))
                            return bufferSource.m_6299_(AnomaliesModRenderTypes.getClippedRendertype(renderType, viewClip, goldVec, 0.15f));
                    }
                    return bufferSource.m_6299_(renderType);
                };

                Minecraft.m_91087_().m_91291_().m_269128_(
                        stack, ItemDisplayContext.NONE, 15728880, OverlayTexture.f_118083_,
                        poseStack, customBuffer, animatable.m_9236_(), animatable.m_19879_()
                );

                if (bufferSource instanceof MultiBufferSource.BufferSource bs) {
                    bs.m_109911_();
                }

                poseStack.m_85849_();
            }
        });
    }

    @Override
    protected void applyRotations(BabylonWeaponEntity animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // The interpolated rotation subtracts 180 from yaw and then applies pitch about X.
        float yaw = Mth.m_14179_(partialTick, animatable.f_19859_, animatable.m_146908_());
        float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
    }

    @Override
    public void preRender(PoseStack poseStack, BabylonWeaponEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {

        // Raises the model by half the entity's height before the parent sets up the pose.
        poseStack.m_85837_(0.0, animatable.m_20206_() * 0.5, 0.0);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Hidden after the parent call on every pass, so the gate appears only through the render
        // layer's own mesh.
        model.getBone("gate").ifPresent(gate -> gate.setHidden(true));

        // The clip plane is rebuilt only on the main pass; re-renders keep the last value so the
        // item layer sees the same plane.
        if (!isReRender && (animatable.isPreparing() || animatable.despawning() || animatable.isEaSummon())) {
            float planeZOffset = 0.0f;
            poseStack.m_85836_();
            float yaw = Mth.m_14179_(partialTick, animatable.f_19859_, animatable.m_146908_());
            float pitch = Mth.m_14179_(partialTick, animatable.f_19860_, animatable.m_146909_());
            poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 180f));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

            // Plane with normal (0, 0, -1) at offset 0, taken under the same yaw and pitch as
            // applyRotations, so it lines up with the gate face.
            this.viewSpaceClipPlane = AnomaliesModRenderTypes.createClippingPlane(new Vector3f(0, 0, -1), planeZOffset, poseStack);
            poseStack.m_85849_();
        } else if (!isReRender) {
            this.viewSpaceClipPlane = null;
        }

        // Trail only while in flight: not preparing, not stuck, not despawning, and with at least
        // two points to join.
        if (!isReRender && !animatable.isPreparing() && !animatable.inGround && !animatable.despawning() && animatable.trailPointBuilder != null && animatable.trailPointBuilder.getTrailPoints().size() >= 2) {
            PoseStack trailStack = new PoseStack();
            Vec3 camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            // A fresh stack moved by the negative camera position, so the trail points are drawn
            // in world coordinates and not relative to the entity.
            trailStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

            VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld();
            builder.setRenderType(LodestoneRenderTypeRegistry.ADDITIVE_SOLID);

            // Width tapers linearly from 0.45 at the head to 0 at the tail.
            builder.renderTrail(
                    trailStack,
                    animatable.trailPointBuilder.getTrailPoints(),
                    f -> Mth.m_14179_(f, 0.45f, 0f),
                    f -> {
                        float progress = f;
                        float r = 1.0f;
                        float g = Mth.m_14179_(progress, 0.9f, 0.3f);
                        float b = Mth.m_14179_(progress, 0.4f, 0.0f);
                        // Alpha is (1 - f) squared; at f = 0.5 the colour is green 0.6, blue 0.2,
                        // alpha 0.25.
                        float a = Mth.m_14179_(progress, 1.0f, 0.0f) * (1.0f - progress);
                        builder.setColor(r, g, b, a);
                    }
            );
        }
    }
}
