/*
 * Registers ten cosmetic armor items through a deferred item register and lists them in the
 * AnomaliesMod creative tab: four rikas_clothes pieces, plus chestplate, leggings and boots for
 * keiji_clothes and toichiro_clothes. The constructor attaches the register and two listeners to
 * the mod event bus. Registration has to happen before addCreative runs, because its
 * RegistryObject.get() calls only resolve once the items exist. Common setup then registers this
 * mod as a submod and adds a Clothing sub-category that filters the tab's stacks.
 */
package net.evvero;

import com.slyrien.tabularcreative.api.TabularAPI;
import com.slyrien.tabularcreative.api.TabularSubCategory;

import net.evvero.item.armor.AnomalousArmorItem;
import net.telnelor.AnomaliesMod;
import net.telnelor.api.item.CosmeticArmorMaterial;
import net.telnelor.init.AnomaliesModTabs;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("anomalies_clothing")
public class EvveRoMod {
    public static final String MODID = "anomalies_clothing";

    /**
     * Holds every item supplier below; no item is built until the register is attached to the mod
     * bus in the constructor and Forge fires item registration.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /**
     * Each supplier builds a fresh AnomalousArmorItem with the shared COSMETIC material and
     * default properties. The final string is the set name shared by all pieces of one set and
     * matches that set's renderer model path, for example rikas_clothes and armor/rikas_clothes.
     */
    public static final RegistryObject<Item> RIKAS_CLOTHES_HELMET =
            ITEMS.register("rikas_clothes_helmet",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.HELMET,
                            new Item.Properties(),
                            "rikas_clothes"));

    public static final RegistryObject<Item> RIKAS_CLOTHES_CHESTPLATE =
            ITEMS.register("rikas_clothes_chestplate",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.CHESTPLATE,
                            new Item.Properties(),
                            "rikas_clothes"));

    public static final RegistryObject<Item> RIKAS_CLOTHES_LEGGINGS =
            ITEMS.register("rikas_clothes_leggings",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.LEGGINGS,
                            new Item.Properties(),
                            "rikas_clothes"));

    public static final RegistryObject<Item> RIKAS_CLOTHES_BOOTS =
            ITEMS.register("rikas_clothes_boots",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.BOOTS,
                            new Item.Properties(),
                            "rikas_clothes"));

    /**
     * The keiji and toichiro sets register three pieces each, with no helmet entry.
     */
    public static final RegistryObject<Item> KEIJI_CLOTHES_CHESTPLATE =
            ITEMS.register("keiji_clothes_chestplate",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.CHESTPLATE,
                            new Item.Properties(),
                            "keiji_clothes"));

    public static final RegistryObject<Item> KEIJI_CLOTHES_LEGGINGS =
            ITEMS.register("keiji_clothes_leggings",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.LEGGINGS,
                            new Item.Properties(),
                            "keiji_clothes"));

    public static final RegistryObject<Item> KEIJI_CLOTHES_BOOTS =
            ITEMS.register("keiji_clothes_boots",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.BOOTS,
                            new Item.Properties(),
                            "keiji_clothes"));

    public static final RegistryObject<Item> TOICHIRO_CLOTHES_CHESTPLATE =
            ITEMS.register("toichiro_clothes_chestplate",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.CHESTPLATE,
                            new Item.Properties(),
                            "toichiro_clothes"));

    public static final RegistryObject<Item> TOICHIRO_CLOTHES_LEGGINGS =
            ITEMS.register("toichiro_clothes_leggings",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.LEGGINGS,
                            new Item.Properties(),
                            "toichiro_clothes"));

    public static final RegistryObject<Item> TOICHIRO_CLOTHES_BOOTS =
            ITEMS.register("toichiro_clothes_boots",
                    () -> new AnomalousArmorItem(
                            CosmeticArmorMaterial.COSMETIC,
                            ArmorItem.Type.BOOTS,
                            new Item.Properties(),
                            "toichiro_clothes"));

    /**
     * Runs once when the mod loads; ITEMS must be registered on the mod bus, not the game bus, for
     * its suppliers to reach item registration.
     */
    public EvveRoMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        bus.addListener(this::addCreative);
        bus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent e) {
        // enqueueWork defers the body until after the parallel setup phase, so the submod and
        // sub-category registrations run on the main thread in this order.
        e.enqueueWork(() -> {
            AnomaliesMod.registerSubmod(MODID);

            // Adds a Clothing sub-category to the anomalies tab; the predicate keeps a stack only
            // when its m_41720_ result is an AnomalousArmorItem, which covers all ten items
            // registered here.
            TabularAPI.registerSubCategories(
                    AnomaliesModTabs.ANOMALIES_TAB.getKey(),
                    false,
                    TabularSubCategory.create("Clothing",
                            i -> i.m_41720_() instanceof AnomalousArmorItem)
            );
        });
    }

    /**
     * Called once per creative tab being built; only the anomalies tab receives these entries, and
     * its key is matched with == rather than equals.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent e) {
        if (e.getTabKey() == AnomaliesModTabs.ANOMALIES_TAB.getKey()) {
            // Shows each stack both in the tab itself and in the search tab.
            var vis = CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS;
            // One default stack per item, added in the same order as the fields; get() resolves
            // here because tab contents are built after item registration has finished.
            e.m_246267_(new ItemStack(RIKAS_CLOTHES_HELMET.get()), vis);
            e.m_246267_(new ItemStack(RIKAS_CLOTHES_CHESTPLATE.get()), vis);
            e.m_246267_(new ItemStack(RIKAS_CLOTHES_LEGGINGS.get()), vis);
            e.m_246267_(new ItemStack(RIKAS_CLOTHES_BOOTS.get()), vis);
            e.m_246267_(new ItemStack(KEIJI_CLOTHES_CHESTPLATE.get()), vis);
            e.m_246267_(new ItemStack(KEIJI_CLOTHES_LEGGINGS.get()), vis);
            e.m_246267_(new ItemStack(KEIJI_CLOTHES_BOOTS.get()), vis);
            e.m_246267_(new ItemStack(TOICHIRO_CLOTHES_CHESTPLATE.get()), vis);
            e.m_246267_(new ItemStack(TOICHIRO_CLOTHES_LEGGINGS.get()), vis);
            e.m_246267_(new ItemStack(TOICHIRO_CLOTHES_BOOTS.get()), vis);
        }
    }
}
