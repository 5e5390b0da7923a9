// Stand-in for JujutsuCraft's entity type registry holder (not served here): the entity types the parts name.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.entity.DomainExpansionEntityEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jujutsucraft");
    public static final RegistryObject<EntityType<DomainExpansionEntityEntity>> DOMAIN_EXPANSION_ENTITY = REGISTRY.register("domain_expansion_entity",
            () -> EntityType.Builder.m_20704_(DomainExpansionEntityEntity::new, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("domain_expansion_entity"));
    public static final RegistryObject<EntityType<Monster>> FUSHIGURO_MEGUMI_SHIBUYA = sorcerer("fushiguro_megumi_shibuya");
    public static final RegistryObject<EntityType<Monster>> ITADORI_YUJI_SHIBUYA = sorcerer("itadori_yuji_shibuya");

    /** A sorcerer mob type the parts only spawn by its type: a plain monster here. */
    private static RegistryObject<EntityType<Monster>> sorcerer(String name) {
        return REGISTRY.register(name, () -> EntityType.Builder.m_20704_((EntityType<Monster> type, Level world) -> new Monster(type, world) {}, MobCategory.MONSTER).m_20699_(0.6f, 1.8f).m_20712_(name));
    }

    /** On the mod bus, as JujutsuCraft gives its living entity types their attributes (a sorcerer a monster's, attack damage included). */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(DOMAIN_EXPANSION_ENTITY.get(), Mob.m_21552_().m_22265_());
        event.put(FUSHIGURO_MEGUMI_SHIBUYA.get(), Monster.m_33035_().m_22265_());
        event.put(ITADORI_YUJI_SHIBUYA.get(), Monster.m_33035_().m_22265_());
    }
}
