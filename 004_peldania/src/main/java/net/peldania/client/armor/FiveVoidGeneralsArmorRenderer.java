/*
 * Renders the Five Void Generals armor through its model and names the same texture file the model
 * does.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.FiveVoidGeneralsArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class FiveVoidGeneralsArmorRenderer extends GeoArmorRenderer<FiveVoidGeneralsArmorItem> {

    public FiveVoidGeneralsArmorRenderer() {
        super(new FiveVoidGeneralsArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(FiveVoidGeneralsArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/five_void_generals.png");
    }

    @Override
    public RenderType getRenderType(FiveVoidGeneralsArmorItem animatable, ResourceLocation texture,
            MultiBufferSource bufferSource, float partialTick) {
        // The render type is built from getTextureLocation, not from the texture argument, so this
        // override and getTextureLocation have to change together.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
