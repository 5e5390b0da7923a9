/*
 * Supplies GeckoLib resource paths for the rings armor. It picks a slim or a default geometry file
 * from the skin model recorded in the client's player info for the wearing player. Texture and
 * animation paths are fixed, and any case where the wearer or its player info cannot be found
 * falls back to the default geometry.
 */
package net.velrito.client.armor;

import net.velrito.item.armor.ShinkaAnomalousArmorItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class TranscendenceRingsModel extends DefaultedItemGeoModel<ShinkaAnomalousArmorItem> {
    public TranscendenceRingsModel() {
        super(new ResourceLocation("anomalies_shinka", "armor/rings_armor"));
    }

    @Override
    public ResourceLocation getModelResource(net.velrito.item.armor.ShinkaAnomalousArmorItem animatable, software.bernie.geckolib.renderer.GeoRenderer<net.velrito.item.armor.ShinkaAnomalousArmorItem> renderer) {
        // Only an armor renderer exposes the wearer, and only a Player wearer is checked. Every
        // other case reaches the default path below.
        if (renderer instanceof GeoArmorRenderer<?> armorRenderer) {
            Entity currentEntity = armorRenderer.getCurrentEntity();
            if (currentEntity instanceof Player player) {
                if (isSlimSkin(player.m_20148_())) {
                    return new ResourceLocation("anomalies_shinka", "geo/item/armor/slim_rings_armor.geo.json");
                }
            }
        }
        return new ResourceLocation("anomalies_shinka", "geo/item/armor/rings_armor.geo.json");
    }

    private boolean isSlimSkin(java.util.UUID uuid) {
        // Returns false before the lookup when m_91403_() is null, so the wide model is used.
        if (net.minecraft.client.Minecraft.m_91087_().m_91403_() == null) return false;
        net.minecraft.client.multiplayer.PlayerInfo info = net.minecraft.client.Minecraft.m_91087_().m_91403_().m_104949_(uuid);
        // Only an exact "slim" value selects the slim geometry. A null info or any other value
        // means default.
        return info != null && "slim".equals(info.m_105336_());
    }

    @Override
    public ResourceLocation getTextureResource(net.velrito.item.armor.ShinkaAnomalousArmorItem animatable) {
        // Same texture path that RingsArmorRenderer.getTextureLocation returns.
        return new ResourceLocation("anomalies_shinka", "textures/models/armor/rings_armor.png");
    }

    @Override
    public ResourceLocation getAnimationResource(net.velrito.item.armor.ShinkaAnomalousArmorItem animatable) {
        return new ResourceLocation("anomalies_shinka", "animations/item/armor/rings_armor.animation.json");
    }
}
