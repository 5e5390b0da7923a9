/*
 * A GeckoLib item that loops one idle animation and, when used, begins holding with the SPYGLASS
 * use animation. m_7203_ calls m_6672_ on every use without checking anything and returns m_19096_
 * with the held stack. m_8105_ gives 1200 for any stack, and m_5812_ always returns true.
 * Rendering goes through one lazily created MonocleRenderer, and GeckoLib gets back the cache
 * built from this instance.
 */
package net.telnelor.item;

import java.util.function.Consumer;

import net.telnelor.client.renderer.item.MonocleRenderer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MonocleItem extends Item implements GeoItem {
    // GeckoLib Cache
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MonocleItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPYGLASS; // Spyglass-style use animation
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 1200; 
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // No condition gates this call, unlike the blade, whose use depends on a weapon skill
        // starting.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public boolean m_5812_(ItemStack itemstack) {
        return true;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MonocleRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on the first request and reused after that, so each registered extension
                // holds one MonocleRenderer.
                if (renderer == null) renderer = new MonocleRenderer();
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops the idle animation continuously
        controllers.add(new AnimationController<>(this, "controller", 0, event -> {
            return event.setAndContinue(RawAnimation.begin().thenLoop("animation.monocle.idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
