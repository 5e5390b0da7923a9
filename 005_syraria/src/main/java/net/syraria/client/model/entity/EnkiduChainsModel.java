/*
 * GeckoLib model for the chains entity. The constructor gives the "enkidu_chains" base name for
 * the defaulted asset paths. The texture and animation file are both named explicitly. The render
 * type is built from whichever texture the renderer supplies, not left to the base class.
 */
package net.syraria.client.model.entity;

import net.syraria.entity.skill.EnkiduChainsEntity;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class EnkiduChainsModel extends DefaultedEntityGeoModel<EnkiduChainsEntity> {
    public EnkiduChainsModel() {
        super(new ResourceLocation("anomalies_fate", "enkidu_chains"));
    }

    @Override
    public ResourceLocation getTextureResource(EnkiduChainsEntity animatable) {
        return new ResourceLocation("anomalies_fate", "textures/entity/enkidu_chain.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EnkiduChainsEntity animatable) {
        // Points explicitly at the animation file instead of the path derived from the base name.
        return new ResourceLocation("anomalies_fate", "animations/entity/enkidu_chains.animation.json");
    }

    @Override
    public RenderType getRenderType(EnkiduChainsEntity animatable, net.minecraft.resources.ResourceLocation texture) {
        // Uses the texture handed in by the renderer, so the render type follows any texture the
        // caller passes.
        return RenderType.m_110458_(texture);
    }
}
