/*
 * Supplies the model for the body armor and switches to slim-armed geometry when the wearer is a
 * player with a slim skin. getModelResource takes the current entity from the armor renderer, and
 * isSlimSkin checks that player's entry through the client's m_91403_ object. Otherwise the
 * defaulted model's derived locations are used.
 */
package net.peldania.client.armor;

import java.util.UUID;

import net.peldania.item.armor.AnomalousArmorItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;

public class JujutsuBodyModel extends DefaultedItemGeoModel<AnomalousArmorItem> {
    public JujutsuBodyModel() {
        super(new ResourceLocation("anomalies_jjk", "armor/heian_body"));
    }

    @Override
    public ResourceLocation getModelResource(AnomalousArmorItem animatable, GeoRenderer<AnomalousArmorItem> renderer) {
        if (renderer instanceof GeoArmorRenderer<?> armorRenderer) {
            Entity currentEntity = armorRenderer.getCurrentEntity();
            // Only a player whose entry reports "slim" gets slim_heian_body; mobs and unknown
            // players keep the default geometry.
            if (currentEntity instanceof Player player && isSlimSkin(player.m_20148_())) {
                return new ResourceLocation("anomalies_jjk", "geo/item/armor/slim_heian_body.geo.json");
            }
        }
        return super.getModelResource(animatable, renderer);
    }

    private boolean isSlimSkin(UUID uuid) {
        // Returns false when m_91403_ is null, so a missing connection never breaks rendering.
        if (Minecraft.m_91087_().m_91403_() == null) return false;
        PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(uuid);
        // Putting the constant first makes a null value from m_105336_ count as not slim.
        return info != null && "slim".equals(info.m_105336_());
    }
}
