/*
 * Declares the mod's three mob effects in a single deferred register under the anomalies_time
 * namespace and exposes each one as a RegistryObject. The register method must hand the deferred
 * register to the mod event bus during setup. Only after the registry event fires can get() be
 * called on these fields, which the counter skill does to grant the counter effect and to check
 * its cooldown.
 */
package net.fensazo.registry;

import net.fensazo.potion.ColdWeaknessEffect;
import net.fensazo.potion.DioCounterCooldownEffect;
import net.fensazo.potion.DioCounterEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anomalies_time");

    public static final RegistryObject<MobEffect> COLD_WEAKNESS =
            MOB_EFFECTS.register("cold_weakness", ColdWeaknessEffect::new);

    public static final RegistryObject<MobEffect> DIO_COUNTER =
            MOB_EFFECTS.register("dio_counter", DioCounterEffect::new);
    public static final RegistryObject<MobEffect> DIO_COUNTER_COOLDOWN =
            MOB_EFFECTS.register("dio_counter_cooldown", DioCounterCooldownEffect::new);

    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
