/*
 * Registers the mod's items in the anomalies_jjk namespace through one DeferredRegister. The items
 * are armor pieces grouped into named sets, several items built by their own constructors, and a
 * spawn egg for each of the ten monster types in EntityInit. As with the entities, no supplier
 * runs until ITEMS is attached to the mod event bus. The spawn eggs reach their entity types only
 * through EntityInit's RegistryObject fields. Because of that, building items never requires the
 * entity types to exist yet.
 */
package net.peldania.init;

import net.peldania.item.HitenItem;
import net.peldania.item.KamutokeItem;
import net.peldania.item.ModuloYujiFingerItem;
import net.peldania.item.TechniqueDebugStickItem;
import net.peldania.item.VibraSlapItem;
import net.peldania.item.armor.AnomalousArmorItem;
import net.peldania.item.armor.CalamityArmorItem;
import net.peldania.item.armor.FiveVoidGeneralsArmorItem;
import net.peldania.item.armor.MegumiArmorItem;
import net.peldania.item.armor.ModuloYujiArmorItem;
import net.peldania.item.armor.PotentialMegumiArmorItem;
import net.peldania.item.armor.TodoArmorItem;
import net.peldania.item.armor.UraumeHeianArmorItem;
import net.telnelor.api.item.CosmeticArmorMaterial;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemInit {
    /**
     * Same namespace as the entity and effect registers, so item keys share the anomalies_jjk
     * prefix.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "anomalies_jjk");

    /**
     * The last constructor argument names a set shared by all pieces of one outfit; for example,
     * every Calamity piece passes "calamity_armor". It need not match the registry key: this
     * chestplate is registered as jujutsu_body but passes "heian_body".
     */
    public static final RegistryObject<Item> JUJUTSU_BODY = ITEMS.register("jujutsu_body",
            () -> new AnomalousArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "heian_body"));
    /**
     * The Calamity pieces are the only armor built on ArmorMaterials.NETHERITE; every other armor
     * entry uses CosmeticArmorMaterial.COSMETIC. The set has a helmet, chestplate and leggings but
     * no boots.
     */
    public static final RegistryObject<Item> CALAMITY_HELMET = ITEMS.register("calamity_helmet",
            () -> new CalamityArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "calamity_armor"));
    public static final RegistryObject<Item> CALAMITY_CHESTPLATE = ITEMS.register("calamity_chestplate",
            () -> new CalamityArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "calamity_armor"));
    public static final RegistryObject<Item> CALAMITY_LEGGINGS = ITEMS.register("calamity_leggings",
            () -> new CalamityArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "calamity_armor"));
    /**
     * The fields say MODULO_YUJI but the keys say itadori_modulo. Saved item stacks and resource
     * files refer to the keys, so the fields can be renamed freely but the keys cannot.
     */
    public static final RegistryObject<Item> MODULO_YUJI_HELMET = ITEMS.register("itadori_modulo_helmet",
            () -> new ModuloYujiArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.HELMET, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "modulo_yuji_clothes"));
    public static final RegistryObject<Item> MODULO_YUJI_CHESTPLATE = ITEMS.register("itadori_modulo_chestplate",
            () -> new ModuloYujiArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "modulo_yuji_clothes"));

    public static final RegistryObject<Item> TODO_HAIR = ITEMS.register("todo_hair",
            () -> new TodoArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.HELMET, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "todo_clothes"));
    public static final RegistryObject<Item> TODO_CHESTPLATE = ITEMS.register("todo_chestplate",
            () -> new TodoArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "todo_clothes"));
    public static final RegistryObject<Item> TODO_LEGGINGS = ITEMS.register("todo_leggings",
            () -> new TodoArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "todo_clothes"));
    public static final RegistryObject<Item> URAUME_HEIAN_CLOTHES = ITEMS.register("uraume_heian_clothes",
            () -> new UraumeHeianArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "uraume_heian_clothes"));

    /**
     * Both Five Void Generals pieces pass "five_void_generals", which here also matches the start
     * of their registry keys.
     */
    public static final RegistryObject<Item> FIVE_VOID_GENERALS_CHESTPLATE = ITEMS.register("five_void_generals_chestplate",
            () -> new FiveVoidGeneralsArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "five_void_generals"));

    public static final RegistryObject<Item> FIVE_VOID_GENERALS_LEGGINGS = ITEMS.register("five_void_generals_leggings",
            () -> new FiveVoidGeneralsArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "five_void_generals"));

    /**
     * The Megumi set covers helmet, chestplate and leggings under "megumi_clothes". The single
     * Potential Megumi chestplate uses a separate set name.
     */
    public static final RegistryObject<Item> MEGUMI_HELMET = ITEMS.register("megumi_helmet",
            () -> new MegumiArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.HELMET, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "megumi_clothes"));

    public static final RegistryObject<Item> MEGUMI_CHESTPLATE = ITEMS.register("megumi_chestplate",
            () -> new MegumiArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "megumi_clothes"));
    public static final RegistryObject<Item> MEGUMI_LEGGINGS = ITEMS.register("megumi_leggings",
            () -> new MegumiArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "megumi_clothes"));

    public static final RegistryObject<Item> POTENTIAL_MEGUMI_CHESTPLATE = ITEMS.register("potential_megumi_chestplate",
            () -> new PotentialMegumiArmorItem(CosmeticArmorMaterial.COSMETIC, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.EPIC), "potential_megumi_clothes"));

    /**
     * The constructor references act as the suppliers, so these two classes need accessible
     * no-argument constructors.
     */
    public static final RegistryObject<Item> HITEN = ITEMS.register("hiten", HitenItem::new);
    public static final RegistryObject<Item> KAMUTOKE = ITEMS.register("kamutoke", KamutokeItem::new);

    /**
     * The Vibra Slap is built with m_41487_(1) and Rarity.EPIC, and it lacks the m_41486_ call
     * that every armor entry makes.
     */
    public static final RegistryObject<Item> VIBRA_SLAP = ITEMS.register("vibra_slap", () -> new VibraSlapItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> TECHNIQUE_DEBUG_STICK = ITEMS.register("technique_debug_stick", () -> new TechniqueDebugStickItem());

    /**
     * Each egg takes the RegistryObject itself rather than its get() result. The EntityType is
     * therefore resolved when the egg needs it, not while items are being built. Every egg passes
     * -1 for both colour arguments.
     */
    public static final RegistryObject<Item> ITADORI_YUJI_MODULO_SPAWN_EGG = ITEMS.register("itadori_yuji_modulo_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.ITADORI_YUJI_MODULO, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> TODO_AOI_MODULO_SPAWN_EGG = ITEMS.register("todo_aoi_modulo_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.OLD_MAN_TODO, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> HEIAN_SUKUNA_SPAWN_EGG = ITEMS.register("heian_sukuna_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.HEIAN_SUKUNA, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> HEIAN_URAUME_SPAWN_EGG = ITEMS.register("heian_uraume_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.HEIAN_URAUME, -1, -1, new Item.Properties()));
    /**
     * The finger item sits among the eggs but is not a spawn egg; like the debug stick, it is
     * built by a no-argument constructor.
     */
    public static final RegistryObject<Item> MODULO_YUJI_FINGER = ITEMS.register("modulo_yuji_finger", () -> new ModuloYujiFingerItem());
    public static final RegistryObject<Item> IRION_ALMI_SPAWN_EGG = ITEMS.register("irion_almi_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.IRION_ALMI, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> VELAZQUEZ_VERGIL_SPAWN_EGG = ITEMS.register("velazquez_vergil_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.VELAZQUEZ_VERGIL, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> TOFU_MOFU_SPAWN_EGG = ITEMS.register("tofu_mofu_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.TOFU_MOFU, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> ICHIZANE_FUJIWARA_SPAWN_EGG = ITEMS.register("ichizane_fujiwara_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.ICHIZANE_FUJIWARA, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> SUE_LEITORIS_SPAWN_EGG = ITEMS.register("sue_leitoris_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.SUE_LEITORIS, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> FULL_POTENTIAL_MEGUMI_SPAWN_EGG = ITEMS.register("full_potential_megumi_spawn_egg", () -> new ForgeSpawnEggItem(EntityInit.FULL_POTENTIAL_MEGUMI, -1, -1, new Item.Properties()));
}
