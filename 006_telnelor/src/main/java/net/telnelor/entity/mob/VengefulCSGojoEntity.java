/*
 * Builds a single-form boss mob with fixed purple aura colours, stats and nine ability grants, and
 * a brain that adds AIVengefulCSGojo to the base core tasks. Its idle tasks first try to target
 * living entities whose type has the jujutsucraft zenin tag, then any entity LogicAttackProcedure
 * accepts. With no target it looks around, and it also either wanders or idles. It is tagged
 * through SetTagVengefulCursedSpirit on spawn, and disintegration rolls two separate item drops.
 * init and createAttributes supply the spawn rule and the base attributes.
 */
package net.telnelor.entity.mob;

import java.awt.Color;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.brain.AIVengefulCSGojo;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SpawnLevel4Procedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.behaviour.FirstApplicableBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.misc.Idle;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetPlayerLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetRandomLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.TargetOrRetaliate;

public class VengefulCSGojoEntity extends BaseAnomalousEntity implements IAnomalousAura {

	public VengefulCSGojoEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(AnomaliesModEntities.VENGEFUL_CS_GOJO.get(), world);
	}

	public VengefulCSGojoEntity(EntityType<VengefulCSGojoEntity> type, Level world) {
		super(type, world);
		f_21364_ = 500;
		m_21553_(false);
		m_274367_(0.6f);
	}

	@Override protected String getDefaultTexture() { return "vengeful_cs_gojo"; }
	/**
	 * Uses the "spawn2" animation name instead of the parent's.
	 */
	@Override protected String getSpawnAnimationName() { return "spawn2"; }

	@Override
	protected void setupAnomalousStats() {
		// Follows the same setup path as GodaMusashi but with 30.0 and 1000.0, and adds running,
		// overhead, domain, simple domain and falling blossom grants.
		MobSystem.setupMobStats(this, 30.0D, 1000.0D);

		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantBlackFlash(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantJumpingAttack(this);
		PermissionsAPI.grantRunningAttack(this);
		PermissionsAPI.grantOverheadAttack(this);
		PermissionsAPI.grantDomainAmplification(this);
		PermissionsAPI.grantSimpleDomain(this);
		PermissionsAPI.grantFallingBlossom(this);
	}

	/**
	 * The colours are constants because this mob has no form data.
	 */
	@Override public int getPrimaryAuraColorHex() { return 0xD264FF; }
	@Override public int getSecondaryAuraColorHex() { return 0x8A2BE2; }

	@Override
	protected void m_8099_() {}

	@Override public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
		return super.getCoreTasks().behaviours(new AIVengefulCSGojo<>());
	}

	@Override public BrainActivityGroup<? extends BaseAnomalousEntity> getIdleTasks() {
		// FirstApplicableBehaviour starts the first child that can run, so the zenin-only targeter
		// wins over the general one, and looking around happens only when neither finds a target.
		// Alongside it, OneRandomBehaviour picks either a walk at speed 1.0 or an idle of 30 to 60
		// ticks.
		return BrainActivityGroup.idleTasks(
				new FirstApplicableBehaviour<>(
						// Prefer Zenin entities as targets
						new TargetOrRetaliate<>().attackablePredicate(target -> {
							// Null, dead and self targets are excluded. The tag is tested first,
							// so LogicAttackProcedure is consulted only for zenin-tagged types.
							if (target != null && target.m_6084_() && target != this) {
								return target.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("jujutsucraft", "zenin")))
										&& LogicAttackProcedure.execute(this.m_9236_(), this, target);
							}
							return false;
						}),
						// Target others
						new TargetOrRetaliate<>().attackablePredicate(target -> {
							// Uses the same exclusions, but any entity type passes when
							// LogicAttackProcedure agrees.
							if (target != null && target.m_6084_() && target != this)
								return LogicAttackProcedure.execute(this.m_9236_(), this, target);
							return false;
						}),
						// Look around
						new SetPlayerLookTarget<>(), new SetRandomLookTarget<>()),
				new OneRandomBehaviour<>(new SetRandomWalkTarget<>().speedModifier(1.0f), new Idle<>().runFor(entity -> entity.m_217043_().m_216332_(30, 60))));
	}

	@Override public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	protected SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
		// Tags the entity after the parent's spawn logic and returns the parent's result
		// unchanged.
		SetTagVengefulCursedSpirit.execute(world, this);
		return retval;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// Dimensions are recomputed every tick, although m_6972_ here never changes the scale.
		this.m_6210_();
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		// A scale of 1.0 leaves the parent's dimensions unchanged.
		return super.m_6972_(pose).m_20388_(1.0f);
	}

	@Override
	protected void onDisintegrated() {
		// Each drop rolls its own float, about 10% for the eye and 15% for the template. Both drop
		// together about 1.5% of the time (0.1 × 0.15), and neither drops about 76.5% of the time
		// (0.9 × 0.85). The colour 138, 43, 226 equals the 0x8A2BE2 secondary aura.
		if (this.f_19796_.m_188501_() <= 0.1f) {
			ServerVFXDispatch.spawnBossDrop(this, new ItemStack(AnomaliesModItems.SINGULARITY_EYE.get()), new Color(138, 43, 226));
		}
		if (this.f_19796_.m_188501_() <= 0.15f) {
			ServerVFXDispatch.spawnBossDrop(this, new ItemStack(AnomaliesModItems.LIMITLESS_SMITHING_TEMPLATE.get()), new Color(138, 43, 226));
		}
	}

	public static void init() {
		// Ground spawns use the no-leaves heightmap. Whether a spawn happens depends only on
		// SpawnLevel4Procedure for the world.
		SpawnPlacements.m_21754_(AnomaliesModEntities.VENGEFUL_CS_GOJO.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> SpawnLevel4Procedure.execute(world));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Overrides seven default mob attributes. Unlike GodaMusashi it sets f_22282_ and leaves
		// f_22285_ at its default.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.35D);
		builder = builder.m_22268_(Attributes.f_22276_, 500.0D);
		builder = builder.m_22268_(Attributes.f_22281_, 1.0D);
		builder = builder.m_22268_(Attributes.f_22284_, 10.0D);
		builder = builder.m_22268_(Attributes.f_22277_, 100.0D);
		builder = builder.m_22268_(Attributes.f_22278_, 1.0D);
		builder = builder.m_22268_(Attributes.f_22282_, 1.0D);
		return builder;
	}
}
