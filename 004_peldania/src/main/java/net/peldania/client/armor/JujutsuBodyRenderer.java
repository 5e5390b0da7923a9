/*
 * Dresses the wearer in its own skin: the texture comes from the entity being drawn, not from a
 * fixed armor image. For players, getPlayerSkin reads the skin from the client's player entry, or
 * from DefaultPlayerSkin when no entry exists. For other entities, the texture is the one their
 * own entity renderer reports. Together with the body model's slim switch, the geometry and the
 * skin should line up for slim players.
 */
package net.peldania.client.armor;

import java.util.UUID;

import net.peldania.item.armor.AnomalousArmorItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class JujutsuBodyRenderer extends GeoArmorRenderer<AnomalousArmorItem>{
    public JujutsuBodyRenderer() {
        super(new JujutsuBodyModel());
    }

    @Override
    public ResourceLocation getTextureLocation(AnomalousArmorItem animatable) {
        // getCurrentEntity can be null outside an entity render, and in that case the base texture
        // is used.
        Entity entity = getCurrentEntity();
        if (entity != null) {
            if (entity instanceof Player player) {
                return getPlayerSkin(player.m_20148_());
            }
            // For non-players, the entity renderer's own texture is asked for. Any exception
            // during that lookup is swallowed and falls through to the base armor texture.
            try {
                EntityRenderer<? super Entity> renderer = Minecraft.m_91087_().m_91290_().m_114382_(entity);
                return renderer.m_5478_(entity);
            } catch (Exception ignored) {
                // fall back to the default armor texture
            }
        }
        return super.getTextureLocation(animatable);
    }

    private ResourceLocation getPlayerSkin(UUID uuid) {
        // With no m_91403_ object, a skin is still chosen from the UUID through DefaultPlayerSkin,
        // so the same player always maps to the same fallback.
        if (Minecraft.m_91087_().m_91403_() == null) {
            return DefaultPlayerSkin.m_118627_(uuid);
        }
        PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(uuid);
        // A player missing from the lookup gets the same UUID-based fallback as when m_91403_ is
        // absent.
        return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(uuid);
    }

    @Override
    public RenderType getRenderType(AnomalousArmorItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type ignores the texture argument and recomputes the wearer's skin, so the
        // entity-dependent texture is what gets bound.
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
