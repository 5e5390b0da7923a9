/*
 * Builds a two-form mob whose synced integer DATA_form (0 at first, 1 for the second form) sets
 * its aura colours, its cursed-energy colour id, its hitbox scale and, when it is loaded from a
 * save, its raised stats. Setup takes stats and combat grants from MobSystem and PermissionsAPI.
 * In form 0 it also spawns a Dimple above itself, links the pair through string ids in persistent
 * data and copies a shared random friend_num. A death in form 1 on the server spawns a second
 * Dimple that pops upward. init and createAttributes supply the spawn rule and the base
 * attributes.
 */
package net.telnelor.entity.mob;

import javax.annotation.Nullable;

import net.api.IEnergyColorProvider;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.brain.AIGodaMusashi;
import net.telnelor.init.AnomaliesModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
import net.mcreator.jujutsucraft.procedures.SpawnLevel3Procedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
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

public class GodaMusashiEntity extends BaseAnomalousEntity implements IAnomalousAura, IEnergyColorProvider {

	/**
	 * Synced form index that the code here only tests against 1 or 0. It is defined as 0 in
	 * m_8097_, written as "Dataform" and restored from it.
	 */
	public static final EntityDataAccessor<Integer> DATA_form = SynchedEntityData.m_135353_(GodaMusashiEntity.class, EntityDataSerializers.f_135028_);

	public GodaMusashiEntity(PlayMessages.SpawnEntity packet, Level world) {
		// Delegates to the registered GODA_MUSASHI type, so instances built from a packet get the
		// same equipment as those built by the main constructor.
		this(AnomaliesModEntities.GODA_MUSASHI.get(), world);
	}

	public GodaMusashiEntity(EntityType<GodaMusashiEntity> type, Level world) {
		super(type, world);
		f_21364_ = 100;
		m_21553_(false);
		m_274367_(0.6f);
		// Equipment is set in the constructor, so every instance wears these four pieces before
		// any spawn or load logic runs.
		this.m_8061_(EquipmentSlot.HEAD, new ItemStack(JujutsucraftModItems.PENDANT_TODO_AOI.get()));
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(JujutsucraftModItems.MUSCULAR_BODY_CHESTPLATE.get()));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(JujutsucraftModItems.CLOTHES_TODO_AOI_LEGGINGS.get()));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(JujutsucraftModItems.UNIFORM_GOJO_BOOTS.get()));
	}

	@Override protected String getDefaultTexture() { return "goda_musashi"; }

	@Override
	protected void setupAnomalousStats() {
		MobSystem.setupMobStats(this, 13.0D, 200.0D);
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantBlackFlash(this);
		PermissionsAPI.grantJumpingAttack(this);

		// A stored 0.0 is treated as unset, so a random value in [0,1) is drawn once and later
		// setups keep it.
		if (this.getPersistentData().m_128459_("friend_num") == 0.0D)
			this.getPersistentData().m_128347_("friend_num", Math.random());

		// spawn a Dimple companion unless in the second form or spawned through a morph
		if (this.f_19804_.m_135370_(DATA_form) == 0 && !this.getPersistentData().m_128471_("IsMorphSpawn")) {
			// Only a server level can add the companion, so on the client this block does nothing.
			if (this.m_9236_() instanceof ServerLevel sl) {
				var dimple = AnomaliesModEntities.DIMPLE.get().m_20615_(sl);
				if (dimple != null) {
					// The companion gets the same x and z, is placed two blocks higher and has
					// zero yaw and pitch.
					dimple.m_7678_(this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 0, 0);

					// link both Musashi and Dimple togheter
					dimple.getPersistentData().m_128359_("MusashiOwner", this.m_20149_());
					// Each side stores the other's string id, which gives a two-way link through
					// persistent data.
					this.getPersistentData().m_128359_("DimpleCompanion", dimple.m_20149_());

					// sync friend numbers
					dimple.getPersistentData().m_128347_("friend_num", this.getPersistentData().m_128459_("friend_num"));
					// friend_num_worker starts equal to friend_num, so both of the Dimple's values
					// match Musashi's number.
					dimple.getPersistentData().m_128347_("friend_num_worker", this.getPersistentData().m_128459_("friend_num"));

					// The Dimple is added only after its tags are written, so it enters the world
					// already linked.
					sl.m_7967_(dimple);
				}
			}
		}
	}

	/**
	 * Form 1 gives green colours (0x55FF55, 0x22AA22) and id 4.0. Any other value gives grey and
	 * -1.0.
	 */
	@Override public int getPrimaryAuraColorHex() { return this.f_19804_.m_135370_(DATA_form) == 1 ? 0x55FF55 : 0xAAAAAA; }
	@Override public int getSecondaryAuraColorHex() { return this.f_19804_.m_135370_(DATA_form) == 1 ? 0x22AA22 : 0x555555; }
	public double getCursedEnergyColorId() { return this.f_19804_.m_135370_(DATA_form) == 1 ? 4.0D : -1.0D; }

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Defined as 0 after the parent's data, so a fresh entity starts in the first form and its
		// setup spawns a Dimple.
		this.f_19804_.m_135372_(DATA_form, 0);
	}

	@Override
	protected void m_8099_() {}

	@Override public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
		// Appends AIGodaMusashi to the behaviours already in the parent's core group.
		return super.getCoreTasks().behaviours(new AIGodaMusashi<>());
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
		// Runs the parent's spawn logic first, then tags the entity through
		// SetTagJujutsuSorcererProcedure at its current position, and returns the parent's result
		// unchanged.
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
		SetTagJujutsuSorcererProcedure.execute(world, this.m_20185_(), this.m_20186_(), this.m_20189_(), this);
		return retval;
	}

	@Override public void m_7380_(CompoundTag compound) { super.m_7380_(compound);
		compound.m_128405_("Dataform", this.f_19804_.m_135370_(DATA_form)); }

	@Override public void m_7378_(CompoundTag compound) { super.m_7378_(compound);
		// The form changes only when the key exists. In form 1 the f_22276_ and f_22281_ base
		// values become 300 and 30, double the 150 and 15 set in createAttributes.
		if (compound.m_128441_("Dataform")) { this.f_19804_.m_135381_(DATA_form, compound.m_128451_("Dataform"));
			if (this.f_19804_.m_135370_(DATA_form) == 1) { this.m_21051_(Attributes.f_22276_).m_22100_(300); this.m_21051_(Attributes.f_22281_).m_22100_(30); } } }

	// keep the hitbox in step with the current form
	@Override
	public void m_6075_() {
		// The parent's tick runs first, then dimensions are recomputed, so a form change shows in
		// the hitbox within one tick.
		super.m_6075_(); this.m_6210_();
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		// Form 1 multiplies both width and height by 1.25, so a box 0.8 wide becomes 1.0 wide.
		// Other forms keep the parent's size.
		float scale = this.f_19804_.m_135370_(DATA_form) == 1 ? 1.25f : 1.0f;
		return super.m_6972_(pose).m_20388_(scale);
	}

	@Override
	protected void m_6153_() {
		super.m_6153_();
		// Runs only when f_20919_ equals 1, off the client and in form 1, so one Dimple is spawned
		// per death rather than one per death tick.
		if (this.f_20919_ == 1 && !this.m_9236_().m_5776_() && this.f_19804_.m_135370_(DATA_form) == 1) {
			// Server-side check for the world cast
			if (this.m_9236_() instanceof ServerLevel sl) {
				var dimple = AnomaliesModEntities.DIMPLE.get().m_20615_(sl);
				if (dimple != null) {
					dimple.m_7678_(this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), this.m_146908_(), this.m_146909_());
					// Unlike the setup companion, this one runs its own spawn finalisation with
					// CONVERSION and the local difficulty. It takes Musashi's rotation and gets an
					// upward velocity of 0.5, and no owner link or friend_num is written for it.
					dimple.m_6518_(sl, sl.m_6436_(dimple.m_20183_()), net.minecraft.world.entity.MobSpawnType.CONVERSION, null, null);
					dimple.m_20334_(0.0D, 0.5D, 0.0D);
					sl.m_7967_(dimple);
				}
			}
		}
	}

	public static void init() {
		// Ground spawns use the no-leaves motion-blocking heightmap. Whether a spawn happens
		// depends only on SpawnLevel3Procedure for the world; type, reason, position and random
		// are ignored.
		SpawnPlacements.m_21754_(AnomaliesModEntities.GODA_MUSASHI.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> SpawnLevel3Procedure.execute(world));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the default mob attribute set and overrides seven values. m_7378_ doubles
		// the f_22276_ and f_22281_ values for form 1.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 150);
		builder = builder.m_22268_(Attributes.f_22281_, 15);
		builder = builder.m_22268_(Attributes.f_22284_, 9);
		builder = builder.m_22268_(Attributes.f_22285_, 1.0D);
		builder = builder.m_22268_(Attributes.f_22277_, 16);
		builder = builder.m_22268_(Attributes.f_22278_, 0.5D);
		return builder;
	}

	/**
	 * The summon and disintegrate phases both last 40 ticks.
	 */
	@Override public int getMaxSummonTicks() { return 40; }
	@Override public int getMaxDisintegrateTicks() { return 40; }
}
