/*
 * Binds StandEntity to the jjclibrary player geometry and animation files and to a single stand
 * texture from the anomalies_time namespace.
 */
package net.fensazo.client.model;

import net.fensazo.entity.StandEntity;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.minecraft.resources.ResourceLocation;

public class StandEntityModel extends UniversalAnomalousModel<StandEntity> {

    public StandEntityModel() {
        // Both lambdas ignore the animatable, so every StandEntity shares the same geometry and
        // animation files.
        super(
            animatable -> new ResourceLocation("jjclibrary", "geo/player.geo.json"),
            animatable -> new ResourceLocation("jjclibrary", "animations/player.animation.json")
        );
    }

    @Override
    public ResourceLocation getTextureResource(StandEntity animatable) {
        // Default stand texture.
        return new ResourceLocation("anomalies_time", "textures/entities/stand.png");
    }
}
