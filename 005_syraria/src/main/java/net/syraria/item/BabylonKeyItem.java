package net.syraria.item;

import java.util.function.Consumer;

import net.syraria.client.renderer.item.BabylonKeyRenderer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The key to the Gate of Babylon: Ea is summoned only while one is held, and the Ea hand-off
 * consumes one. It has no use of its own; the GeckoLib model draws it.
 */
public class BabylonKeyItem extends Item implements GeoItem {
    /**
     * Made once per item instance and handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BabylonKeyItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer lives in this one extensions object, so every stack of the item shares it.
        consumer.accept(new IClientItemExtensions() {
            private BabylonKeyRenderer renderer;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on first use, so client classes are not loaded with the item.
                if (renderer == null) renderer = new BabylonKeyRenderer();
                return renderer;
            }
        });
    }

    /**
     * With no controllers registered, the model plays no animation.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
