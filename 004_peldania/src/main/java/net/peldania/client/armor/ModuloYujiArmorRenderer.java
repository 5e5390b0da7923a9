/*
 * Renders the Modulo Yuji armor with a fixed texture instead of the texture its model derives.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.ModuloYujiArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ModuloYujiArmorRenderer extends GeoArmorRenderer<ModuloYujiArmorItem> {
    public ModuloYujiArmorRenderer() {
        super(new ModuloYujiArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(ModuloYujiArmorItem animatable) {
        // This name (itadori_modulo_hood_dark) does not follow the model's base path, so it is the
        // renderer, not the model, that decides the texture.
        return new ResourceLocation("anomalies_jjk", "textures/armor/itadori_modulo_hood_dark.png");
    }

    @Override
    public RenderType getRenderType(ModuloYujiArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // The texture argument is ignored, so the render type always uses the file returned above.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
