/*
 * Defines a GeckoLib-animated armor piece that keeps no durability damage and draws through a
 * custom renderer picked by an id string. m_41465_ and isDamageable return false, getDamage
 * returns 0 and setDamage ignores its input, which together hold damage at 0. On the client, the
 * armor model hook creates a CalamityArmorRenderer only when armorId is calamity_armor; otherwise
 * it hands back the incoming model.
 */
package net.peldania.item.armor;

import java.util.function.Consumer;

import net.peldania.client.armor.CalamityArmorRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CalamityArmorItem extends ArmorItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Used only by initializeClient; only the exact value calamity_armor leads to a custom
     * renderer.
     */
    private final String armorId;

    public CalamityArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties, String armorId) {
        super(material, type, properties);
        this.armorId = armorId;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public int getDamage(ItemStack stack) {
        return 0;
    }

    /**
     * Ignores every write, so the damage stays at the 0 that getDamage always returns.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {}

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // With any other armorId nothing is assigned, so every call repeats this test and
                // falls through to return original.
                if (this.renderer == null) {
                    if (armorId.equals("calamity_armor")) {
                        this.renderer = new CalamityArmorRenderer();
                    }
                }
                if (this.renderer != null) {
                    // Called each time before returning the shared renderer, so it is bound to the
                    // current entity, stack and slot instead of those from an earlier call.
                    this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                    return this.renderer;
                }
                return original;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The looping animation name is fixed as animation.calamity_armor.idle for every instance,
        // independent of armorId.
        controllers.add(new AnimationController<>(this, "controller", 0,
                event -> event.setAndContinue(RawAnimation.begin().thenLoop("animation.calamity_armor.idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
