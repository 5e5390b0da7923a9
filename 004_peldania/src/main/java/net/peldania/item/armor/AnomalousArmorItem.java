/*
 * Defines a GeckoLib-animated armor piece that keeps no durability damage and draws through a
 * custom renderer chosen by an id string. Four overrides together hold damage at 0: m_41465_ and
 * isDamageable return false, getDamage returns 0 and setDamage ignores its input. On the client,
 * the armor model hook builds a JujutsuBodyRenderer only when armorId is heian_body; otherwise it
 * returns the model it was given.
 */
package net.peldania.item.armor;

import java.util.function.Consumer;

import net.peldania.client.armor.JujutsuBodyRenderer;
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

public class AnomalousArmorItem extends ArmorItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Read only in initializeClient; only the exact value heian_body gets a custom renderer.
     */
    private final String armorId;

    public AnomalousArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties, String armorId) {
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
     * Discards every write, so stored damage never moves away from the 0 that getDamage reports.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {}

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // For any other armorId the renderer stays null, so this check and the equals test
                // repeat on every call and original is returned each time.
                if (this.renderer == null) {
                    if (armorId.equals("heian_body")) {
                        this.renderer = new JujutsuBodyRenderer();
                    }
                }
                if (this.renderer != null) {
                    // prepForRender runs on every call before returning, so the one renderer held
                    // by this extension draws for the current entity, stack and slot, not the
                    // previous ones.
                    this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                    return this.renderer;
                }
                return original;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Every instance loops animation.heian_body.idle, whatever armorId holds.
        controllers.add(new AnimationController<>(this, "controller", 0,
                event -> event.setAndContinue(RawAnimation.begin().thenLoop("animation.heian_body.idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
