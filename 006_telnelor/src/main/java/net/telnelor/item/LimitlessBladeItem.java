/*
 * A sword-type GeckoLib item whose durability never changes and whose charge hooks drive a weapon
 * skill. The damage hooks report zero or false, and setDamage drops whatever value it is given, so
 * stored wear cannot build up through these methods. m_7203_ asks WeaponSkillAPI to start the
 * skill and calls m_6672_ on the hand only when that succeeds; m_5551_ later passes the same stack
 * to releaseWeaponSkill. Rendering goes through a single LimitlessBladeRenderer that is created
 * the first time it is requested.
 */
package net.telnelor.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.api.weapon.WeaponSkillAPI;
import net.telnelor.client.renderer.item.LimitlessBladeRenderer;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LimitlessBladeItem extends SwordItem implements GeoItem {
    // GeckoLib Cache
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public LimitlessBladeItem() {
    // The tier, 8 and -2.4f go straight to SwordItem, and the two chained Properties calls are
    // applied to every instance this constructor builds.
    super(Tiers.NETHERITE, 8, -2.4f, new Item.Properties()
        .m_41487_(1)
        .m_41486_());
}

    // --- Infinite Durability Logic ---

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false; // Never takes damage
    }

    @Override
    public boolean m_41465_() {
        return false; // Durability cannot be depleted
    }

    @Override
    public int getDamage(ItemStack stack) {
        return 0; // Always appears at full health
    }

    @Override
    public void setDamage(ItemStack stack, int damage) {
        // Do nothing - force damage to stay at 0
    }

    // --- GeckoLib Client Renderer ---

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The anonymous extension keeps its own renderer field. The first getCustomRenderer call
        // fills it and later calls return the same object, so one LimitlessBladeRenderer exists
        // per registered extension.
        consumer.accept(new IClientItemExtensions() {
            private LimitlessBladeRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new LimitlessBladeRenderer();
                }
                return renderer;
            }
        });
    }

    // No animation controllers are registered for this item.
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // --- Charge Up Logic ---

    @Override
    public UseAnim m_6164_(ItemStack itemstack) {
        return UseAnim.BOW; // Forces the "drawing back" arm animation
    }

    /**
     * The same 72000 is returned for every stack, whatever it holds.
     */
    @Override
    public int m_8105_(ItemStack itemstack) {
        return 72000; // Allows holding the charge indefinitely
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player entity, InteractionHand hand) {
        ItemStack itemstack = entity.m_21120_(hand);
        
        // Start the weapon skill; only begin using the item if it was started.
        boolean success = WeaponSkillAPI.startWeaponSkill(world, entity, itemstack, 230004.0, 300.0);
        
        // 230004.0 and 300.0 are passed through unchanged. Only the boolean result decides between
        // calling m_6672_ with m_19096_ and returning m_19100_ without touching the hand.
        if (success) {
            entity.m_6672_(hand);
            return InteractionResultHolder.m_19096_(itemstack);
        }
        
        return InteractionResultHolder.m_19100_(itemstack);
    }

    @Override
    public void m_5551_(ItemStack itemstack, Level world, LivingEntity entity, int timeLeft) {
        // Releasing the charge releases the weapon skill
        WeaponSkillAPI.releaseWeaponSkill(world, entity, itemstack);
    }

    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        // The inherited lines are added first, so the two white lines always come after them.
        super.m_7373_(itemstack, level, list, flag);
        
        // Apply white formatting to the description only
        list.add(Component.m_237113_("Special Grade Cursed Tool").m_130940_(ChatFormatting.WHITE));
        list.add(Component.m_237113_("Fuses space-time to cut through any defense.").m_130940_(ChatFormatting.WHITE));
    }
}
