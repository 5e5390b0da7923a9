/*
 * Registers the Orsted entity type under the anomalies_mushoku namespace and supplies its
 * attribute set. The type is built lazily inside the supplier when ENTITIES runs registration, so
 * ORSTED.get() is valid only after that; registerAttributes depends on this and on
 * OrstedEntity.createAttributes.
 */
package net.lanvador.init;

import net.lanvador.entity.mob.OrstedEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityInit {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anomalies_mushoku");

    public static final RegistryObject<EntityType<OrstedEntity>> ORSTED =
            ENTITIES.register("orsted", () -> EntityType.Builder.m_20704_(OrstedEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.9F)
                    .m_20702_(8)
                    .m_20712_("orsted"));

    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Completes the builder from createAttributes with m_22265_ and binds the result to the
        // ORSTED type.
        event.put(ORSTED.get(), OrstedEntity.createAttributes().m_22265_());
    }
}
