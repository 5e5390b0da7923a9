/*
 * Draws the Calamity armor with its model and picks one of two textures depending on whether the
 * client's player has the terrified effect.
 */
package net.peldania.client.armor;

import net.peldania.init.MobPotionsInit;
import net.peldania.item.armor.CalamityArmorItem;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class CalamityArmorRenderer extends GeoArmorRenderer<CalamityArmorItem> {
    public CalamityArmorRenderer() {
        super(new CalamityArmorModel());
    }

    @Override
    public ResourceLocation getTextureLocation(CalamityArmorItem animatable) {
        // The check reads f_91074_ on the client instance rather than the wearer, so every
        // Calamity armor on screen switches together. A null f_91074_ keeps the normal texture.
        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_21023_(MobPotionsInit.TERRIFIED.get())) {
            return new ResourceLocation("anomalies_jjk", "textures/armor/calamity_armor_terrified.png");
        }
        return new ResourceLocation("anomalies_jjk", "textures/armor/calamity_armor.png");
    }
}
