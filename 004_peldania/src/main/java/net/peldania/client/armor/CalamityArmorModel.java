/*
 * Supplies the GeckoLib model for the Calamity armor and swaps in a slim-armed geometry file when
 * the wearer is a player with a slim skin. getModelResource asks the armor renderer for the entity
 * it is drawing, then isSlimSkin looks up that player's UUID through the client's m_91403_ object.
 * Every other case uses the locations the defaulted model derives from its base path.
 */
package net.peldania.client.armor;

import java.util.UUID;

import net.peldania.item.armor.CalamityArmorItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

public class CalamityArmorModel extends DefaultedItemGeoModel<CalamityArmorItem> {
    public CalamityArmorModel() {
        // Base path from which the defaulted item model derives its default geo, animation and
        // texture locations.
        super(new ResourceLocation("anomalies_jjk", "armor/calamity_armor"));
    }

    @Override
    public ResourceLocation getModelResource(CalamityArmorItem animatable, GeoRenderer<CalamityArmorItem> renderer) {
        if (renderer instanceof GeoArmorRenderer<?> armorRenderer) {
            Entity currentEntity = armorRenderer.getCurrentEntity();
            // Non-player wearers, and players whose entry is missing or not marked "slim", keep
            // the default geometry.
            if (currentEntity instanceof Player player && isSlimSkin(player.m_20148_())) {
                return new ResourceLocation("anomalies_jjk", "geo/item/armor/slim_calamity_armor.geo.json");
            }
        }
        return super.getModelResource(animatable, renderer);
    }

    private boolean isSlimSkin(UUID uuid) {
        // With no m_91403_ object there is nothing to look up, so the skin counts as not slim.
        if (Minecraft.m_91087_().m_91403_() == null) return false;
        PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(uuid);
        // The constant sits on the left of equals, so a null model string gives false instead of
        // throwing.
        return info != null && "slim".equals(info.m_105336_());
    }
}
