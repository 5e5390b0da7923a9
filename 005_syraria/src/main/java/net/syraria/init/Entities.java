/*
 * Registers six entity types under anomalies_fate, each built lazily from a supplier when Forge
 * fires entity-type registration on the register's bus. One MONSTER type and five MISC skill types
 * share the same builder chain. They differ in update interval, the values passed to m_20699_ and
 * whether a client factory is set. Items reads GILGAMESH for its spawn egg, so this register must
 * be attached alongside the item register.
 */
package net.syraria.init;

import net.syraria.entity.BabylonStorageGateEntity;
import net.syraria.entity.mob.GilgameshEntity;
import net.syraria.entity.skill.BabylonWeaponEntity;
import net.syraria.entity.skill.ChainDaggerEntity;
import net.syraria.entity.skill.EaBeamEntity;
import net.syraria.entity.skill.EnkiduChainsEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Central registry for all entity types in Project Anomalies: Fate.
 */
public class Entities {

    public static final DeferredRegister<EntityType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anomalies_fate");

    /**
     * GILGAMESH is the only MONSTER here and the only type with a custom client factory. Its
     * update interval of 3 ticks sends position updates less often than the skill entities, which
     * use 1. Every entry passes its own registry name again to m_20712_.
     */
    public static final RegistryObject<EntityType<GilgameshEntity>> GILGAMESH = REGISTRY.register("gilgamesh",
            () -> EntityType.Builder.<GilgameshEntity>m_20704_(GilgameshEntity::new, MobCategory.MONSTER)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(3)
                    .setCustomClientFactory(GilgameshEntity::new)
                    .m_20699_(0.6f, 1.8f)
                    .m_20712_("gilgamesh"));

    /**
     * Skill types use MISC, a tracking range of 64 and an update interval of 1, so clients get an
     * update every tick. BABYLON_WEAPON, BABYLON_STORAGE_GATE and EA_BEAM pass 1.5 for both
     * m_20699_ values.
     */
    public static final RegistryObject<EntityType<BabylonWeaponEntity>> BABYLON_WEAPON = REGISTRY.register("babylon_weapon",
            () -> EntityType.Builder.<BabylonWeaponEntity>m_20704_(BabylonWeaponEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .m_20699_(1.5f, 1.5f)
                    .m_20712_("babylon_weapon"));

    /**
     * Unlike GILGAMESH and BABYLON_WEAPON, the builder's type argument is inferred from the
     * constructor reference here, not written out.
     */
    public static final RegistryObject<EntityType<BabylonStorageGateEntity>> BABYLON_STORAGE_GATE = REGISTRY.register("babylon_storage_gate",
            () -> EntityType.Builder.m_20704_(BabylonStorageGateEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .m_20699_(1.5f, 1.5f)
                    .m_20712_("babylon_storage_gate"));

    /**
     * ENKIDU_CHAINS and CHAIN_DAGGER pass 0.5 for both m_20699_ values, the smallest pair in this
     * register.
     */
    public static final RegistryObject<EntityType<EnkiduChainsEntity>> ENKIDU_CHAINS = REGISTRY.register("enkidu_chains",
            () -> EntityType.Builder.m_20704_(EnkiduChainsEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("enkidu_chains"));

    /**
     * The name chain_dagger is also used for an item in Items. Ids only need to be unique within
     * one registry, so both coexist.
     */
    public static final RegistryObject<EntityType<ChainDaggerEntity>> CHAIN_DAGGER = REGISTRY.register("chain_dagger",
            () -> EntityType.Builder.<ChainDaggerEntity>m_20704_(ChainDaggerEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .m_20699_(0.5f, 0.5f)
                    .m_20712_("chain_dagger"));

    /**
     * Same builder settings as BABYLON_WEAPON, differing only in the entity class and name.
     */
    public static final RegistryObject<EntityType<EaBeamEntity>> EA_BEAM = REGISTRY.register("ea_beam",
            () -> EntityType.Builder.m_20704_(EaBeamEntity::new, MobCategory.MISC)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .setUpdateInterval(1)
                    .m_20699_(1.5f, 1.5f)
                    .m_20712_("ea_beam"));

}
