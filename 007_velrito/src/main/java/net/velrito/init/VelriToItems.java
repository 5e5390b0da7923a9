/*
 * Registers two spawn eggs and one cosmetic chestplate on an item deferred register, and
 * register(IEventBus) attaches that register to the mod bus. The eggs are given the entity
 * RegistryObjects from VelriToEntities themselves, not their resolved values.
 */
package net.velrito.init;

import net.velrito.item.armor.ShinkaAnomalousArmorItem;
import net.telnelor.api.item.CosmeticArmorMaterial;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VelriToItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "anomalies_shinka");

	// --- HUEVOS DE GENERACIÓN ---
	public static final RegistryObject<Item> KAIHO_SHINKA_SPAWN_EGG = REGISTRY.register("kaiho_shinka_spawn_egg", () -> new ForgeSpawnEggItem(VelriToEntities.KAIHO_SHINKA, -1, -1, new Item.Properties()));
	/**
	 * The RINGS_ARMOR entry below passes "rings_armor" as its armorId. ShinkaAnomalousArmorItem
	 * builds renderers only for that exact string, so the registry name and the id must stay in
	 * step.
	 */
	public static final RegistryObject<Item> KOSEI_SHINKA_SPAWN_EGG = REGISTRY.register("kosei_shinka_spawn_egg", () -> new ForgeSpawnEggItem(VelriToEntities.KOSEI_SHINKA, -1, -1, new Item.Properties()));

	// --- PIEZA COSMÉTICA ---
	public static final RegistryObject<Item> RINGS_ARMOR = REGISTRY.register("rings_armor",
			() -> new ShinkaAnomalousArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "rings_armor"));

	public static void register(IEventBus eventBus) {
		REGISTRY.register(eventBus);
	}
}
