/*
 * Sets up a mob on BaseAnomalousEntity that gets the same ten ability grants as
 * FullRealizedVengefulCSGojoEntity, but with the PsychoSpiritTechnique id passed to MobSystem. It
 * is flagged as a vengeful cursed spirit both in its persistent data and by
 * SetTagVengefulCursedSpirit during spawn finalization. Its brain adds AIGodDimple to the parent
 * core tasks and keeps the inherited idle tasks. Unlike the Gojo entity, it uses fixed vanilla
 * sounds, plays a sound from m_7355_, and has no client effect or disintegration drops.
 */
package net.telnelor.entity.mob;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.brain.AIGodDimple;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.telnelor.techniques.psycho_spirit.PsychoSpiritTechnique;
import net.mcreator.jujutsucraft.procedures.SpawnLevel5Procedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PlayMessages;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class GodDimpleEntity
		extends BaseAnomalousEntity
		implements IAnomalousAura {

	public GodDimpleEntity(PlayMessages.SpawnEntity packet, Level world) {
		// The packet is never read; the entity is built from the registered GOD_DIMPLE type.
		this(AnomaliesModEntities.GOD_DIMPLE.get(), world);
	}

	public GodDimpleEntity(EntityType<GodDimpleEntity> type, Level world) {
		super(type, world);
		// 500 here, half of the Gojo entity's value.
		f_21364_ = 500;
		m_21553_(false);
		m_274367_(0.6f);
	}

	@Override
	protected String getDefaultTexture() { return "god_dimple"; }

	@Override
	protected void setupAnomalousStats() {
		// The fourth argument ties this mob to PsychoSpiritTechnique.TECHNIQUE_ID, which the Gojo
		// entity's call does not pass.
		MobSystem.setupMobStats(this, 30.0, 1000.0, PsychoSpiritTechnique.TECHNIQUE_ID);
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantBlackFlash(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantJumpingAttack(this);
		PermissionsAPI.grantRunningAttack(this);
		PermissionsAPI.grantOverheadAttack(this);
		PermissionsAPI.grantDomainAmplification(this);
		PermissionsAPI.grantSimpleDomain(this);
		PermissionsAPI.grantFallingBlossom(this);
		PermissionsAPI.grantCRT(this, false);
		// These flags are written whenever this method runs, so they do not depend on the spawn
		// going through m_6518_.
		getPersistentData()
				.m_128379_("VengefulCursedSpirit", true);
		getPersistentData()
				.m_128379_("CursedSpirit", true);
	}

	/**
	 * Packed 0xRRGGBB gold, paired with a deeper orange secondary colour.
	 */
	@Override
	public int getPrimaryAuraColorHex() { return 0xffd700; }

	@Override
	public int getSecondaryAuraColorHex() { return 0xffaa00; }

	/**
	 * The empty body means the superclass version of this method never runs for this mob.
	 */
	@Override
	protected void m_8099_() {
	}

	@Override
	public BrainActivityGroup<? extends
			BaseAnomalousEntity> getCoreTasks() {
		// Keeps the parent's core behaviours and adds AIGodDimple to them; idle tasks are
		// inherited because getIdleTasks is not overridden.
		return super.getCoreTasks().behaviours(
				new AIGodDimple<>());
	}

	@Override
	public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		// Fixed SoundEvents constants, with no registry lookup by name as the Gojo entity does.
		return SoundEvents.f_12008_;
	}

	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_12059_;
	}

	@Override
	protected void m_7355_(
			BlockPos pos, BlockState blockIn) {
		// pos and blockIn are ignored, so the same sound plays with both numbers at 1 whatever the
		// block.
		this.m_5496_(SoundEvents.f_12010_, 1, 1);
	}

	@Override
	public SpawnGroupData m_6518_(
			ServerLevelAccessor world,
			DifficultyInstance difficulty,
			MobSpawnType reason,
			@Nullable SpawnGroupData livingdata,
			@Nullable CompoundTag tag) {
		// The parent's finalization runs first, then the tag is set, and the parent's result is
		// returned unchanged.
		SpawnGroupData retval = super.m_6518_(
				world, difficulty, reason, livingdata, tag);
		SetTagVengefulCursedSpirit.execute(world, this);
		return retval;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// Only the parent tick and m_6210_ run here; this mob spawns no client effect.
		this.m_6210_();
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		return super.m_6972_(pose).m_20388_(1f);
	}

	public static void init() {
		// Ground placement against the MOTION_BLOCKING_NO_LEAVES heightmap; get() on the registry
		// entry means this must run after entity registration.
		SpawnPlacements.m_21754_(
				AnomaliesModEntities.GOD_DIMPLE.get(),
				SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> {
					pos.m_123341_();
					pos.m_123342_();
					pos.m_123343_();
					// The spawn decision rests only on SpawnLevel5Procedure for the world.
					return SpawnLevel5Procedure
							.execute(world);
				});
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the Mob.m_21552_ defaults and shares f_22279_ 0.4, f_22276_ 1000 and
		// f_22282_ 1 with the Gojo entity, while f_22281_ rises to 20 and f_22278_ drops to 0.8.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_,
				0.4);
		builder = builder.m_22268_(Attributes.f_22276_,
				(double) 1000);
		builder = builder.m_22268_(Attributes.f_22281_, (double) 20);
		builder = builder.m_22268_(Attributes.f_22284_,
				(double) 20);
		builder = builder.m_22268_(
				Attributes.f_22285_, (double) 5);
		builder = builder.m_22268_(
				Attributes.f_22277_, (double) 100);
		builder = builder.m_22268_(
				Attributes.f_22278_,
				0.8);
		builder = builder.m_22268_(
				Attributes.f_22282_, (double) 1);
		return builder;
	}
}
