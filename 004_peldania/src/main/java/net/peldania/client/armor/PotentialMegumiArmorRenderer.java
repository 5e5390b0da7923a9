/*
 * Renders the potential Megumi armor with potential_man.png, the same texture the Megumi renderer
 * uses.
 */
package net.peldania.client.armor;

import net.peldania.item.armor.PotentialMegumiArmorItem;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class PotentialMegumiArmorRenderer extends GeoArmorRenderer<PotentialMegumiArmorItem> {
    public PotentialMegumiArmorRenderer() {
        super(new PotentialMegumiArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(PotentialMegumiArmorItem animatable) {
        return new ResourceLocation("anomalies_jjk", "textures/armor/potential_man.png");
    }

    @Override
    public RenderType getRenderType(PotentialMegumiArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Built from getTextureLocation rather than the texture argument, so the fixed file is
        // always the one drawn.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
