/*
 * Defines a combat mob with two visual variants. A synced boolean holds the variant; it is
 * mirrored into persistent data and the saved tag, and it picks both the texture and the chest
 * armour. The variant is rolled at random when spawn finalization runs, and the server tick rolls
 * it only if the persistent key is still absent, so each mob ends up with a variant however it
 * entered the world. Each server tick refills any empty armour or main-hand slot. Fighting comes
 * from brain behaviours added to the core task group, not from goals.
 */
package net.peldania.entity.mob;

import javax.annotation.Nullable;

import net.peldania.entity.brain.AIFullPotentialMegumi;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.SL6;
import net.api.ai.behaviour.DodgeAndInterruptBehaviour;
import net.api.ai.behaviour.JujutsuAttackBehaviour;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class FullPotentialMegumiEntity extends BaseAnomalousEntity implements IAnomalousAura {

	/**
	 * Synced boolean holding the variant. It is registered with a default of false in the
	 * data-definition hook below, so any read before a roll gives the non-potential look.
	 */
	private static final EntityDataAccessor<Boolean> POTENTIAL_VARIANT = SynchedEntityData
			.m_135353_(FullPotentialMegumiEntity.class, EntityDataSerializers.f_135035_);

	/**
	 * Sets two inherited fields at construction. Stats and permissions are applied separately
	 * through setupAnomalousStats.
	 */
	public FullPotentialMegumiEntity(EntityType<? extends FullPotentialMegumiEntity> entityType, Level level) {
		super(entityType, level);
		this.f_21364_ = 150;
		m_274367_(0.6F);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Must follow the super call so the parent's entries are registered first. The default
		// false matches the texture returned by getDefaultTexture.
		this.f_19804_.m_135372_(POTENTIAL_VARIANT, false);
	}

	public boolean isPotentialVariant() {
		return this.f_19804_.m_135370_(POTENTIAL_VARIANT);
	}

	/**
	 * Keeps three copies in step: the synced value for clients, the persistent key the tick checks
	 * to avoid rolling again, and the texture name (true gives "potential_megumi", false gives
	 * "full_potential_megumi").
	 */
	public void setPotentialVariant(boolean variant) {
		this.f_19804_.m_135381_(POTENTIAL_VARIANT, variant);
		this.getPersistentData().m_128379_("IsPotentialVariant", variant);
		setTexture(variant ? "potential_megumi" : "full_potential_megumi");
	}

	@Override
	protected String getDefaultTexture() {
		return "full_potential_megumi";
	}

	@Override
	protected void setupAnomalousStats() {
		MobSystem.setupMobStats(this, 14.0, 1000.0, 6.0);
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantBlackFlash(this);
		PermissionsAPI.grantRunningAttack(this);
		PermissionsAPI.grantDomainAmplification(this);
		PermissionsAPI.grantSimpleDomain(this);
		PermissionsAPI.grantRCT(this, false);
	}

	@Override
	public int getPrimaryAuraColorHex() {
		return 0x111111;
	}

	@Override
	public int getSecondaryAuraColorHex() {
		return 0x333333;
	}

	public static void init() {
		// Registers ground spawning on the no-leaves motion-blocking heightmap. The predicate
		// ignores the type, reason, position and random values and decides from the world alone.
		SpawnPlacements.m_21754_((EntityType) EntityInit.FULL_POTENTIAL_MEGUMI.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> (SL6.execute(world)));
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22276_, 800.0)
				.m_22268_(Attributes.f_22281_, 12.0).m_22268_(Attributes.f_22284_, 20.0)
				.m_22268_(Attributes.f_22285_, 15.0).m_22268_(Attributes.f_22277_, 128.0).m_22268_(Attributes.f_22278_, 0.8)
				.m_22268_(Attributes.f_22282_, 1.0);
	}

	/**
	 * Empty override, so the superclass's version of this hook does not run; behaviour is supplied
	 * through getCoreTasks.
	 */
	@Override
	protected void m_8099_() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
		// Appends four behaviours to the parent's core group, and the caller receives the same
		// group.
		return super.getCoreTasks().behaviours(new AIFullPotentialMegumi<>(), new UseCursedWeaponBehaviour(),
				new JujutsuAttackBehaviour(), new DodgeAndInterruptBehaviour());
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		// An id with no namespace resolves to the minecraft namespace; the death sound below is
		// looked up the same way.
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	protected SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		// Writes the synced value, so a saved mob keeps its rolled variant across reloads.
		compound.m_128379_("IsPotentialVariant", isPotentialVariant());
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// The value is applied only when the key exists. A tag without it leaves the current flag
		// untouched.
		if (compound.m_128441_("IsPotentialVariant")) {
			setPotentialVariant(compound.m_128471_("IsPotentialVariant"));
		}
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason,
			@Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
		// Tags the mob using its current position, after the parent's finalization and before the
		// variant roll.
		SetTagJujutsuSorcererProcedure.execute(world, m_20185_(), m_20186_(), m_20189_(), this);
		// A coin flip picks the variant at spawn. Because setPotentialVariant also writes the
		// persistent key, the tick will not roll again.
		setPotentialVariant(this.f_19796_.m_188499_());
		return retval;
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		// Runs only when the level is not client side, so rolls and equipment changes happen on
		// the server and reach clients through sync.
		if (!m_9236_().m_5776_()) {
			// Catches mobs that reach the tick without the persistent key, so the variant is
			// assigned once and then left alone.
			if (!this.getPersistentData().m_128441_("IsPotentialVariant")) {
				setPotentialVariant(this.f_19796_.m_188499_());
			}
			
			// Each slot is filled only while it is empty, so anything already equipped there is
			// kept. A drop chance of 0 keeps the refilled items from dropping on death.
			if (this.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
				this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemInit.MEGUMI_HELMET.get()));
				this.m_21409_(EquipmentSlot.HEAD, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
				// The variant roll above runs earlier in the same tick, so the first chest fill
				// always matches the variant. A later change of variant does not swap a chestplate
				// that is already equipped.
				if (isPotentialVariant()) {
					this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.POTENTIAL_MEGUMI_CHESTPLATE.get()));
				} else {
					this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.MEGUMI_CHESTPLATE.get()));
				}
				this.m_21409_(EquipmentSlot.CHEST, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.LEGS).m_41619_()) {
				this.m_8061_(EquipmentSlot.LEGS, new ItemStack(ItemInit.MEGUMI_LEGGINGS.get()));
				this.m_21409_(EquipmentSlot.LEGS, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.FEET).m_41619_()) {
				this.m_8061_(EquipmentSlot.FEET, new ItemStack(JujutsucraftModItems.UNIFORM_NORMAL_BOOTS.get()));
				this.m_21409_(EquipmentSlot.FEET, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
				this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(JujutsucraftModItems.SWORD_BLACK.get()));
				this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
			}
		}
	}

}
