/*
 * Renders the Kaiho Shinka mob through ShinkaGeoRenderer's dissolve and materialize handling. It
 * uses the jjclibrary player geometry and animation, and adds the armour layer before the
 * held-item layer.
 */
package net.velrito.client.renderer;

import net.velrito.client.model.ShinkaAnomalousModel;
import net.velrito.client.renderer.layer.ShinkaArmorLayer;
import net.velrito.entity.mob.KaihoShinkaEntity;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class KaihoShinkaRenderer extends ShinkaGeoRenderer<KaihoShinkaEntity> {
    public KaihoShinkaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ShinkaAnomalousModel<>("jjclibrary", "player", "jjclibrary", "player"));
        addRenderLayer(new ShinkaArmorLayer<>(this));
        addRenderLayer((GeoRenderLayer) new AnomalousItemLayer(this));
    }
}
