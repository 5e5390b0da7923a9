/*
 * Defines a GeckoLib-animated armor item that never takes durability damage and adds two lines to
 * its tooltip. Client rendering goes through an IClientItemExtensions whose renderers are chosen
 * by armorId and created on first use. A single controller loops an idle animation, and its state
 * is kept in the instance cache.
 */
package net.velrito.item.armor;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.velrito.client.armor.RingsArmorRenderer;
import net.velrito.client.renderer.item.RingsArmorItemRenderer;
import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShinkaAnomalousArmorItem extends ArmorItem implements GeoItem {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Decides which renderers initializeClient builds. Only "rings_armor" has any, so any other id
	 * renders with the vanilla model and has no custom item renderer.
	 */
	private final String armorId;

	public ShinkaAnomalousArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties, String armorId) {
		super(material, type, properties);
		this.armorId = armorId;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {

			private GeoArmorRenderer<?> renderer;
			private RingsArmorItemRenderer itemRenderer;

			@Override
			public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
				// The renderer is built on the first call and reused on every later call to this
				// extension instance. prepForRender still runs each time to give the shared
				// renderer the current entity, stack, slot and base model.
				if (this.renderer == null) {
					if (armorId.equals("rings_armor")) {
						this.renderer = new RingsArmorRenderer();
					}
				}
				if (this.renderer != null) {
					this.renderer.prepForRender(livingEntity, itemStack, equipmentSlot, original);
					return this.renderer;
				}
				// Reached only when armorId has no renderer, so the unmodified vanilla model is
				// used.
				return original;
			}

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (this.itemRenderer == null) {
					if (armorId.equals("rings_armor")) {
						this.itemRenderer = new RingsArmorItemRenderer();
					}
				}
				// Returns null when armorId is not "rings_armor".
				return this.itemRenderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 switches instantly, and setAndContinue keeps the idle loop
		// playing every frame with no condition.
		controllers.add(new AnimationController<>(this, "controller", 0, event -> event.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	// --- SISTEMA DE DURABILIDAD INFINITA ---

	// Evita que se dañe
	@Override
	public boolean isDamageable(ItemStack stack) {
		return false;
	}

	/**
	 * Together with isDamageable, getDamage and the empty setDamage, these overrides keep every
	 * stack at zero damage however it is used.
	 */
	@Override
	public boolean m_41465_() {
		return false;
	}

	// Siempre que le pregunten el daño, devuelve 0
	@Override
	public int getDamage(ItemStack stack) {
		return 0;
	}

	// Si intentan ponerle daño, lo ignoramos completamente
	@Override
	public void setDamage(ItemStack stack, int damage) {
	}

	// --- TEXTO DE TOOLTIP (DESCRIPCIÓN) ---
	@Override
	public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
		// The parent's tooltip lines come first, and the two fixed white lines are added after
		// them.
		super.m_7373_(itemstack, level, list, flag);

		// Jerarquía y una pequeña descripción
		list.add(Component.m_237113_("Special Grade Cursed Tool").m_130940_(ChatFormatting.WHITE));
		list.add(Component.m_237113_("A ring of supreme defensive power.").m_130940_(ChatFormatting.WHITE));
	}
}
