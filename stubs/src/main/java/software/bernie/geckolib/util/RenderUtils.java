// Stand-in for GeckoLib's RenderUtils (not served here): only what the parts call.
package software.bernie.geckolib.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public final class RenderUtils {
    /** The GeoModel of the renderer registered for the type, or null if that renderer is not a GeckoLib one. */
    /** The GeoModel of the renderer of the entity's type (see below). */
    public static GeoModel<?> getGeoModelForEntity(Entity entity) { return getGeoModelForEntityType(entity.m_6095_()); }

    public static GeoModel<?> getGeoModelForEntityType(EntityType<?> entityType) {
        EntityRenderer<?> renderer = Minecraft.m_91087_().m_91290_().renderers.get(entityType);
        return renderer instanceof GeoRenderer<?> geoRenderer ? geoRenderer.getGeoModel() : null;
    }
}
