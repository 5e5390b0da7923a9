package net.velrito.init;

import net.velrito.effect.AgilityAndReflexesPotion;
import net.velrito.effect.DangerSensePotion;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the mod's effect and potion registries; both use the "anomalies_shinka" namespace, so
 * registry names here must stay unique within it.
 */
public class VelriToEffects {
	// Creamos los DeferredRegisters para los Efectos y las Pociones
	public static final DeferredRegister<MobEffect> MOB_EFFECT_REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anomalies_shinka");
	/**
	 * Potions reference effects, so the effect registry must be attached to the bus as well, or
	 * the potion suppliers' get() calls fail.
	 */
	public static final DeferredRegister<Potion> POTION_REGISTRY = DeferredRegister.create(ForgeRegistries.POTIONS, "anomalies_shinka");

	// Registramos el Efecto "Danger Sense"
	public static final RegistryObject<MobEffect> DANGER_SENSE = MOB_EFFECT_REGISTRY.register("danger_sense", DangerSensePotion::new);
	// Registramos el Efecto "Agility and Reflexes"
	public static final RegistryObject<MobEffect> AGILITY_AND_REFLEXES = MOB_EFFECT_REGISTRY.register("agility_and_reflexes", AgilityAndReflexesPotion::new);

	// Registramos la Poción que contiene el efecto Danger Sense (dura 3 minutos = 3600 ticks, nivel 1)
	public static final RegistryObject<Potion> DANGER_SENSE_POTION = POTION_REGISTRY.register(
			"danger_sense",
			() -> new Potion(new MobEffectInstance(DANGER_SENSE.get(), 3600, 0))
	);

	// Registramos la Poción de Agility and Reflexes
	public static final RegistryObject<Potion> AGILITY_AND_REFLEXES_POTION = POTION_REGISTRY.register(
			"agility_and_reflexes",
			() -> new Potion(new MobEffectInstance(AGILITY_AND_REFLEXES.get(), 3600, 0))
	);

	// Método para registrar estas listas cuando cargue el mod
	public static void register(IEventBus eventBus) {
		// Effects are attached before potions; the potion suppliers call DANGER_SENSE.get() and
		// AGILITY_AND_REFLEXES.get(), which only resolve once effects exist.
		MOB_EFFECT_REGISTRY.register(eventBus);
		POTION_REGISTRY.register(eventBus);
	}
}
