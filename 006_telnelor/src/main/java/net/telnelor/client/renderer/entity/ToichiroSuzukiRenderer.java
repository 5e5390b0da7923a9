/*
 * Draws the Toichiro Suzuki entity through the shared anomalous GeckoLib renderer with armor and
 * held-item layers and no overrides. Its model gets the same four strings as
 * KeijiMogamiRenderer's, jjclibrary and player twice, so both entities are built from identical
 * model arguments.
 */
package net.telnelor.client.renderer.entity;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.ToichiroSuzukiEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class ToichiroSuzukiRenderer extends AnomalousGeoRenderer<ToichiroSuzukiEntity> {

    public ToichiroSuzukiRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UniversalAnomalousModel<>("jjclibrary", "player", "jjclibrary", "player"));
        addRenderLayer(new AnomalousArmorLayer<>(this));
        addRenderLayer(new AnomalousItemLayer<>(this));
    }
}
