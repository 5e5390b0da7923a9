/*
 * Registers the mod's two monster entity types on one deferred register in the anomalies_shinka
 * namespace. register(IEventBus) must be called during mod setup so that the suppliers run at
 * registry time and the RegistryObject fields resolve.
 */
package net.velrito.init;

import net.velrito.entity.mob.KaihoShinkaEntity;
import net.velrito.entity.mob.KoseiShinkaEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VelriToEntities {
	// Registro Unificado de todas las entidades del mod
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anomalies_shinka");

	/**
	 * Both types are built with the same settings: velocity updates on, tracking range 64, update
	 * interval 3, and the values 0.6f and 1.8f. Only the factory and the id differ.
	 */
	public static final RegistryObject<EntityType<KaihoShinkaEntity>> KAIHO_SHINKA = REGISTRY.register("kaiho_shinka", () -> EntityType.Builder.m_20704_((EntityType<KaihoShinkaEntity> type, Level world) -> new KaihoShinkaEntity(type, world), MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).m_20699_(0.6f, 1.8f).m_20712_("kaiho_shinka"));

	public static final RegistryObject<EntityType<KoseiShinkaEntity>> KOSEI_SHINKA = REGISTRY.register("kosei_shinka", () -> EntityType.Builder.m_20704_((EntityType<KoseiShinkaEntity> type, Level world) -> new KoseiShinkaEntity(type, world), MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).m_20699_(0.6f, 1.8f).m_20712_("kosei_shinka"));

	public static void register(IEventBus eventBus) {
		REGISTRY.register(eventBus);
	}
}
