/*
 * Defines a GeckoLib-animated armor item whose durability reads as zero. Its client model comes
 * from a renderer created on demand. The constructor stores armorId. On the client,
 * initializeClient registers one extension whose getHumanoidArmorModel builds the renderer on the
 * first matching call, then prepares and returns it on every call. A single controller loops the
 * idle clip, with state kept in a cache created along with the item.
 */
package net.peldania.item.armor;

import java.util.function.Consumer;

import net.peldania.client.armor.ModuloYujiArmorRenderer;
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

/**
 * Cosmetic armor piece for Modulo Yuji's clothes, drawn with a GeckoLib model. Only the armorId "modulo_yuji_clothes" gets
 * the custom renderer; any other id renders with the model passed in.
 */
public class ModuloYujiArmorItem extends ArmorItem implements GeoItem {
    /**
     * Created with the item and returned by getAnimatableInstanceCache, so every stack of this
     * item shares it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Compared against the literal "modulo_yuji_clothes" when the client asks for a model.
     */
    private final String armorId;

    public ModuloYujiArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties, String armorId) {
        super(material, type, properties);
        this.armorId = armorId;
    }

    /**
     * Together with the damage overrides below, the piece never loses durability.
     */
    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    /**
     * Ignores the stack and reports 0, so stored damage always reads as zero.
     */
    @Override
    public int getDamage(ItemStack stack) {
        return 0;
    }

    /**
     * Discards its argument: setDamage(stack, 5) still leaves getDamage at 0.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {}

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Stays null until the first call with a matching armorId, then is reused.
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Built once per extension instance and re-prepared for each entity, stack and slot.
                if (this.renderer == null && armorId.equals("modulo_yuji_clothes"))
                    this.renderer = new ModuloYujiArmorRenderer();
                // For a mismatched id the renderer stays null, so the equals check reruns and the
                // passed model returns on every call.
                if (this.renderer != null) {
                    // Receives this call's entity, stack, slot and base model before being
                    // returned, so the one renderer reflects the current wearer.
                    this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                    return this.renderer;
                }
                return original;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller name and transition time 0 are fixed, and the looped clip name embeds the
        // same id the renderer checks.
        controllers.add(new AnimationController<>(this, "controller", 0,
                event -> event.setAndContinue(RawAnimation.begin().thenLoop("animation.modulo_yuji_clothes.idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
