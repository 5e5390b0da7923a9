// Stand-in for Minecraft's EntityRendererProvider (not served here): builds a renderer from the context of baked layers.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Holds only layer definitions, unlike Minecraft's context, which also carries the
     * dispatchers, renderers, resources and font.
     */
    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        public Context(Map<ModelLayerLocation, LayerDefinition> layers) { this.layers = layers; }

        public ModelPart m_174023_(ModelLayerLocation location) {
            LayerDefinition def = layers.get(location);
            if (def == null) throw new IllegalArgumentException("No model for layer " + location);
            return def.bakeRoot();
        }
    }
}
