/*
 * Armour item that never takes damage and is drawn by a GeckoLib renderer chosen from its outfit
 * id, looping an "idle" animation. The client extension creates that renderer on the first model
 * request, prepares it with the wearer, stack, slot and original model on every request, and
 * returns it. An outfit id outside the three known ones leaves the vanilla model in place.
 * GeckoLib reads the animation state through the instance cache and the controller registered
 * here.
 */
package net.evvero.item.armor;

import java.util.function.Consumer;

import net.evvero.client.armor.KeijiClothesRenderer;
import net.evvero.client.armor.RikasClothesRenderer;
import net.evvero.client.armor.ToichiroClothesRenderer;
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
 * Cosmetic clothing piece with a GeckoLib model. The outfit id picks the renderer; it matches the
 * renderers' asset path "armor/<outfit>".
 */
public class AnomalousArmorItem extends ArmorItem implements GeoItem {
    /**
     * Each item instance has its own cache; getAnimatableInstanceCache hands this same object back
     * to GeckoLib.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Only "rikas_clothes", "keiji_clothes" and "toichiro_clothes" pick a renderer in the switch
     * below; any other id keeps the vanilla model.
     */
    private final String outfitId;

    public AnomalousArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties, String outfitId) {
        super(material, type, properties);
        this.outfitId = outfitId;
    }

    /**
     * Together with the damage overrides below, clothing never loses durability.
     */
    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Returning false means the stack is not treated as damageable at all.
        return false;
    }

    @Override
    public int getDamage(ItemStack stack) {
        // Every stack reports zero damage, whatever its tag holds.
        return 0;
    }

    @Override
    public void setDamage(ItemStack stack, int damage) {}

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // One extension object exists per item, so its renderer field is shared by every stack of
        // that item.
        consumer.accept(new IClientItemExtensions() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                // Built lazily, so no client class is created until the piece is first drawn.
                if (this.renderer == null) {
                    switch (outfitId) {
                        case "rikas_clothes" -> this.renderer = new RikasClothesRenderer();
                        case "keiji_clothes" -> this.renderer = new KeijiClothesRenderer();
                        case "toichiro_clothes" -> this.renderer = new ToichiroClothesRenderer();
                        // An unknown id leaves the renderer null, so the switch runs again on each
                        // later call and the original model is returned.
                        default -> { }
                    }
                }
                if (this.renderer != null) {
                    // One renderer is shared by every wearer and slot, so it is prepared each call.
                    this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
                    return this.renderer;
                }
                // The model passed in comes back unchanged for an outfit with no renderer.
                return original;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends over 0 ticks and, on every animation tick, sets the looping "idle"
        // clip and keeps playing.
        controllers.add(new AnimationController<>(this, "controller", 0,
                event -> event.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
