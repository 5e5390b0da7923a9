/*
 * Sets up an anomaly mob tied to a cursed technique: setupAnomalousStats passes
 * AuraOutputTechnique.TECHNIQUE_ID to MobSystem along with its two stat numbers, which neither
 * other anomaly here does. The constructors give it no equipment. getCoreTasks adds
 * AIToichiroSuzuki to the base core tasks, and m_6518_ runs the parent's spawn setup before
 * tagging it a vengeful cursed spirit. The static init gates natural spawns on
 * SpawnLevel4Procedure, and createAttributes supplies the type's attribute defaults.
 */
package net.telnelor.entity.mob;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.brain.AIToichiroSuzuki;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.telnelor.techniques.auraoutput.AuraOutputTechnique;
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
 * Psychic anomaly of the Aura Output technique (2600); AIToichiroSuzuki casts its energy
 * projection and otherwise falls back to melee.
 */
public class ToichiroSuzukiEntity extends BaseAnomalousEntity implements IAnomalousAura {

	/**
	 * The packet is not read; this resolves the registered TOICHIRO_SUZUKI type and defers to the
	 * type constructor, so both copies share one setup path.
	 */
	public ToichiroSuzukiEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(AnomaliesModEntities.TOICHIRO_SUZUKI.get(), world);
	}

	public ToichiroSuzukiEntity(EntityType<ToichiroSuzukiEntity> type, Level world) {
		super(type, world);
		// 150 sits between DaidoKusakabe's 100 and RikaAU's 200.
		f_21364_ = 150;
		m_21553_(false);
		m_274367_(0.6f);
	}

	@Override protected String getDefaultTexture() { return "toichiro_suzuki"; }

	@Override
	protected void setupAnomalousStats() {
		// The first two arguments play the same roles as in the three-argument calls; 20.0 matches
		// RikaAU, while 400.0 is below its 500.0.
		MobSystem.setupMobStats(this, 20.0D, 400.0D, AuraOutputTechnique.TECHNIQUE_ID);
		// Soul perception plus running and jumping attacks, with no domain, overhead attack or RCT
		// grant.
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantRunningAttack(this);
		PermissionsAPI.grantJumpingAttack(this);
	}

	// Same colours as the spawn egg.
	@Override public int getPrimaryAuraColorHex() { return 0xFF55FF; }
	@Override public int getSecondaryAuraColorHex() { return 0xAA00AA; }

	/**
	 * Empty body, so the parent's m_8099_ is skipped entirely.
	 */
	@Override
	protected void m_8099_() {}

	@Override public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
		// The group from super keeps its behaviours; AIToichiroSuzuki is added after them.
		return super.getCoreTasks().behaviours(new AIToichiroSuzuki<>());
	}

	@Override public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		// Hurt and death sounds both come from vanilla generic ids, resolved through the Forge
		// registry each time.
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	protected SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		// super runs first and its return value is kept, so the spawn data handed back is the
		// parent's, untouched by the tag step.
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
		SetTagVengefulCursedSpirit.execute(world, this);
		return retval;
	}

	/**
	 * Reads the registered type at call time, so it must follow entity registration;
	 * SpawnLevel4Procedure sees only the world, not the position or spawn reason.
	 */
	public static void init() {
		SpawnPlacements.m_21754_(AnomaliesModEntities.TOICHIRO_SUZUKI.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> SpawnLevel4Procedure.execute(world));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Each m_22268_ sets one value on the Mob.m_21552_ base; f_22276_ at 300.0 lies between
		// Daido's 200.0 and RikaAU's 400.0.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3D);
		builder = builder.m_22268_(Attributes.f_22276_, 300.0D);
		builder = builder.m_22268_(Attributes.f_22281_, 8.0D);
		builder = builder.m_22268_(Attributes.f_22284_, 6.0D);
		builder = builder.m_22268_(Attributes.f_22277_, 64.0D);
		// 0.5 here, the same as Daido and half of RikaAU's 1.0.
		builder = builder.m_22268_(Attributes.f_22278_, 0.5D);
		return builder;
	}
}
