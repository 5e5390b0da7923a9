/*
 * Abstract flying mob shared by the Vengeful Blue, Purple and Red skill entities below. The
 * constructor installs a FlyingMoveControl, and m_6037_ supplies a FlyingPathNavigation to match
 * it. Several overrides switch off fall damage, pushing and a list of damage sources. Three synced
 * boolean flags are defined here with false defaults and are written to and read from the compound
 * under fixed keys, so every subclass shares one set of state. Dimensions are rescaled by the
 * factor that SizeByNBTProcedure.execute returns.
 */
package net.telnelor.entity.skill;

import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

/**
 * Base class for all Vengeful skill entities.
 * Contains shared entity data, lifecycle methods, and overrides.
 */
public abstract class BaseVengefulSkillEntity extends PathfinderMob {
    /**
     * Declared on the base class so the same three accessors serve every subclass; nothing in this
     * class reads them except saving and loading.
     */
    public static final EntityDataAccessor<Boolean> DATA_flag_purple = SynchedEntityData.m_135353_(
            BaseVengefulSkillEntity.class, EntityDataSerializers.f_135035_
    );
    public static final EntityDataAccessor<Boolean> DATA_flag_start = SynchedEntityData.m_135353_(
            BaseVengefulSkillEntity.class, EntityDataSerializers.f_135035_
    );
    public static final EntityDataAccessor<Boolean> DATA_hexa_blue = SynchedEntityData.m_135353_(
            BaseVengefulSkillEntity.class, EntityDataSerializers.f_135035_
    );

    /**
     * Sets up flight-style movement before any tick: a FlyingMoveControl built with 10 and true,
     * m_20242_(true), and the f_19794_, f_21364_ and f_19811_ fields. VengefulPurpleEntity sets
     * f_19794_ back to false after this runs.
     */
    protected BaseVengefulSkillEntity(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_21364_ = 0;
        this.f_19811_ = true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        // The parent's entries are defined first. The three flags then start as false, which is
        // also the value m_7378_ leaves in place when a key is missing.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_flag_purple, false);
        this.f_19804_.m_135372_(DATA_flag_start, false);
        this.f_19804_.m_135372_(DATA_hexa_blue, false);
    }

    @Override
    protected PathNavigation m_6037_(Level world) {
        // Pairs with the FlyingMoveControl from the constructor, so path following and movement
        // both use the flying variants.
        return new FlyingPathNavigation(this, world);
    }

    @Override
    protected void m_8099_() {
        // Base entity does not define AI goals by default
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // flying mobs do not take fall damage
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource damageSource) {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // Returns false without calling the parent for five DamageTypes keys and for any source
        // whose m_7640_ is an AbstractArrow, ThrownPotion or AreaEffectCloud. The checks are
        // independent, so their order only decides which branch matches first.
        if (damageSource.m_276093_(DamageTypes.f_268724_)) {
            return false;
        } else if (damageSource.m_7640_() instanceof AbstractArrow) {
            return false;
        } else if (damageSource.m_7640_() instanceof ThrownPotion) {
            return false;
        } else if (damageSource.m_7640_() instanceof AreaEffectCloud) {
            return false;
        } else if (damageSource.m_276093_(DamageTypes.f_268722_)) {
            return false;
        } else if (damageSource.m_276093_(DamageTypes.f_268631_)) {
            return false;
        } else if (damageSource.m_276093_(DamageTypes.f_268450_)) {
            return false;
        } else if (damageSource.m_276093_(DamageTypes.f_268444_)) {
            return false;
        } else if (damageSource.m_276093_(DamageTypes.f_268515_)) {
            return false;
        } else {
            // Every other source goes to the PathfinderMob handling unchanged.
            return super.m_6469_(damageSource, amount);
        }
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // no push
    }

    @Override
    protected void m_6138_() {
        // no push
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Returns true for every source, whatever the filter in m_6469_ decides.
        return true;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Each key is the accessor name prefixed with Data; m_7378_ must use the same strings, or
        // saved flags are not restored.
        compound.m_128379_("Dataflag_purple", this.f_19804_.m_135370_(DATA_flag_purple));
        compound.m_128379_("Dataflag_start", this.f_19804_.m_135370_(DATA_flag_start));
        compound.m_128379_("Datahexa_blue", this.f_19804_.m_135370_(DATA_hexa_blue));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each flag is restored only when the m_128441_ check on its key passes, so a compound
        // without that key keeps the false default.
        if (compound.m_128441_("Dataflag_purple"))
            this.f_19804_.m_135381_(DATA_flag_purple, compound.m_128471_("Dataflag_purple"));
        if (compound.m_128441_("Dataflag_start"))
            this.f_19804_.m_135381_(DATA_flag_start, compound.m_128471_("Dataflag_start"));
        if (compound.m_128441_("Datahexa_blue"))
            this.f_19804_.m_135381_(DATA_hexa_blue, compound.m_128471_("Datahexa_blue"));
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The factor is recomputed on every call. Zero or negative results become 1.0: a result of
        // 0 or -3 is replaced by 1.0, while 2.5 is passed to m_20388_ as is.
        float sizeCurrent = (float) SizeByNBTProcedure.execute(this);
        if (sizeCurrent <= 0.0F)
            sizeCurrent = 1.0F;
        return super.m_6972_(pose).m_20388_(sizeCurrent);
    }
}
