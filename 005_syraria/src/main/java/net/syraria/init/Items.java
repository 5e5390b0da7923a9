/*
 * Registers the mod's items under anomalies_fate. These are a spawn egg tied to the Gilgamesh
 * entity type, custom treasure and chain items, four UnbreakableSwordItem swords with identical
 * stats, and a BlockItem for the gold block. Each supplier runs during Forge's item registration,
 * which follows block registration, so the block lookup through get() finds a registered block.
 * The spawn egg receives the RegistryObject itself rather than its value, leaving the entity type
 * to be resolved later.
 */
package net.syraria.init;

import net.syraria.item.BabylonKeyItem;
import net.syraria.item.ChainDaggerItem;
import net.syraria.item.SwordOfRuptureItem;
import net.syraria.item.ThousandMilesChainItem;
import net.telnelor.api.item.UnbreakableSwordItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Items {

    /**
     * BABYLON_GOLD_BLOCK below calls get() inside its supplier. That call throws if
     * Blocks.REGISTRY was never attached to the bus and its block is therefore absent when this
     * register fires.
     */
    public static final DeferredRegister<Item> REGISTRY =
            DeferredRegister.create(ForgeRegistries.ITEMS, "anomalies_fate");

    // =========================================================================
    // Spawn Eggs
    // =========================================================================

    public static final RegistryObject<Item> GILGAMESH_SPAWN_EGG = REGISTRY.register("gilgamesh_spawn_egg",
            () -> new ForgeSpawnEggItem(Entities.GILGAMESH, -1, -1,
                    new Item.Properties()));

    // =========================================================================
    // Shared Objects & Treasures
    // =========================================================================

    public static final RegistryObject<Item> BABYLON_KEY = REGISTRY.register("babylon_key",
            () -> new BabylonKeyItem(new Item.Properties().m_41487_(1)));

    /**
     * Passes 8 and -2.0 with the NETHERITE tier, against 4 and -2.4 for the four
     * UnbreakableSwordItem entries below.
     */
    public static final RegistryObject<Item> SWORD_OF_RUPTURE = REGISTRY.register("sword_of_rupture",
            () -> new SwordOfRuptureItem(Tiers.NETHERITE, 8, -2.0f,
                    new Item.Properties().m_41486_())); // Fire resistant

    // =========================================================================
    // Divine Constructs (Holy Treasures)
    // =========================================================================

    public static final RegistryObject<Item> GRAM = REGISTRY.register("gram",
            () -> new UnbreakableSwordItem(Tiers.NETHERITE, 4, -2.4f, new Item.Properties()));

    /**
     * DURANDAL, HARPE and CALADBOLG repeat GRAM's constructor arguments exactly, so these four
     * swords differ only by registry name.
     */
    public static final RegistryObject<Item> DURANDAL = REGISTRY.register("durandal",
            () -> new UnbreakableSwordItem(Tiers.NETHERITE, 4, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> HARPE = REGISTRY.register("harpe",
            () -> new UnbreakableSwordItem(Tiers.NETHERITE, 4, -2.4f, new Item.Properties()));

    public static final RegistryObject<Item> CALADBOLG = REGISTRY.register("caladbolg",
            () -> new UnbreakableSwordItem(Tiers.NETHERITE, 4, -2.4f, new Item.Properties()));

    /**
     * Passes 1 to m_41487_ just like BABYLON_KEY. THOUSAND_MILES_CHAIN below uses default
     * properties instead.
     */
    public static final RegistryObject<Item> CHAIN_DAGGER = REGISTRY.register("chain_dagger",
            () -> new ChainDaggerItem(new Item.Properties().m_41487_(1)));

    /**
     * Built with a bare Item.Properties, with no m_41487_ or m_41486_ call.
     */
    public static final RegistryObject<Item> THOUSAND_MILES_CHAIN = REGISTRY.register("thousand_miles_chain",
            () -> new ThousandMilesChainItem(new Item.Properties()));

    // =========================================================================
    // Structural Blocks & Items
    // =========================================================================

    public static final RegistryObject<Item> BABYLON_GOLD_BLOCK = REGISTRY.register("babylon_gold_block",
            () -> new BlockItem(Blocks.BABYLON_GOLD_BLOCK.get(), new Item.Properties()));

}
