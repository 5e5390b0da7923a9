/*
 * An invulnerable, gravity-free mob that carries a Dismantle slash. Its behaviour each server tick
 * comes from AIDismantle. Two synced values drive it: the mode number and the animation name,
 * which AIDismantle reads and GeckoLib plays on the client. Both values are saved to and loaded
 * from NBT so the slash keeps them across a reload. The slash's hitbox scales with the NBT size
 * that SizeByNBTProcedure reads.
 */
package net.peldania.entity.skill;

import net.peldania.entity.skillai.AIDismantle;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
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
 * The flying Dismantle slash. The server runs AIDismantle each tick; the slash takes no damage,
 * ignores gravity and is drawn with one of the idle1-5 (horizontal) or vertical1-5 animations.
 */
public class DismantleEntity extends PathfinderMob implements GeoEntity {
    /**
     * 1 makes the slash pass through walls and targets instead of stopping (see AIDismantle).
     */
    public static final EntityDataAccessor<Integer> DATA_mode =
            SynchedEntityData.m_135353_(DismantleEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The animation being played; a name containing "vertical" makes AIDismantle sweep vertically.
     */
    public static final EntityDataAccessor<String> DATA_animation =
            SynchedEntityData.m_135353_(DismantleEntity.class, EntityDataSerializers.f_135030_);

    /**
     * The cache is created per instance with this entity as its owner, and GeckoLib keeps this
     * slash's animation state in it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The slash gives no experience, keeps its AI on so the tick still runs, is persistent and has
     * no gravity. Gravity stays off anyway because the no-gravity override below ignores its
     * argument.
     */
    public DismantleEntity(EntityType<DismantleEntity> type, Level world) {
        super(type, world);
        f_21364_ = 0;
        m_21557_(false);
        m_21530_();
        m_20242_(true);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is what lets the client create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The defaults, mode 0 and animation "idle1", must be defined here before any read or
        // write of these accessors.
        this.f_19804_.m_135372_(DATA_mode, 0);
        this.f_19804_.m_135372_(DATA_animation, "idle1");
    }

    public void setAnimation(String animation) {
        // Writing through entity data sends the new name to clients, so the drawn animation
        // follows the server's choice.
        this.f_19804_.m_135381_(DATA_animation, animation);
    }

    public String getAnimation() {
        return this.f_19804_.m_135370_(DATA_animation);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returning false keeps the slash from despawning when players are far away, so only its
        // own counters end it.
        return false;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * A slash is not a target: nothing hurts it, it ends only by its own counters.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * Together with the next two overrides, this keeps the slash out of pushing, crosshair picking
     * and collision with other entities.
     */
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

    @Override
    protected void m_7840_(double y, boolean onGroundIn, BlockState state, BlockPos pos) {
    }

    @Override
    public void m_20242_(boolean ignored) {
        // The argument is ignored and true is always passed on, so no caller can turn gravity back
        // on.
        super.m_20242_(true);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The hitbox follows the NBT size like the drawn model; no size yet keeps the type's box.
        double size = SizeByNBTProcedure.execute(this);
        // For example, a size of 2 doubles both the width and the height of the type's box. A size
        // of 0 or less leaves the box unchanged.
        return size > 0 ? super.m_6972_(pose).m_20388_((float) size) : super.m_6972_(pose);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // AIDismantle runs only on the server, and clients just draw the synced state.
        if (!m_9236_().m_5776_())
            AIDismantle.execute(m_9236_(), this);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The keys Datamode and Dataanimation pair with the reads in the next method.
        compound.m_128405_("Datamode", this.f_19804_.m_135370_(DATA_mode));
        compound.m_128359_("Dataanimation", getAnimation());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only if present, so a tag without it leaves the default from the data
        // definition in place.
        if (compound.m_128441_("Datamode"))
            this.f_19804_.m_135381_(DATA_mode, compound.m_128451_("Datamode"));
        if (compound.m_128441_("Dataanimation"))
            setAnimation(compound.m_128461_("Dataanimation"));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Zero speed, armour and attack, with knockback resistance 1 so hits never push the slash,
        // and a base SIZE of 1.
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
        // Each slash plays its synced animation once and holds the last frame.
        data.add(new AnimationController<>(this, "controller", 0,
                state -> state.setAndContinue(RawAnimation.begin().thenPlayAndHold(getAnimation()))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
