/*
 * Sets up an anomaly mob that starts with empty hands. The constructors fix its fields,
 * setupAnomalousStats registers its stats and abilities, including the RCT grant, and getCoreTasks
 * adds AIRikaAU to the base brain. On spawn, m_6518_ tags it as a vengeful cursed spirit after the
 * parent's setup. Its static init lets SpawnLevel4Procedure gate natural spawns, the same gate
 * ToichiroSuzukiEntity uses, and createAttributes holds the per-type attribute defaults.
 */
package net.telnelor.entity.mob;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.brain.AIRikaAU;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.mcreator.jujutsucraft.procedures.SpawnLevel4Procedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

/**
 * Alternate-universe Rika, a vengeful cursed spirit; AIRikaAU gives it only the shared MobSystem
 * tick, so it fights with the base class's default behaviours.
 */
public class RikaAUEntity extends BaseAnomalousEntity implements IAnomalousAura {

	/**
	 * Used when a spawn packet arrives. The packet itself is ignored and the type is fetched from
	 * the registry, so both constructors end in the same code.
	 */
	public RikaAUEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(AnomaliesModEntities.RIKA_AU.get(), world);
	}

	/**
	 * Unlike DaidoKusakabeEntity, nothing is put in the main hand here.
	 */
	public RikaAUEntity(EntityType<RikaAUEntity> type, Level world) {
		super(type, world);
		// Assigned directly on the inherited field after super returns; at 200 it is twice
		// DaidoKusakabe's 100 and above ToichiroSuzuki's 150.
		f_21364_ = 200;
		m_21553_(false);
		m_274367_(0.6f);
	}

	@Override protected String getDefaultTexture() { return "rika_au"; }

	@Override
	protected void setupAnomalousStats() {
		// 20.0 and 500.0 are the largest pair among these three anomalies; no technique id is
		// given.
		MobSystem.setupMobStats(this, 20.0D, 500.0D);
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantJumpingAttack(this);
		PermissionsAPI.grantRunningAttack(this);
		// Only this anomaly of the three gets RCT; the true flag is passed straight through to
		// PermissionsAPI.
		PermissionsAPI.grantRCT(this, true);
	}

	// Same colours as the spawn egg.
	@Override public int getPrimaryAuraColorHex() { return 0x8A2BE2; }
	@Override public int getSecondaryAuraColorHex() { return 0x4B0082; }

	/**
	 * Empty body, so the parent's m_8099_ never runs for this mob.
	 */
	@Override
	protected void m_8099_() {}

	@Override public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
		// AIRikaAU is appended after the parent's behaviours, which stay in the group.
		return super.getCoreTasks().behaviours(new AIRikaAU<>());
	}

	@Override public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		// Each call resolves the sound again from the Forge registry by its vanilla id.
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	protected SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		// The tag lands after the parent's spawn setup, and the parent's SpawnGroupData is passed
		// back untouched.
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
		SetTagVengefulCursedSpirit.execute(world, this);
		return retval;
	}

	/**
	 * Needs the entity type already registered, because RIKA_AU.get() is read when this runs; only
	 * the world reaches SpawnLevel4Procedure.
	 */
	public static void init() {
		SpawnPlacements.m_21754_(AnomaliesModEntities.RIKA_AU.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> SpawnLevel4Procedure.execute(world));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Six values on top of Mob.m_21552_; the 64.0 for f_22277_ matches ToichiroSuzuki and is
		// double Daido's 32.0.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3D);
		builder = builder.m_22268_(Attributes.f_22276_, 400.0D);
		builder = builder.m_22268_(Attributes.f_22281_, 14.0D);
		builder = builder.m_22268_(Attributes.f_22284_, 10.0D);
		builder = builder.m_22268_(Attributes.f_22277_, 64.0D);
		builder = builder.m_22268_(Attributes.f_22278_, 1.0D);
		return builder;
	}
}
