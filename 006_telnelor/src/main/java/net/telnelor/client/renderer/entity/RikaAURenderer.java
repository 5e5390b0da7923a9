/*
 * Draws the RikaAU entity through the shared anomalous GeckoLib renderer, building its model from
 * the strings anomalies, rika_au, jjclibrary and player and adding the armor and held-item layers;
 * it has no overrides, so all other behaviour comes from the base class.
 */
package net.telnelor.client.renderer.entity;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.RikaAUEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RikaAURenderer extends AnomalousGeoRenderer<RikaAUEntity> {

    public RikaAURenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UniversalAnomalousModel<>("anomalies", "rika_au", "jjclibrary", "player"));
        addRenderLayer(new AnomalousArmorLayer<>(this));
        addRenderLayer(new AnomalousItemLayer<>(this));
    }
}
