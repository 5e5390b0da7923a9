/*
 * Builds a boss-style mob on BaseAnomalousEntity. setupAnomalousStats passes its stats to
 * MobSystem, fills a 150000 curse-power pool in persistent data and grants a set of abilities
 * through PermissionsAPI. getCoreTasks adds its own AI and a cursed-weapon behaviour to the
 * inherited brain tasks. Static init registers a ground spawn rule that defers to SLCalamity, and
 * createAttributes builds the attribute set. On spawn the mob is tagged by
 * SetTagJujutsuSorcererProcedure, on death it adds a death painting drop, and m_6075_ on the
 * server keeps its head and chest armour and its potion effect in place.
 */
package net.peldania.entity.mob;

import javax.annotation.Nullable;

import net.peldania.entity.brain.AIModuloYuji;
import net.peldania.init.EntityInit;
import net.peldania.init.ItemInit;
import net.peldania.init.MobPotionsInit;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.api.ai.SLCalamity;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

public class ModuloYujiEntity extends BaseAnomalousEntity implements IAnomalousAura {

    public ModuloYujiEntity(EntityType<? extends ModuloYujiEntity> type, Level world) {
        super(type, world);
    }

    @Override
    protected String getDefaultTexture() {
        return "itadori_yuji_modulo";
    }

    @Override
    protected void setupAnomalousStats() {
        MobSystem.setupMobStats(this, 50.0, 600.0, 1_000_021.0);
        // Both keys get the same value, so the mob starts with a full pool of 150000 out of a
        // maximum of 150000. These writes come after MobSystem.setupMobStats has returned.
        this.getPersistentData().m_128347_("MobCursePowerMAX", 150000);
        this.getPersistentData().m_128347_("MobCursePower", 150000);
        // Each ability is granted through its own PermissionsAPI call. RCT is granted with false
        // here, while OldManTodoEntity passes true.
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
        // Aura colours are 0xRRGGBB integers, and the primary and secondary values are two close
        // shades of cyan-blue.
        return 0x00B4D8;
    }

    @Override
    public int getSecondaryAuraColorHex() {
        return 0x48CAE4;
    }

    public static void init() {
        // Spawns on the ground against the heightmap that ignores leaves. Whether a spawn is
        // allowed depends only on SLCalamity.execute(world), so the predicate's other lambda
        // arguments play no part.
        SpawnPlacements.m_21754_(EntityInit.ITADORI_YUJI_MODULO.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> SLCalamity.execute(world));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base Mob attribute builder and overrides seven attributes. Each m_22268_
        // result is reassigned to builder before the next call.
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0.35);
        builder = builder.m_22268_(Attributes.f_22276_, 800.0);
        builder = builder.m_22268_(Attributes.f_22281_, 10.0);
        builder = builder.m_22268_(Attributes.f_22284_, 20.0);
        builder = builder.m_22268_(Attributes.f_22285_, 15.0);
        builder = builder.m_22268_(Attributes.f_22277_, 128.0);
        builder = builder.m_22268_(Attributes.f_22278_, 0.8);
        return builder;
    }

    /**
     * The empty body skips whatever the superclass does here, and this mob's behaviour comes from
     * the brain tasks in getCoreTasks.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        // Extends the inherited core task group instead of replacing it, adding AIModuloYuji and
        // UseCursedWeaponBehaviour to it.
        return super.getCoreTasks().behaviours(new AIModuloYuji<>(), new UseCursedWeaponBehaviour());
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource ds) {
        // Hurt and death sounds are looked up by registry id on every call rather than cached.
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.hurt"));
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {
        // The inherited drops run first, then one death painting is added. If the registry lookup
        // yields null, the extra drop is skipped.
        super.m_7472_(source, looting, killedByPlayer);
        Item drop = ForgeRegistries.ITEMS.getValue(new ResourceLocation("jujutsucraft:death_painting"));
        if (drop != null) {
            this.m_19983_(new ItemStack(drop));
        }
    }

    @Override
    protected SoundEvent m_5592_() {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.death"));
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
        // Superclass spawn handling runs first, then the sorcerer tag is applied at the entity's
        // current coordinates. The superclass result is returned unchanged.
        SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();
        SetTagJujutsuSorcererProcedure.execute(world, x, y, z, this);
        return retval;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        // Only runs when m_5776_ is false. Head and chest are refilled from ItemInit only when
        // m_41619_ reports the slot's stack, so gear placed there by other code is kept. Each
        // refilled slot also gets m_21409_ with 0.0f.
        if (!this.m_9236_().m_5776_()) {
            if (this.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemInit.MODULO_YUJI_HELMET.get()));
                this.m_21409_(EquipmentSlot.HEAD, 0.0f);
            }
            if (this.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
                this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.MODULO_YUJI_CHESTPLATE.get()));
                this.m_21409_(EquipmentSlot.CHEST, 0.0f);
            }
            // Re-adds the MODULO_YUJI effect whenever it is absent. The duration is
            // Integer.MAX_VALUE and the amplifier is 9, so the level is 10. The two false flags
            // make it non-ambient with particles hidden.
            if (!this.m_21023_(MobPotionsInit.MODULO_YUJI.get())) {
                this.m_7292_(new MobEffectInstance(MobPotionsInit.MODULO_YUJI.get(), Integer.MAX_VALUE, 9, false, false));
            }
        }
    }
}
