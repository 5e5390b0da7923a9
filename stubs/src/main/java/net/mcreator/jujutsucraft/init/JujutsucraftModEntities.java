// Stand-in for JujutsuCraft's entity type registry holder (not served here): the entity types the parts name.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jujutsucraft");
    public static final RegistryObject<EntityType<DomainExpansionEntityEntity>> DOMAIN_EXPANSION_ENTITY = REGISTRY.register("domain_expansion_entity",
            () -> EntityType.Builder.m_20704_(DomainExpansionEntityEntity::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("domain_expansion_entity"));

    /** On the mod bus, as JujutsuCraft gives its living entity types their attributes. */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(DOMAIN_EXPANSION_ENTITY.get(), Mob.m_21552_().m_22265_());
    }
}
