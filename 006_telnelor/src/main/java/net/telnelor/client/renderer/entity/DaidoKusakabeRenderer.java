/*
 * Renders this mob with the player geometry and animation from jjclibrary. Armor and held-item
 * layers are added on top so equipment shows on the shared body.
 */
package net.telnelor.client.renderer.entity;

import net.telnelor.api.entity.AnomalousGeoRenderer;
import net.telnelor.api.entity.UniversalAnomalousModel;
import net.telnelor.client.renderer.entity.layer.AnomalousArmorLayer;
import net.telnelor.client.renderer.entity.layer.AnomalousItemLayer;
import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class DaidoKusakabeRenderer extends AnomalousGeoRenderer<DaidoKusakabeEntity> {

	public DaidoKusakabeRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new UniversalAnomalousModel<>("jjclibrary", "player", "jjclibrary", "player"));
		this.addRenderLayer(new AnomalousArmorLayer<>(this));
		this.addRenderLayer(new AnomalousItemLayer<>(this));
	}
}
