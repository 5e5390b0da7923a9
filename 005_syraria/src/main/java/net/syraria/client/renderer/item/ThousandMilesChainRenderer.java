/*
 * Renders the ThousandMilesChainItem through GeckoLib with a ThousandMilesChainModel, replacing
 * only the choice of render type.
 */
package net.syraria.client.renderer.item;

import net.syraria.client.model.item.ThousandMilesChainModel;
import net.syraria.item.ThousandMilesChainItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ThousandMilesChainRenderer extends GeoItemRenderer<ThousandMilesChainItem> {

    public ThousandMilesChainRenderer() {
        super(new ThousandMilesChainModel());
    }

    @Override
    public RenderType getRenderType(ThousandMilesChainItem animatable, ResourceLocation texture, 
            MultiBufferSource bufferSource, float partialTick) {
        // The texture argument is ignored; the render type is always built from getTextureLocation
        // for the animatable.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
