/*
 * Defines a mob that gets its chest, leg and foot clothing once in the constructor rather than
 * refilling slots each tick. It has a 4000 curse-power pool and 40-tick summon and disintegrate
 * limits. Spawn placement, spawn tagging and brain setup follow the same pattern as the sibling
 * mobs, but with a different spawn predicate and an empty tick override.
 */
package net.peldania.entity.mob;

import javax.annotation.Nullable;

import net.peldania.entity.brain.AIHeianUraume;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.SetTagCursedSpritCurseUsersProcedure;
import net.mcreator.jujutsucraft.procedures.SpawnLevel4Procedure;
import net.minecraft.nbt.CompoundTag;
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

public class HeianUraumeEntity extends BaseAnomalousEntity implements IAnomalousAura {

	public HeianUraumeEntity(EntityType<? extends HeianUraumeEntity> entityType, Level level) {
		super(entityType, level);
		this.f_21364_ = 50;
		this.m_21553_(false);
		m_274367_(0.6F);
		// Clothing is equipped at construction, so every instance starts dressed. Nothing in this
		// class restores these slots if they are emptied later, and the head and hands are left
		// empty.
		this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.URAUME_HEIAN_CLOTHES.get()));
		this.m_8061_(EquipmentSlot.LEGS, new ItemStack(JujutsucraftModItems.CLOTHES_ZENIN_LEGGINGS.get()));
		this.m_8061_(EquipmentSlot.FEET, new ItemStack(JujutsucraftModItems.UNIFORM_GOJO_BOOTS.get()));
	}

	@Override
	protected String getDefaultTexture() {
		return "heian_uraume";
	}

	@Override
	protected void setupAnomalousStats() {
		// Unlike the Sukuna mob, this passes a plain number rather than a technique id.
		MobSystem.setupMobStats(this, 13.0, 300.0, 24.0);
		// Max and current are both set to 4000, so the mob starts with a full pool.
		this.getPersistentData().m_128347_("MobCursePowerMAX", 4000.0);
		this.getPersistentData().m_128347_("MobCursePower", 4000.0);
		PermissionsAPI.grantCombatType(this);
		PermissionsAPI.grantBlackFlash(this);
		PermissionsAPI.grantSoulPerception(this);
		PermissionsAPI.grantRunningAttack(this);
		PermissionsAPI.grantDomainAmplification(this);
		PermissionsAPI.grantSimpleDomain(this);
		PermissionsAPI.grantRCT(this, false);

	}

	@Override
	public int getPrimaryAuraColorHex() {
		return 0xE0F7FA;
	}

	@Override
	public int getSecondaryAuraColorHex() {
		return 0x80DEEA;
	}

	@Override
	public int getMaxSummonTicks() {
		return 40;
	}

	@Override
	public int getMaxDisintegrateTicks() {
		return 40;
	}

	public static void init() {
		// The spawn predicate delegates to SpawnLevel4Procedure with the world alone, ignoring
		// type, reason, position and random.
		SpawnPlacements.m_21754_((EntityType) EntityInit.HEIAN_URAUME.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> (SpawnLevel4Procedure.execute(world)));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Chains seven attribute values. Unlike the sibling mobs, it sets nothing for f_22285_.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 300);
		builder = builder.m_22268_(Attributes.f_22284_, 10);
		builder = builder.m_22268_(Attributes.f_22281_, 1);
		builder = builder.m_22268_(Attributes.f_22277_, 16);
		builder = builder.m_22268_(Attributes.f_22278_, 112);
		builder = builder.m_22268_(Attributes.f_22282_, 0.5);
		return builder;
	}

	/**
	 * Empty override, so the superclass's version of this hook does not run; behaviour comes from
	 * getCoreTasks.
	 */
	@Override
	protected void m_8099_() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
		return super.getCoreTasks().behaviours(new AIHeianUraume<>(), new UseCursedWeaponBehaviour());
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource ds) {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
	}

	@Override
	protected SoundEvent m_5592_() {
		return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
	}

	@Override
	public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason,
			@Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
		SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
		// Tags the mob after the parent's finalization and returns the parent's result unchanged.
		SetTagCursedSpritCurseUsersProcedure.execute(world, this);
		return retval;
	}

	@Override
	public void m_6075_() {
		// Only delegates to the parent tick, with no per-tick equipment refill, so clothing
		// removed after construction stays missing.
		super.m_6075_();
	}

}
