/*
 * Draws a second, additive pass of the armor model with a separate light texture, scaling its
 * alpha by a guard value stored in the wearer's persistent data. The current and previous tick
 * counts are blended across partialTick so the glow changes smoothly between ticks. The pass is
 * skipped when no wearing entity is known.
 */
package net.velrito.client.armor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.velrito.item.armor.ShinkaAnomalousArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;

public class RingsGlowLayer extends GeoRenderLayer<ShinkaAnomalousArmorItem> {

    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("anomalies_shinka", "textures/models/armor/rings_armor_light.png");

    public RingsGlowLayer(GeoRenderer<ShinkaAnomalousArmorItem> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, ShinkaAnomalousArmorItem animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        Entity wearer = null;
        // Only an armor renderer exposes the wearer. With any other renderer, wearer stays null
        // and nothing is drawn.
        if (this.getRenderer() instanceof GeoArmorRenderer<?> armorRenderer) {
            wearer = armorRenderer.getCurrentEntity();
        }
        if (wearer != null) {
            // Glow brightens with the interpolated guard tick counter stored on the wearer
            float currentTicks = wearer.getPersistentData().m_128451_("RingsGlowTicks");
            float prevTicks = wearer.getPersistentData().m_128451_("PrevRingsGlowTicks");
            // Linear interpolation between the previous and current counts, divided by 10. For
            // example, previous 4, current 6 and partialTick 0.5 give 5 / 10 = 0.5.
            float guardStrength = (prevTicks + (currentTicks - prevTicks) * partialTick) / 10.0F;
            // Maps strength onto alpha starting at 0.4: 0 gives 0.4, 0.5 gives 0.7 and 1 gives
            // 1.0. The code does not clamp, so counts above 10 yield alpha above 1.
            float intensity = 0.4F + guardStrength * 0.6F;
            net.minecraft.client.renderer.RenderType glowRenderType = LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE.applyAndCache(RenderTypeToken.createCachedToken(GLOW_TEXTURE));
            // A fixed light value is passed instead of packedLight, so scene lighting does not dim
            // the glow. The tint stays white and only the alpha varies.
            this.getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowRenderType, bufferSource.m_6299_(glowRenderType), partialTick, 15728640, packedOverlay, 1.0F, 1.0F, 1.0F, intensity);
        }
    }
}
