/*
 * Declares the mod's items on a deferred register under namespace anomalies. Nine spawn eggs take
 * the MONSTER RegistryObjects from AnomaliesModEntities, and the rest are plain or custom item
 * classes built by constructor reference. VengefulSpiritInteractionHandler compares held stacks
 * against SINGULARITY_EYE.get().
 */
package net.telnelor.init;

import net.telnelor.item.ItemMasterCursedReversalTechnique;
import net.telnelor.item.LimitlessBladeItem;
import net.telnelor.item.LimitlessSmithingTemplateItem;
import net.telnelor.item.MonocleItem;
import net.telnelor.item.SingularityEyeItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AnomaliesModItems {
    /**
     * Suppliers run only when this register fires, so get() on any field here is only valid after
     * registration.
     */
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "anomalies");
    /**
     * A bare item with default properties, with no behaviour of its own.
     */
    public static final RegistryObject<Item> MOD_ICON = REGISTRY.register("mod_icon", () -> new Item(new Item.Properties()));
    /**
     * Each egg gets the RegistryObject itself rather than a resolved EntityType, so the entity
     * register need not have fired when the egg is built; both colour arguments are -1 in every
     * egg.
     */
    public static final RegistryObject<Item> DAIDO_KUSAKABE_SPAWN_EGG = REGISTRY.register("daido_kusakabe_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.DAIDO_KUSAKABE, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> GODA_MUSASHI_SPAWN_EGG = REGISTRY.register("goda_musashi_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.GODA_MUSASHI, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> TOICHIRO_SUZUKI_SPAWN_EGG = REGISTRY.register("toichiro_suzuki_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.TOICHIRO_SUZUKI, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> KEIJI_MOGAMI_SPAWN_EGG = REGISTRY.register("keiji_mogami_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.KEIJI_MOGAMI, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> VENGEFUL_CS_GOJO_SPAWN_EGG = REGISTRY.register("vengeful_cs_gojo_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.VENGEFUL_CS_GOJO, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> FULL_REALIZED_VENGEFUL_CS_GOJO_SPAWN_EGG = REGISTRY.register("full_realized_vengeful_cs_gojo_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.FULL_REALIZED_VENGEFUL_CS_GOJO, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> DIMPLE_SPAWN_EGG = REGISTRY.register("dimple_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.DIMPLE, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> GOD_DIMPLE_SPAWN_EGG = REGISTRY.register("god_dimple_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.GOD_DIMPLE, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> RIKA_AU_SPAWN_EGG = REGISTRY.register("rika_au_spawn_egg",
            () -> new ForgeSpawnEggItem(AnomaliesModEntities.RIKA_AU, -1, -1, new Item.Properties()));
    /**
     * These five items use no-argument constructor references, so their properties are set inside
     * their own classes.
     */
    public static final RegistryObject<Item> MONOCLE = REGISTRY.register("monocle", MonocleItem::new);
    /**
     * VengefulSpiritInteractionHandler compares against this item to route a click into the
     * capture branch.
     */
    public static final RegistryObject<Item> SINGULARITY_EYE = REGISTRY.register("singularity_eye", SingularityEyeItem::new);
    public static final RegistryObject<Item> LIMITLESS_BLADE = REGISTRY.register("limitless_blade", LimitlessBladeItem::new);
    public static final RegistryObject<Item> LIMITLESS_SMITHING_TEMPLATE = REGISTRY.register("limitless_smithing_template", LimitlessSmithingTemplateItem::new);
    public static final RegistryObject<Item> MASTER_CURSED_REVERSAL_TECHNIQUE = REGISTRY.register("master_cursed_reversal_technique", ItemMasterCursedReversalTechnique::new);
}
