/*
 * Renders the Uraume Heian armor with a fixed texture file named after the same clothes as its
 * model's base path.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.UraumeHeianArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class UraumeHeianArmorRenderer extends GeoArmorRenderer<UraumeHeianArmorItem> {
    public UraumeHeianArmorRenderer() {
        super(new UraumeHeianArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(UraumeHeianArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/uraume_heian_clothes.png");
    }

    @Override
    public RenderType getRenderType(UraumeHeianArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // The render type is tied to getTextureLocation and ignores the texture argument, so both
        // must be changed together.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
