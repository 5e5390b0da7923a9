// Stand-in for JujutsuCraft's item registry holder (not served here): the items the parts name.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "jujutsucraft");
    public static final RegistryObject<Item> BLACK_ROPE = item("black_rope");
    public static final RegistryObject<Item> CLOTHES_TODO_AOI_LEGGINGS = item("clothes_todo_aoi_leggings");
    public static final RegistryObject<Item> CURSED_SPIRIT_BALL = item("cursed_spirit_ball");
    public static final RegistryObject<Item> INVERTED_SPEAR_OF_HEAVEN = item("inverted_spear_of_heaven");
    public static final RegistryObject<Item> MAHORAGA_BODY_HELMET = item("mahoraga_body_helmet");
    public static final RegistryObject<Item> MAHORAGA_WHEEL_HELMET = item("mahoraga_wheel_helmet");
    public static final RegistryObject<Item> MUSCULAR_BODY_CHESTPLATE = item("muscular_body_chestplate");
    public static final RegistryObject<Item> PENDANT_TODO_AOI = item("pendant_todo_aoi");
    public static final RegistryObject<Item> SUKUNA_BODY_CHESTPLATE = item("sukuna_body_chestplate");
    public static final RegistryObject<Item> UNIFORM_GOJO_BOOTS = item("uniform_gojo_boots");
    public static final RegistryObject<Item> CLOTHES_ZENIN_BOOTS = item("clothes_zenin_boots");
    public static final RegistryObject<Item> CLOTHES_ZENIN_LEGGINGS = item("clothes_zenin_leggings");
    public static final RegistryObject<Item> CURSED_TECHNIQUE_STARTER = item("cursed_technique_starter");
    public static final RegistryObject<Item> DEATH_PAINTING = item("death_painting");
    public static final RegistryObject<Item> SUPREME_MARTIAL_SOLUTION = item("supreme_martial_solution");
    public static final RegistryObject<Item> SWORD_BLACK = item("sword_black");
    public static final RegistryObject<Item> UNIFORM_NORMAL_BOOTS = item("uniform_normal_boots");

    private static RegistryObject<Item> item(String name) {
        return REGISTRY.register(name, () -> new Item(new Item.Properties()));
    }
}
