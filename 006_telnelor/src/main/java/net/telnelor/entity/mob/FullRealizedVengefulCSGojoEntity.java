/*
 * Sets up a mob built on BaseAnomalousEntity. The constructors fix spawn-time fields,
 * setupAnomalousStats gives it MobSystem stats and ten ability grants, and SmartBrainLib activity
 * groups choose its targets and its wandering. On each tick it runs the parent tick, shows a void
 * effect on the client while it has the domain expansion effect, then calls m_6210_. When
 * disintegrated it rolls separately for two purple item drops. The static init and
 * createAttributes are called at registration to set its spawn rule and base attributes.
 */
package net.telnelor.entity.mob;

import java.awt.Color;

import javax.annotation.Nullable;

import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.client.vfx.SpaceTimeVFX;
import net.telnelor.entity.brain.AIFullRealizedVengefulCSGojo;
import net.telnelor.init.AnomaliesModEntities;
import net.telnelor.init.AnomaliesModItems;
import net.telnelor.methodology.SetTagVengefulCursedSpirit;
import net.telnelor.network.ServerVFXDispatch;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SpawnLevel5Procedure;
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
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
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

public class FullRealizedVengefulCSGojoEntity
		extends BaseAnomalousEntity
		implements IAnomalousAura {

	public FullRealizedVengefulCSGojoEntity
			(PlayMessages.SpawnEntity packet, Level world) {
		// The packet's contents are never read; the entity is built from the registered type, so
		// that registry entry must exist before a spawn packet arrives.
		this(AnomaliesModEntities.FULL_REALIZED_VENGEFUL_CS_GOJO.get(), world);
	}

	public FullRealizedVengefulCSGojoEntity
			(EntityType<FullRealizedVengefulCSGojoEntity> type, Level world) {
		super(type, world);
		// Set to 1000 here, twice the 500 that GodDimpleEntity uses.
		f_21364_ = 1000;
		m_21553_(false);
		m_274367_(0.6f);
	}

	@Override
	protected String getDefaultTexture() { return "vengeful_cs_gojo"; }

	@Override
	protected String getSpawnAnimationName() { return "spawn2"; }

	@Override
	public boolean handlesOwnDyingState() { return true; }

	@Override
	protected void setupAnomalousStats() {
		// Both numbers go to MobSystem unchanged; GodDimpleEntity passes 30.0 and 1000.0 plus a
		// technique id, while this call passes no technique.
		MobSystem.setupMobStats(this, 50.0, 1500.0);
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantBlackFlash(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantJumpingAttack(this);
		PermissionsAPI.grantRunningAttack(this);
		PermissionsAPI.grantOverheadAttack(this);
		PermissionsAPI.grantDomainAmplification(this);
		PermissionsAPI.grantSimpleDomain(this);
		PermissionsAPI.grantFallingBlossom(this);
		// CRT is the only grant that takes an extra flag, passed here as false.
		PermissionsAPI.grantCRT(this, false);
	}

	/**
	 * Packed 0xRRGGBB value, a lighter violet than the secondary colour.
	 */
	@Override
	public int getPrimaryAuraColorHex() { return 0xd264ff; }

	/**
	 * 0x8a2be2 is RGB 138, 43, 226, the same colour onDisintegrated passes to spawnBossDrop, so
	 * the drops match this aura.
	 */
	@Override
	public int getSecondaryAuraColorHex() { return 0x8a2be2; }

	/**
	 * The empty body means the superclass version of this method never runs for this mob.
	 */
	@Override
	protected void m_8099_() {
	}

	@Override
	public BrainActivityGroup<? extends
			BaseAnomalousEntity> getCoreTasks() {
		// Keeps the parent's core behaviours and adds the mob-specific
		// AIFullRealizedVengefulCSGojo behaviour to that group.
		return super.getCoreTasks().behaviours(
				new AIFullRealizedVengefulCSGojo<>());
	}

	@Override
	public BrainActivityGroup<? extends
			BaseAnomalousEntity> getIdleTasks() {
		// FirstApplicableBehaviour runs the first child that can start, so a valid target whose
		// type carries the jujutsucraft:zenin tag wins over any other valid target, and the two
		// look behaviours are reached only when neither targeting child can start. The second
		// group picks one child at random: either a random walk at speed modifier 1, or idling for
		// a random 30 to 60 ticks.
		return BrainActivityGroup.idleTasks(
				new FirstApplicableBehaviour<Mob>(
						new TargetOrRetaliate<>()
								.attackablePredicate(target -> {
									// Turns away null, the mob itself, and any target that fails
									// m_6084_ before the type tag is checked.
									if (target != null && target.m_6084_()
											&& target != this) {
										// Both checks must pass, and because of &&
										// LogicAttackProcedure is never called for types without
										// the tag.
										return target.m_6095_().m_204039_(TagKey
												.m_203882_(Registries.f_256939_,
														new ResourceLocation(
																"jujutsucraft",
																"zenin")))
												&& LogicAttackProcedure
												.execute(
														this.m_9236_(),
														this, target);
									}
									return false;
								}),
						new TargetOrRetaliate<>()
								.attackablePredicate(target -> {
									if (target != null && target.m_6084_()
											&& target != this) {
										// Fallback with the same guards but no tag, so any target
										// that LogicAttackProcedure accepts qualifies.
										return LogicAttackProcedure
												.execute(
														this.m_9236_(),
														this, target);
									}
									return false;
								}),
						new SetPlayerLookTarget<>(),
						new SetRandomLookTarget<>()),
				new OneRandomBehaviour<Mob>(
						new SetRandomWalkTarget<>()
								.speedModifier(1f),
						new Idle<Mob>()
								.runFor(entity -> entity
										.m_217043_()
										.m_216332_(30, 60))));
	}

	@Override
	public MobType m_6336_() { return MobType.f_21640_; }

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		// Looked up by name in the Forge sound registry on each call; the id has no namespace, so
		// it resolves under minecraft.
		return ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation(
						"entity.generic.hurt"));
	}

	@Override
	protected SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS
				.getValue(new ResourceLocation(
						"entity.generic.death"));
	}

	@Override
	public SpawnGroupData m_6518_(
			ServerLevelAccessor world,
			DifficultyInstance difficulty,
			MobSpawnType reason,
			@Nullable SpawnGroupData livingdata,
			@Nullable CompoundTag tag) {
		// The parent's finalization runs first, then SetTagVengefulCursedSpirit tags this entity,
		// and the parent's return value is passed back unchanged.
		SpawnGroupData retval = super.m_6518_(
				world, difficulty, reason, livingdata, tag);
		SetTagVengefulCursedSpirit.execute(world, this);
		return retval;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();

		// The effect is spawned only on the client side and only while DOMAIN_EXPANSION is on this
		// mob; DistExecutor keeps the SpaceTimeVFX reference from loading on a dedicated server.
		if (this.m_9236_().m_5776_()) {
			if (this.m_21023_(
					JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
						() -> () -> {
							SpaceTimeVFX
									.spawnVengefulVoidVFX(
											this.m_9236_(), this);
						});
			}
		}
		// Runs on both sides on every tick, after the parent tick and any effect.
		this.m_6210_();
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		return super.m_6972_(pose).m_20388_(1f);
	}

	@Override
	protected void onDisintegrated() {
		// Each drop takes its own draw from f_19796_ and is compared with 0.2f and 0.3f in turn,
		// so one death can give both items, either one, or none.
		if (this.f_19796_.m_188501_() <= 0.2f) {
			ServerVFXDispatch.spawnBossDrop(
					this,
					new ItemStack(
							(ItemLike) AnomaliesModItems.SINGULARITY_EYE
									.get()),
					new Color(138, 43, 226));
		}
		if (this.f_19796_.m_188501_() <= 0.3f) {
			ServerVFXDispatch.spawnBossDrop(
					this,
					new ItemStack(
							(ItemLike) AnomaliesModItems
									.LIMITLESS_SMITHING_TEMPLATE
									.get()),
					new Color(138, 43, 226));
		}
	}

	public static void init() {
		// Spawn is placed on the ground against the MOTION_BLOCKING_NO_LEAVES heightmap. The
		// predicate ignores type, reason, position and random and leaves the decision to
		// SpawnLevel5Procedure for the world. It calls get() on the registry entry, so it must run
		// after entity registration.
		SpawnPlacements.m_21754_(
				AnomaliesModEntities
						.FULL_REALIZED_VENGEFUL_CS_GOJO
						.get(),
				SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> SpawnLevel5Procedure
						.execute(world));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the Mob.m_21552_ defaults. Against GodDimpleEntity, these differ in f_22281_
		// (1 vs 20), f_22284_ (35 vs 20), f_22285_ (25 vs 5), f_22277_ (250 vs 100) and f_22278_
		// (1 vs 0.8); f_22279_, f_22276_ and f_22282_ match.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_,
				0.4);
		builder = builder.m_22268_(Attributes.f_22276_,
				(double) 1000);
		builder = builder.m_22268_(Attributes.f_22281_, (double) 1);
		builder = builder.m_22268_(Attributes.f_22284_,
				(double) 35);
		builder = builder.m_22268_(
				Attributes.f_22285_, (double) 25);
		builder = builder.m_22268_(
				Attributes.f_22277_, (double) 250);
		builder = builder.m_22268_(
				Attributes.f_22278_,
				(double) 1);
		builder = builder.m_22268_(
				Attributes.f_22282_, (double) 1);
		return builder;
	}
}
