/*
 * Draws the keiji_clothes armor with GeckoLib, using a model whose files are found from the
 * anomalies_clothing location armor/keiji_clothes.
 */
package net.evvero.client.armor;

import net.evvero.item.armor.AnomalousArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class KeijiClothesRenderer extends GeoArmorRenderer<AnomalousArmorItem> {
    public KeijiClothesRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("anomalies_clothing", "armor/keiji_clothes")));
    }

    @Override
    public RenderType getRenderType(AnomalousArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Ignores the texture argument and builds the render type from getTextureLocation, so the
        // model's own texture is always used.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
