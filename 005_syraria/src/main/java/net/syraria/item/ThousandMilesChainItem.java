/*
 * Declares a plain item with no use of its own that GeckoLib animates through a per-item instance
 * cache. On the client its renderer is handed to Forge through the client item extensions and is
 * built lazily on the first request. Because it registers no animation controllers, the model
 * plays no animations.
 */
package net.syraria.item;

import java.util.function.Consumer;

import net.syraria.client.renderer.item.ThousandMilesChainRenderer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Thousand Miles Chain, drawn by its GeckoLib model with the Enkidu chain texture. No use of
 * its own is known.
 */
public class ThousandMilesChainItem extends Item implements GeoItem {
    /**
     * GeckoLib keeps this item's animation state in this cache, built once for each item instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ThousandMilesChainItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ThousandMilesChainRenderer renderer;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request rather than at item construction, so the renderer
                // class is only loaded when a client asks for it.
                if (renderer == null) renderer = new ThousandMilesChainRenderer();
                return renderer;
            }
        });
    }

    /**
     * No controllers are registered, so the model plays no animations.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
