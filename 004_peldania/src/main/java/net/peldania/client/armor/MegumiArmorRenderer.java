/*
 * Renders the Megumi armor and names potential_man.png as its texture, the same file its model
 * names.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.MegumiArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class MegumiArmorRenderer extends GeoArmorRenderer<MegumiArmorItem> {
    public MegumiArmorRenderer() {
        super(new MegumiArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(MegumiArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/potential_man.png");
    }

    @Override
    public RenderType getRenderType(MegumiArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Binds the render type to getTextureLocation and ignores the texture argument, so the
        // fixed file above is always the one drawn.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
