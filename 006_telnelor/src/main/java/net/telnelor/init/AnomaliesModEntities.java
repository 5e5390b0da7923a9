/*
 * Declares the mod's entity types on a deferred register under namespace anomalies, one
 * RegistryObject per entity. Each supplier runs only when REGISTRY fires on a mod event bus, so
 * the types don't exist until then. Nine MONSTER types come first, all with tracking range 64 and
 * update interval 3, and each has a spawn egg in AnomaliesModItems. Six MISC types follow, all
 * with update interval 1 and no custom client factory.
 */
package net.telnelor.init;

import net.telnelor.entity.mob.DaidoKusakabeEntity;
import net.telnelor.entity.mob.DimpleEntity;
import net.telnelor.entity.mob.FullRealizedVengefulCSGojoEntity;
import net.telnelor.entity.mob.GodDimpleEntity;
import net.telnelor.entity.mob.GodaMusashiEntity;
import net.telnelor.entity.mob.KeijiMogamiEntity;
import net.telnelor.entity.mob.RikaAUEntity;
import net.telnelor.entity.mob.ToichiroSuzukiEntity;
import net.telnelor.entity.mob.VengefulCSGojoEntity;
import net.telnelor.entity.skill.DimpleBeamEntity;
import net.telnelor.entity.skill.PsychicEnergyBeamEntity;
import net.telnelor.entity.skill.VengefulBlueEntity;
import net.telnelor.entity.skill.VengefulPurpleEntity;
import net.telnelor.entity.skill.VengefulRedEntity;
import net.telnelor.entity.skill.WraithSwarmEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AnomaliesModEntities {

	/**
	 * Each type's id is the string given to register, and its m_20712_ call repeats the same id,
	 * which a new entry should keep matching.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anomalies");

	/**
	 * The same constructor reference is used both for m_20704_ and as the custom client factory,
	 * so client and server build the entity the same way.
	 */
	public static final RegistryObject<EntityType<DaidoKusakabeEntity>> DAIDO_KUSAKABE = REGISTRY.register("daido_kusakabe", () -> EntityType.Builder.<DaidoKusakabeEntity>m_20704_(DaidoKusakabeEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
			.setUpdateInterval(3).setCustomClientFactory(DaidoKusakabeEntity::new)

			.m_20699_(0.6f, 1.8f).m_20712_("daido_kusakabe"));

	/**
	 * Same settings as DAIDO_KUSAKABE, including the 0.6 and 1.8 pair for m_20699_.
	 */
	public static final RegistryObject<EntityType<GodaMusashiEntity>> GODA_MUSASHI = REGISTRY.register("goda_musashi", () -> EntityType.Builder.<GodaMusashiEntity>m_20704_(GodaMusashiEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
			.setCustomClientFactory(GodaMusashiEntity::new)

			.m_20699_(0.6f, 1.8f).m_20712_("goda_musashi"));
	/**
	 * Same settings as the entries above, only the class and id differ.
	 */
	public static final RegistryObject<EntityType<ToichiroSuzukiEntity>> TOICHIRO_SUZUKI = REGISTRY.register("toichiro_suzuki", () -> EntityType.Builder.<ToichiroSuzukiEntity>m_20704_(ToichiroSuzukiEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
			.setUpdateInterval(3).setCustomClientFactory(ToichiroSuzukiEntity::new)

			.m_20699_(0.6f, 1.8f).m_20712_("toichiro_suzuki"));
	public static final RegistryObject<EntityType<KeijiMogamiEntity>> KEIJI_MOGAMI = REGISTRY.register("keiji_mogami", () -> EntityType.Builder.<KeijiMogamiEntity>m_20704_(KeijiMogamiEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3)
			.setCustomClientFactory(KeijiMogamiEntity::new)

			.m_20699_(0.6f, 1.8f).m_20712_("keiji_mogami"));
	/**
	 * Shares the monster settings, and the fully realized variant at 150 is a separate type with
	 * its own id and class.
	 */
	public static final RegistryObject<EntityType<VengefulCSGojoEntity>> VENGEFUL_CS_GOJO = REGISTRY.register("vengeful_cs_gojo", () -> EntityType.Builder.<VengefulCSGojoEntity>m_20704_(VengefulCSGojoEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64)
			.setUpdateInterval(3).setCustomClientFactory(VengefulCSGojoEntity::new)

			.m_20699_(0.6f, 1.8f).m_20712_("vengeful_cs_gojo"));
	public static final RegistryObject<EntityType<FullRealizedVengefulCSGojoEntity>> FULL_REALIZED_VENGEFUL_CS_GOJO = REGISTRY.register("full_realized_vengeful_cs_gojo",
			() -> EntityType.Builder.<FullRealizedVengefulCSGojoEntity>m_20704_(FullRealizedVengefulCSGojoEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(FullRealizedVengefulCSGojoEntity::new)

					.m_20699_(0.6f, 1.8f).m_20712_("full_realized_vengeful_cs_gojo"));
	/**
	 * Differs from the other monsters only in its m_20699_ pair of 0.8 and 0.8.
	 */
	public static final RegistryObject<EntityType<DimpleEntity>> DIMPLE = REGISTRY.register("dimple", () -> EntityType.Builder.<DimpleEntity>m_20704_(DimpleEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(DimpleEntity::new)

			.m_20699_(0.8f, 0.8f).m_20712_("dimple"));
	/**
	 * Uses 0.8 and 2 for m_20699_, a different pair from DIMPLE's 0.8 and 0.8 despite the shared
	 * name.
	 */
	public static final RegistryObject<EntityType<GodDimpleEntity>> GOD_DIMPLE = REGISTRY.register("god_dimple", () -> EntityType.Builder.<GodDimpleEntity>m_20704_(GodDimpleEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(GodDimpleEntity::new)

			.m_20699_(0.8f, 2f).m_20712_("god_dimple"));
	/**
	 * Last monster entry, with the common 0.6 and 1.8 pair and the same tracking and update
	 * settings.
	 */
	public static final RegistryObject<EntityType<RikaAUEntity>> RIKA_AU = REGISTRY.register("rika_au", () -> EntityType.Builder.<RikaAUEntity>m_20704_(RikaAUEntity::new, MobCategory.MONSTER)
			.setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(RikaAUEntity::new)

			.m_20699_(0.6f, 1.8f).m_20712_("rika_au"));
	/**
	 * First MISC entry: update interval 1 rather than 3, and no custom client factory, so only the
	 * m_20704_ constructor reference is used.
	 */
	public static final RegistryObject<EntityType<VengefulBlueEntity>> VENGEFUL_BLUE = REGISTRY.register("vengeful_blue", () -> EntityType.Builder.<VengefulBlueEntity>m_20704_(VengefulBlueEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(2f, 2f).m_20712_("vengeful_blue"));
	/**
	 * Like VENGEFUL_BLUE but with a 1 and 1 pair for m_20699_.
	 */
	public static final RegistryObject<EntityType<VengefulRedEntity>> VENGEFUL_RED = REGISTRY.register("vengeful_red", () -> EntityType.Builder.<VengefulRedEntity>m_20704_(VengefulRedEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(1f, 1f).m_20712_("vengeful_red"));
	/**
	 * Shares VENGEFUL_BLUE's 2 and 2 pair and interval 1.
	 */
	public static final RegistryObject<EntityType<VengefulPurpleEntity>> VENGEFUL_PURPLE = REGISTRY.register("vengeful_purple", () -> EntityType.Builder.<VengefulPurpleEntity>m_20704_(VengefulPurpleEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(2f, 2f).m_20712_("vengeful_purple"));
	/**
	 * MISC type with a 0.5 and 0.5 pair, the same values as PSYCHIC_BEAM below.
	 */
	public static final RegistryObject<EntityType<WraithSwarmEntity>> WRAITH_SWARM =
			REGISTRY.register("wraith_swarm", () -> EntityType.Builder.<WraithSwarmEntity>m_20704_(WraithSwarmEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.5f, 0.5f).m_20712_("wraith_swarm"));
	/**
	 * The only entry given 0 and 0 for m_20699_.
	 */
	public static final RegistryObject<EntityType<DimpleBeamEntity>> DIMPLE_BEAM =
			REGISTRY.register("dimple_beam", () -> EntityType.Builder.<DimpleBeamEntity>m_20704_(DimpleBeamEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0f, 0f).m_20712_("dimple_beam"));
	
	/**
	 * The field is named PSYCHIC_BEAM after its id psychic_beam, not after the
	 * PsychicEnergyBeamEntity class it builds.
	 */
	public static final RegistryObject<EntityType<PsychicEnergyBeamEntity>> PSYCHIC_BEAM =
			REGISTRY.register("psychic_beam", () -> EntityType.Builder.<PsychicEnergyBeamEntity>m_20704_(PsychicEnergyBeamEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(1).m_20699_(0.5f, 0.5f).m_20712_("psychic_beam"));
}
