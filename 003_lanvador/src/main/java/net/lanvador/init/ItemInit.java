/*
 * Registers the Orsted spawn egg item in the anomalies_mushoku namespace.
 */
package net.lanvador.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemInit {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "anomalies_mushoku");

    /**
     * Passes the ORSTED RegistryObject itself, so the entity type is resolved later; both color
     * arguments are -1, and the egg's client-side look is registered separately in ClientSetup.
     */
    public static final RegistryObject<Item> ORSTED_SPAWN_EGG =
            ITEMS.register("orsted_spawn_egg",
                    () -> new ForgeSpawnEggItem(EntityInit.ORSTED, -1, -1, new Item.Properties()));
}
