/*
 * Registers one item, a HeavenAscensionItem named green_baby in the anomalies_time namespace,
 * through a deferred register that register attaches to the mod event bus.
 */
package net.fensazo.registry;

import net.fensazo.item.HeavenAscensionItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "anomalies_time");

    /**
     * The registry name differs from the field name, so models and translation keys go by
     * green_baby.
     */
    public static final RegistryObject<Item> HEAVEN_ASCENSION_ITEM =
            ITEMS.register("green_baby", () -> new HeavenAscensionItem());

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
