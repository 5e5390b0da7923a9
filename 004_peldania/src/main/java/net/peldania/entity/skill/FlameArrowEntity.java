/*
 * Defines an invulnerable skill projectile mob. AIFlameArrow drives it on the server; on the
 * client it only draws effects. Three synced values carry state: DATA_sync and DATA_sync2 as
 * booleans and DATA_DUST as a float. All three are zeroed during data setup and round-tripped
 * through NBT. Each tick the client branch checks DATA_sync2 before DATA_sync, so the blast takes
 * priority over the flight trail. A plain client-side flag keeps the blast from spawning more than
 * once per entity instance.
 */
package net.peldania.entity.skill;

import net.peldania.client.vfx.FlameArrowVFX;
import net.peldania.entity.skillai.AIFlameArrow;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Divine Flame arrow shot by Open. The server runs AIFlameArrow each tick; the client draws the
 * flight trail while launched and the blast once, when the explosion starts.
 */
public class FlameArrowEntity extends PathfinderMob implements GeoEntity {
    /**
     * Set when the arrow is launched (it stops following its caster).
     */
    public static final EntityDataAccessor<Boolean> DATA_sync =
            SynchedEntityData.m_135353_(FlameArrowEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set when the arrow has hit and explodes.
     */
    public static final EntityDataAccessor<Boolean> DATA_sync2 =
            SynchedEntityData.m_135353_(FlameArrowEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The dust fed into the blast, which sizes the client's explosion effect.
     */
    public static final EntityDataAccessor<Float> DATA_DUST =
            SynchedEntityData.m_135353_(FlameArrowEntity.class, EntityDataSerializers.f_135029_);

    /**
     * One cache per entity, returned unchanged by getAnimatableInstanceCache for GeckoLib to keep
     * animation state in.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Client only: the blast effect has been spawned.
     */
    private boolean explosionShown;

    public FlameArrowEntity(EntityType<FlameArrowEntity> type, Level world) {
        // m_20242_(true) here passes through the override below, which forwards true for any
        // argument.
        super(type, world);
        f_21364_ = 0;
        m_21557_(false);
        m_21530_();
        m_20242_(true);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_sync, false);
        this.f_19804_.m_135372_(DATA_sync2, false);
        // Data setup defaults: both flags false and zero dust, which is the state a fresh arrow
        // saves if nothing changes it.
        this.f_19804_.m_135372_(DATA_DUST, 0f);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /**
     * Every boolean override in this run ignores its arguments and answers false. This includes
     * m_6469_ for any DamageSource and amount, and m_142535_ for any fall distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    /**
     * The body is empty, so the values passed in here change nothing.
     */
    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }

    @Override
    public void m_20242_(boolean ignored) {
        // Always forwards true, so even m_20242_(false) ends as super.m_20242_(true).
        super.m_20242_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (!level.m_5776_()) {
            // The AI receives the level, the values of m_20185_(), m_20186_() and m_20189_(), and
            // the entity itself.
            AIFlameArrow.execute(level, m_20185_(), m_20186_(), m_20189_(), this);
        } else if (this.f_19804_.m_135370_(DATA_sync2)) {
            if (!explosionShown) {
                // Set before spawning and never cleared, so the blast appears on the first client
                // tick that sees DATA_sync2 and never again for this instance. The flag is not
                // saved, so a newly loaded copy starts false.
                explosionShown = true;
                // Same sizing as the server's blast: dustFactor = 0.25 + dust / 75, scale = 1 + dustFactor / 10.
                double dustFactor = 0.25 + this.f_19804_.m_135370_(DATA_DUST) / 75.0;
                // Worked example: with DATA_DUST at 75, dustFactor is 0.25 + 1.0 = 1.25 and the
                // scale argument is 1.0 + 0.125 = 1.125. With 0 dust they are 0.25 and 1.025.
                FlameArrowVFX.spawnArrowExplosionVFX(level, m_20182_(), 1.0 + dustFactor * 0.1, dustFactor);
            }
        } else if (this.f_19804_.m_135370_(DATA_sync)) {
            // Runs on every client tick while DATA_sync is true and DATA_sync2 is false, passing
            // the vectors from m_20182_() and m_20184_().
            FlameArrowVFX.spawnArrowFlightVFX(level, m_20182_(), m_20184_());
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Writes the three synced values under "Datasync", "Datasync2" and "DataDUST", so they
        // survive a save and reload.
        compound.m_128379_("Datasync", this.f_19804_.m_135370_(DATA_sync));
        compound.m_128379_("Datasync2", this.f_19804_.m_135370_(DATA_sync2));
        compound.m_128350_("DataDUST", this.f_19804_.m_135370_(DATA_DUST));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Copies the three keys back into the synced fields, replacing the data-setup defaults.
        // Because the fields are synced, loaded values also reach clients.
        this.f_19804_.m_135381_(DATA_sync, compound.m_128471_("Datasync"));
        this.f_19804_.m_135381_(DATA_sync2, compound.m_128471_("Datasync2"));
        this.f_19804_.m_135381_(DATA_DUST, compound.m_128457_("DataDUST"));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Mob.m_21552_() and sets six vanilla attributes plus the mod's SIZE
        // attribute, which starts at 1.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0)
                .m_22268_(Attributes.f_22276_, 250)
                .m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22281_, 0)
                .m_22268_(Attributes.f_22277_, 16)
                .m_22268_(Attributes.f_22278_, 1)
                .m_22268_(JujutsucraftModAttributes.SIZE.get(), 1);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // A single controller named "controller" with transition time 0 keeps looping the "idle"
        // clip.
        data.add(new AnimationController<>(this, "controller", 0,
                state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
