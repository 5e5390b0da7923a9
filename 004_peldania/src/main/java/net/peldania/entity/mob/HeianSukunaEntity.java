/*
 * Defines a mob with fixed gear, a large starting curse-power pool and a shrine technique id; its
 * behaviour comes from two brain behaviours added to the core task group. Each server tick refills
 * any empty main hand, off hand, head, chest or leg slot. An empty-handed player interaction,
 * allowed at most once per 100 game ticks, makes the mob target that player, broadcast a taunt and
 * cast one of two skills chosen by coin flip. Any other interaction goes to the parent.
 */
package net.peldania.entity.mob;

import javax.annotation.Nullable;

import net.peldania.entity.brain.AIHeianSukuna;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.AIUtils;
import net.api.ai.SL6;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.api.util.ChantHelper;
import net.peldania.technique.shrine.HeianSukunaTechnique;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.procedures.SetTagCursedSpritCurseUsersProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class HeianSukunaEntity extends BaseAnomalousEntity implements IAnomalousAura {

	public HeianSukunaEntity(EntityType<? extends HeianSukunaEntity> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	protected String getDefaultTexture() {
		return "heian_sukuna";
	}

	@Override
	protected void setupAnomalousStats() {
		// The technique id is passed where the other mobs pass a plain number, tying this mob's
		// stats to the shrine technique.
		MobSystem.setupMobStats(this, 50.0, 425.0, HeianSukunaTechnique.TECHNIQUE_ID);
		// Max and current are both set to 20000, so the mob starts with a full pool.
		this.getPersistentData().m_128347_("MobCursePowerMAX", 20000.0);
		this.getPersistentData().m_128347_("MobCursePower", 20000.0);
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
		return 0x8B0000;
	}

	@Override
	public int getSecondaryAuraColorHex() {
		return 0x720000;
	}

	public static void init() {
		// Ground spawn placement on the no-leaves heightmap. The predicate looks only at the
		// world.
		SpawnPlacements.m_21754_((EntityType) EntityInit.HEIAN_SUKUNA.get(), SpawnPlacements.Type.ON_GROUND,
				Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> (SL6.execute(world)));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Chains eight attribute values onto the base mob builder, reassigning the builder after
		// each call.
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.4);
		builder = builder.m_22268_(Attributes.f_22276_, 1000);
		builder = builder.m_22268_(Attributes.f_22281_, 1);
		builder = builder.m_22268_(Attributes.f_22284_, 35);
		builder = builder.m_22268_(Attributes.f_22285_, 25);
		builder = builder.m_22268_(Attributes.f_22277_, 250);
		builder = builder.m_22268_(Attributes.f_22278_, 1.0);
		builder = builder.m_22268_(Attributes.f_22282_, 1.0);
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
		return super.getCoreTasks().behaviours(new AIHeianSukuna<>(), new UseCursedWeaponBehaviour());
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
		super.m_6075_();
		// Refills happen only on the server and only for empty slots, so equipped items are never
		// replaced. The feet slot is never filled here.
		if (!m_9236_().m_5776_()) {
			if (this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
				this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ItemInit.HITEN.get()));
				this.m_21409_(EquipmentSlot.MAINHAND, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.OFFHAND).m_41619_()) {
				this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ItemInit.KAMUTOKE.get()));
				this.m_21409_(EquipmentSlot.OFFHAND, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
				this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemInit.CALAMITY_HELMET.get()));
				this.m_21409_(EquipmentSlot.HEAD, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
				this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.CALAMITY_CHESTPLATE.get()));
				this.m_21409_(EquipmentSlot.CHEST, 0.0f);
			}
			if (this.m_6844_(EquipmentSlot.LEGS).m_41619_()) {
				this.m_8061_(EquipmentSlot.LEGS, new ItemStack(ItemInit.CALAMITY_LEGGINGS.get()));
				this.m_21409_(EquipmentSlot.LEGS, 0.0f);
			}
		}
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Only an empty hand triggers the taunt. Anything held goes straight to the parent's
		// interaction.
		if (player.m_21120_(hand).m_41619_()) {
			// On the client the call reports success without touching any state; the cooldown,
			// targeting and effects run only on the server.
			if (m_9236_().m_5776_()) {
				return InteractionResult.SUCCESS;
			}
			long currentTime = m_9236_().m_46467_();
			// Stored value is the game time at which the next taunt is allowed
			long lastInteract = this.getPersistentData().m_128454_("anomalies_jjk.sukuna.interact_cooldown");

			// A missing key reads as 0, so the first taunt always passes. Example: at game time
			// 5000 the next allowed time is stored as 5100, and an interaction at 5099 fails this
			// check and falls through to the parent.
			if (currentTime >= lastInteract) {
				this.getPersistentData().m_128356_("anomalies_jjk.sukuna.interact_cooldown", currentTime + 100);

				// The mob targets the interacting player before the taunt and skill cast, so
				// whoever provoked it becomes its target.
				this.m_6710_(player);

				ChantHelper.broadcastChant(this, "anomalies_jjk.sukuna.taunt", 0x8B0000, 0.6f);
				ChantHelper.broadcastMangaBubble(this, "Know your place, fool.", 60);

				// A coin flip from the level's random picks one of two skill ids. Both are cast
				// with the same 40 and true arguments.
				if (m_9236_().m_213780_().m_188499_()) {
					AIUtils.castSkill(this, 100000005.0, 40, true);
				} else {
					AIUtils.castSkill(this, 100000006.0, 40, true);
				}

				return InteractionResult.SUCCESS;
			}
		}
		return super.m_6071_(player, hand);
	}

}
