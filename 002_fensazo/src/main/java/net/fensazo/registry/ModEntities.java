/*
 * Declares the stand entity type in a deferred register for the anomalies_time namespace, and
 * calling register with the mod event bus is what makes STAND_ENTITY resolvable.
 */
package net.fensazo.registry;

import net.fensazo.entity.StandEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anomalies_time");

    /**
     * The builder runs lazily inside the supplier when the registry event fires, so
     * StandEntity::new is not touched at class load; it places the type in the MONSTER category,
     * and the id at the end of the chain matches the registry name stand_entity.
     */
    public static final RegistryObject<EntityType<StandEntity>> STAND_ENTITY =
            ENTITIES.register("stand_entity",
                    () -> EntityType.Builder.<StandEntity>m_20704_(StandEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 2.2F)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20698_()
                            .m_20712_("stand_entity"));

    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
