/*
 * Declares the entity types of the anomalies_jjk namespace and supplies attribute maps for some of
 * them. Each static field hands a supplier to one DeferredRegister. The suppliers run only after
 * that register is attached to the mod event bus and Forge fires its registry event; until then
 * the RegistryObject fields hold no value. registerAttributes is meant for
 * EntityAttributeCreationEvent, which Forge posts after registration, so its get() calls find
 * filled objects. Ten types use MobCategory.MONSTER and nine use MobCategory.MISC.
 */
package net.peldania.init;

import net.peldania.entity.mob.FullPotentialMegumiEntity;
import net.peldania.entity.mob.HeianSukunaEntity;
import net.peldania.entity.mob.HeianUraumeEntity;
import net.peldania.entity.mob.ModuloYujiEntity;
import net.peldania.entity.mob.OldManTodoEntity;
import net.peldania.entity.mob.voidgenerals.IchizaneFujiwaraEntity;
import net.peldania.entity.mob.voidgenerals.IrionAlmiEntity;
import net.peldania.entity.mob.voidgenerals.SueLeitorisEntity;
import net.peldania.entity.mob.voidgenerals.TofuMofuEntity;
import net.peldania.entity.mob.voidgenerals.VelazquezVergilEntity;
import net.peldania.entity.skill.DismantleEntity;
import net.peldania.entity.skill.DismantleNetEntity;
import net.peldania.entity.skill.FlameArrowEntity;
import net.peldania.entity.skill.HitenAirSphereEntity;
import net.peldania.entity.skill.HitenTornadoEntity;
import net.peldania.entity.skill.KamutokeGrandStrikeEntity;
import net.peldania.entity.skill.KamutokeImpactEntity;
import net.peldania.entity.skill.KamutokeStrikeEntity;
import net.peldania.entity.skill.PiercingBloodEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityInit {
    /**
     * The namespace prefixes every key below, so "heian_sukuna" becomes
     * anomalies_jjk:heian_sukuna. Registering the same key twice on this register fails. Changing
     * a key breaks entities already saved under the old id.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anomalies_jjk");

    /**
     * Every monster entry follows the same chain: a builder made from the constructor reference
     * and category, a float pair, the int 8, and a final string that repeats the registry key.
     * Only the float pair differs between monsters: 1f, 2.4f here, 0.6f, 1.8f for Uraume, and
     * 0.6f, 1.9f for the rest.
     */
    public static final RegistryObject<EntityType<HeianSukunaEntity>> HEIAN_SUKUNA = ENTITIES.register("heian_sukuna",
            () -> EntityType.Builder.m_20704_(HeianSukunaEntity::new, MobCategory.MONSTER)
                    .m_20699_(1f, 2.4f)
                    .m_20702_(8)
                    .m_20712_("heian_sukuna"));
    public static final RegistryObject<EntityType<ModuloYujiEntity>> ITADORI_YUJI_MODULO = ENTITIES.register("itadori_yuji_modulo",
            () -> EntityType.Builder.m_20704_(ModuloYujiEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("itadori_yuji_modulo"));
    public static final RegistryObject<EntityType<OldManTodoEntity>> OLD_MAN_TODO = ENTITIES.register("old_man_todo",
            () -> EntityType.Builder.<OldManTodoEntity>m_20704_(OldManTodoEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("old_man_todo"));
    public static final RegistryObject<EntityType<HeianUraumeEntity>> HEIAN_URAUME = ENTITIES.register("heian_uraume",
            () -> EntityType.Builder.m_20704_(HeianUraumeEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.8f)
                    .m_20702_(8)
                    .m_20712_("heian_uraume"));
    public static final RegistryObject<EntityType<IrionAlmiEntity>> IRION_ALMI = ENTITIES.register("irion_almi",
            () -> EntityType.Builder.m_20704_(IrionAlmiEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("irion_almi"));
    public static final RegistryObject<EntityType<VelazquezVergilEntity>> VELAZQUEZ_VERGIL = ENTITIES.register("velazquez_vergil",
            () -> EntityType.Builder.m_20704_(VelazquezVergilEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("velazquez_vergil"));
    public static final RegistryObject<EntityType<TofuMofuEntity>> TOFU_MOFU = ENTITIES.register("tofu_mofu",
            () -> EntityType.Builder.m_20704_(TofuMofuEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("tofu_mofu"));
    public static final RegistryObject<EntityType<IchizaneFujiwaraEntity>> ICHIZANE_FUJIWARA = ENTITIES.register("ichizane_fujiwara",
            () -> EntityType.Builder.m_20704_(IchizaneFujiwaraEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("ichizane_fujiwara"));
    public static final RegistryObject<EntityType<SueLeitorisEntity>> SUE_LEITORIS = ENTITIES.register("sue_leitoris",
            () -> EntityType.Builder.m_20704_(SueLeitorisEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("sue_leitoris"));
    public static final RegistryObject<EntityType<FullPotentialMegumiEntity>> FULL_POTENTIAL_MEGUMI = ENTITIES.register("full_potential_megumi",
            () -> EntityType.Builder.m_20704_(FullPotentialMegumiEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.9f)
                    .m_20702_(8)
                    .m_20712_("full_potential_megumi"));

    /**
     * The MISC entries differ from the monster entries in two ways: they pass 64 instead of 8 to
     * m_20702_, and they add an m_20717_(1) call. A new projectile-like entry copied from a
     * monster entry would miss both.
     */
    public static final RegistryObject<EntityType<KamutokeStrikeEntity>> KAMUTOKE_STRIKE = ENTITIES.register("kamutoke_strike",
            () -> EntityType.Builder.m_20704_(KamutokeStrikeEntity::new, MobCategory.MISC)
                    .m_20699_(2f, 32f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("kamutoke_strike"));
    /**
     * Unlike the other Kamutoke entries, this one's float pair is wider than it is tall (4f by
     * 1f). The strike entries use 2f by 32f and 6f by 32f.
     */
    public static final RegistryObject<EntityType<KamutokeImpactEntity>> KAMUTOKE_IMPACT = ENTITIES.register("kamutoke_impact",
            () -> EntityType.Builder.m_20704_(KamutokeImpactEntity::new, MobCategory.MISC)
                    .m_20699_(4f, 1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("kamutoke_impact"));
    public static final RegistryObject<EntityType<KamutokeGrandStrikeEntity>> KAMUTOKE_GRAND_STRIKE = ENTITIES.register("kamutoke_grand_strike",
            () -> EntityType.Builder.m_20704_(KamutokeGrandStrikeEntity::new, MobCategory.MISC)
                    .m_20699_(6f, 32f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("kamutoke_grand_strike"));
    public static final RegistryObject<EntityType<HitenTornadoEntity>> HITEN_TORNADO = ENTITIES.register("hiten_tornado",
            () -> EntityType.Builder.m_20704_(HitenTornadoEntity::new, MobCategory.MISC)
                    .m_20699_(6f, 16f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("hiten_tornado"));
    public static final RegistryObject<EntityType<HitenAirSphereEntity>> HITEN_AIR_SPHERE = ENTITIES.register("hiten_air_sphere",
            () -> EntityType.Builder.m_20704_(HitenAirSphereEntity::new, MobCategory.MISC)
                    .m_20699_(3f, 3f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("hiten_air_sphere"));

    /**
     * The field names end in _ENTITY, but the keys are not consistent: "dismantle" drops the
     * suffix while "dismantle_net_entity" keeps it. The key, not the field name, identifies the
     * type in saves and resource files.
     */
    public static final RegistryObject<EntityType<DismantleEntity>> DISMANTLE_ENTITY = ENTITIES.register("dismantle",
            () -> EntityType.Builder.m_20704_(DismantleEntity::new, MobCategory.MISC)
                    .m_20699_(3f, 3f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("dismantle"));
    public static final RegistryObject<EntityType<DismantleNetEntity>> DISMANTLE_NET_ENTITY = ENTITIES.register("dismantle_net_entity",
            () -> EntityType.Builder.m_20704_(DismantleNetEntity::new, MobCategory.MISC)
                    .m_20699_(5f, 5f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("dismantle_net_entity"));

    /**
     * The explicit type argument here and on the piercing blood entry mirrors the one on
     * OLD_MAN_TODO and has no run-time effect.
     */
    public static final RegistryObject<EntityType<FlameArrowEntity>> FLAME_ARROW = ENTITIES.register("flame_arrow",
            () -> EntityType.Builder.<FlameArrowEntity>m_20704_(FlameArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 0.6f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("flame_arrow"));

    public static final RegistryObject<EntityType<PiercingBloodEntity>> PIERCING_BLOOD = ENTITIES.register("piercing_blood",
            () -> EntityType.Builder.<PiercingBloodEntity>m_20704_(PiercingBloodEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("piercing_blood"));

    /**
     * Called with the creation event, this registers one attribute set per listed type. Each set
     * is built by the class's createAttributes and passed through m_22265_ before event.put. Every
     * get() here needs ENTITIES to have completed registration first, or the RegistryObject has no
     * value to return.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The ten monster types come first, in the same order as their declarations above.
        event.put(HEIAN_SUKUNA.get(), HeianSukunaEntity.createAttributes().m_22265_());
        event.put(ITADORI_YUJI_MODULO.get(), ModuloYujiEntity.createAttributes().m_22265_());
        event.put(OLD_MAN_TODO.get(), OldManTodoEntity.createAttributes().m_22265_());
        event.put(HEIAN_URAUME.get(), HeianUraumeEntity.createAttributes().m_22265_());
        event.put(IRION_ALMI.get(), IrionAlmiEntity.createAttributes().m_22265_());
        event.put(VELAZQUEZ_VERGIL.get(), VelazquezVergilEntity.createAttributes().m_22265_());
        event.put(TOFU_MOFU.get(), TofuMofuEntity.createAttributes().m_22265_());
        event.put(ICHIZANE_FUJIWARA.get(), IchizaneFujiwaraEntity.createAttributes().m_22265_());
        event.put(SUE_LEITORIS.get(), SueLeitorisEntity.createAttributes().m_22265_());
        event.put(FULL_POTENTIAL_MEGUMI.get(), FullPotentialMegumiEntity.createAttributes().m_22265_());
        // The four MISC types from here down are the only non-monster types given attributes; the
        // Kamutoke and Hiten types have no entry. A createAttributes method added to another class
        // takes no effect unless a matching put line is added here.
        event.put(DISMANTLE_ENTITY.get(), DismantleEntity.createAttributes().m_22265_());
        event.put(DISMANTLE_NET_ENTITY.get(), DismantleNetEntity.createAttributes().m_22265_());
        event.put(FLAME_ARROW.get(), FlameArrowEntity.createAttributes().m_22265_());
        event.put(PIERCING_BLOOD.get(), PiercingBloodEntity.createAttributes().m_22265_());
    }
}
