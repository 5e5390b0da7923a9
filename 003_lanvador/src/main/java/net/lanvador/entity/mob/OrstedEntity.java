/*
 * Defines a mob built on BaseAnomalousEntity whose combat stats and granted abilities are set in
 * setupAnomalousStats, whose base attribute values come from the static createAttributes builder,
 * and whose core brain tasks add AIOrsted and UseCursedWeaponBehaviour to the superclass group.
 * The two aura colors it reports through IAnomalousAura are the same values ClientSetup gives the
 * spawn egg effect. Hurt and death sounds are looked up in the Forge sound registry by fixed keys.
 * The remaining overrides either do nothing or forward to the superclass.
 */
package net.lanvador.entity.mob;

import javax.annotation.Nullable;

import net.lanvador.entity.brain.AIOrsted;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class OrstedEntity extends BaseAnomalousEntity implements IAnomalousAura {

    public OrstedEntity(EntityType<? extends OrstedEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected String getDefaultTexture() {
        return "orsted";
    }

    @Override
    protected void setupAnomalousStats() {
        // The three numbers passed to setupMobStats are fixed for this mob, and every grant below
        // targets this same instance, with RCT granted using the flag true.
        MobSystem.setupMobStats(this, 50.0, 500.0, 1000000.0);
        PermissionsAPI.grantCombatType(this);
        PermissionsAPI.grantRunningAttack(this);
        PermissionsAPI.grantJumpingAttack(this);
        PermissionsAPI.grantOverheadAttack(this);
        PermissionsAPI.grantBlackFlash(this);
        PermissionsAPI.grantSoulPerception(this);
        PermissionsAPI.grantSimpleDomain(this);
        PermissionsAPI.grantDomainAmplification(this);
        PermissionsAPI.grantFallingBlossom(this);
        PermissionsAPI.grantRCT(this, true);
    }

    /**
     * Keep these two values in step with the Color arguments in ClientSetup.onClientSetup so the
     * spawn egg effect matches the mob's aura.
     */
    @Override
    public int getPrimaryAuraColorHex() {
        return 0x1E1E1E;
    }

    @Override
    public int getSecondaryAuraColorHex() {
        return 0x8B0000;
    }

    /**
     * Static so EntityInit.registerAttributes can call it before any instance exists; each
     * m_22268_ call pairs one attribute with a value on the builder from Mob.m_21552_, and the
     * builder is returned unfinished for the caller to complete.
     */
    public static AttributeSupplier.Builder createAttributes() {
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0.45);
        builder = builder.m_22268_(Attributes.f_22276_, 2000);
        builder = builder.m_22268_(Attributes.f_22281_, 25);
        builder = builder.m_22268_(Attributes.f_22284_, 40);
        builder = builder.m_22268_(Attributes.f_22285_, 30);
        builder = builder.m_22268_(Attributes.f_22277_, 128);
        builder = builder.m_22268_(Attributes.f_22278_, 1.0);
        builder = builder.m_22268_(Attributes.f_22282_, 1.5);
        return builder;
    }

    /**
     * The empty body means nothing the superclass version of m_8099_ would do runs for this mob.
     */
    @Override protected void m_8099_() {}

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        // Starts from the group returned by super.getCoreTasks() and passes it the two extra
        // behaviours, so the inherited core tasks stay in place.
        return super.getCoreTasks().behaviours(new Behavior[]{new AIOrsted<>(), new UseCursedWeaponBehaviour()});
    }

    @Override
    public MobType m_6336_() { return MobType.f_21640_; }

    @Override
    protected SoundEvent m_7975_(DamageSource ds) {
        // The DamageSource is ignored, so every hit plays the same sound; a ResourceLocation with
        // no namespace resolves in the minecraft namespace.
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    @Override
    protected SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData livingdata,
                                  @Nullable CompoundTag tag) {
        // Forwards unchanged to the superclass, so spawn handling is exactly the inherited one;
        // m_6075_ below does the same.
        return super.m_6518_(world, difficulty, reason, livingdata, tag);
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
    }
}
