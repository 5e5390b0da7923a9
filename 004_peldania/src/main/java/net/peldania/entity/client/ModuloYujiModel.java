/*
 * Maps a ModuloYujiEntity to its GeckoLib resources: the shared jjclibrary player geometry, a
 * spawn, death or default animation file, and one fixed texture.
 */
package net.peldania.entity.client;

import net.peldania.entity.mob.ModuloYujiEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ModuloYujiModel extends GeoModel<ModuloYujiEntity> {

    @Override
    public ResourceLocation getModelResource(ModuloYujiEntity object) {
        return new ResourceLocation("jjclibrary", "geo/player.geo.json");
    }

    @Override
    public ResourceLocation getAnimationResource(ModuloYujiEntity object) {
        // Spawn is checked ahead of m_21224_, so a materializing entity shows the spawn animation
        // even when m_21224_ is also true.
        if (object.isMaterializing()) {
            return new ResourceLocation("anomalies", "animations/spawn.animation.json");
        }
        if (object.m_21224_()) {
            return new ResourceLocation("anomalies", "animations/death.animation.json");
        }
        return new ResourceLocation("anomalies_jjk", "animations/heian_sukuna.animation.json");
    }

    @Override
    public ResourceLocation getTextureResource(ModuloYujiEntity object) {
        // The texture is the same in every state.
        return new ResourceLocation("anomalies_jjk", "textures/entity/itadori_yuji_modulo.png");
    }
}
