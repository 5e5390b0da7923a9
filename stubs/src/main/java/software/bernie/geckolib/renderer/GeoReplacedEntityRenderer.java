// Stand-in for GeckoLib's GeoReplacedEntityRenderer (not served here): draws an entity through another animatable's model; no part uses one.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoReplacedEntityRenderer<E extends Entity, T extends GeoAnimatable> extends EntityRenderer<E> implements GeoRenderer<T> {
    /**
     * Only the context is taken here. GeckoLib's constructor also takes the model and the
     * animatable.
     */
    protected GeoReplacedEntityRenderer(EntityRendererProvider.Context context) { super(context); }
}
