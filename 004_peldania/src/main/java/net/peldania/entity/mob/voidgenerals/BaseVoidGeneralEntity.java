/*
 * Shared base for the void-general mobs. The constructor fixes a few settings, getCoreTasks adds
 * VoidGeneralTeamworkBehaviour on top of the parent's core tasks, and each m_6075_ call refills
 * the CHEST, LEGS and FEET slots whose stacks report m_41619_. Subclasses supply a strength
 * amplifier and a base HP through the abstract getters, and build their attributes with
 * createGenericAttributes, which doubles the HP passed in. m_6518_ keeps the parent's result and
 * returns it after SetTagJujutsuSorcererProcedure has run on the mob.
 */
package net.peldania.entity.mob.voidgenerals;

import javax.annotation.Nullable;

import net.peldania.entity.brain.voidgenerals.VoidGeneralTeamworkBehaviour;
import net.peldania.init.ItemInit;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public abstract class BaseVoidGeneralEntity extends BaseAnomalousEntity implements IAnomalousAura {

    /**
     * Every shown subclass constructor only calls super, so f_21364_ = 150, m_21553_(false) and
     * m_274367_(0.6f) apply to all of them alike.
     */
    protected BaseVoidGeneralEntity(EntityType<? extends BaseVoidGeneralEntity> type, Level world) {
        super(type, world);
        this.f_21364_ = 150;
        this.m_21553_(false);
        this.m_274367_(0.6f);
    }

    /**
     * Each subclass returns a fixed value; the shown ones range from 17 to 21.
     */
    public abstract int getStrengthAmplifier();

    /**
     * Each shown subclass returns the same number it passes to MobSystem.setupMobStats and to
     * createGenericAttributes, so keep the three in step when changing one.
     */
    public abstract double getBaseHP();

    /**
     * Overridden with an empty body, so the parent's m_8099_ body never runs for any void general.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        // Subclasses call this through super and append their own behaviours afterwards, so the
        // teamwork behaviour comes before theirs in the group.
        return super.getCoreTasks().behaviours(new VoidGeneralTeamworkBehaviour<>());
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        // The sound is looked up in the Forge registry by key on every call, and the damage source
        // is ignored.
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    @Override
    protected SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    @Override
    public @Nullable SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
        // The parent runs first, and its return value is passed back unchanged after the tag
        // procedure runs.
        SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
        SetTagJujutsuSorcererProcedure.execute(world, this.m_20185_(), this.m_20186_(), this.m_20189_(), this);
        return retval;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();

        // The equipment block is skipped whenever m_9236_().m_5776_() returns true.
        if (!this.m_9236_().m_5776_()) {
            // The check repeats on every m_6075_ call rather than once at spawn, so a slot that
            // reports m_41619_ again is refilled on the next call.
            if (this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
                this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.FIVE_VOID_GENERALS_CHESTPLATE.get()));
                this.m_21409_(EquipmentSlot.CHEST, 0.0f);
            }
            if (this.m_6844_(EquipmentSlot.LEGS).m_41619_()) {
                this.m_8061_(EquipmentSlot.LEGS, new ItemStack(ItemInit.FIVE_VOID_GENERALS_LEGGINGS.get()));
                this.m_21409_(EquipmentSlot.LEGS, 0.0f);
            }
            if (this.m_6844_(EquipmentSlot.FEET).m_41619_()) {
                // The boots come from the jujutsucraft item registry, while the chest and leg
                // pieces come from ItemInit.
                this.m_8061_(EquipmentSlot.FEET, new ItemStack(JujutsucraftModItems.CLOTHES_ZENIN_BOOTS.get()));
                this.m_21409_(EquipmentSlot.FEET, 0.0f);
            }
        }

        // m_6210_ runs on every call, including when the equipment block was skipped.
        this.m_6210_();
    }

    /**
     * Starts from Mob.m_21552_ and sets eight attributes; only f_22276_ depends on the argument
     * and is doubled, so an argument of 400.0 gives 800.0.
     */
    public static AttributeSupplier.Builder createGenericAttributes(double maxHp) {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.38)
                .m_22268_(Attributes.f_22276_, maxHp * 2.0)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22284_, 28.0)
                .m_22268_(Attributes.f_22285_, 18.0)
                .m_22268_(Attributes.f_22277_, 128.0)
                .m_22268_(Attributes.f_22278_, 0.95)
                .m_22268_(Attributes.f_22282_, 1.0);
    }
}
