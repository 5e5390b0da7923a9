/*
 * Defines a GeckoLib-animated projectile whose state is kept in synced entity data, so the client
 * animation controller can choose between retract, idle, hooked and shoot clips. Per-tick
 * behaviour and entity hits are handed to AIEnkiduChains. This class supplies state accessors,
 * filters the owner out of collisions, and guards removal so the server only honours a discard or
 * kill after forceDiscard. The static spawnWeaponsAround scatters these projectiles at random
 * points above a target and copies the caster's jjk persistent tags onto each one. It then aims
 * each projectile back at the target's centre and adds it to the caster's level.
 */
package net.syraria.entity.skill;

import net.syraria.entity.skillai.AIEnkiduChains;
import net.syraria.init.Entities;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EnkiduChainsEntity extends Projectile implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * The preparing and retracting flags drive the animation choice; preparing starts true in the
     * defaults set by m_8097_.
     */
    public static final EntityDataAccessor<Boolean> PREPARING = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> RETRACTING = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Integer> SHOOT_TIME = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135028_);
    /**
     * Stores the id of the hooked entity; hasHooked treats any value of 0 or below as nothing
     * hooked.
     */
    public static final EntityDataAccessor<Integer> HOOKED_ENTITY = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Float> THREAT_LEVEL = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    /**
     * Start position and rotations are synced as floats, so coordinates come back from getStartPos
     * at float precision, not the double precision of the Vec3 passed in.
     */
    public static final EntityDataAccessor<Float> START_X = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> START_Y = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> START_Z = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> START_YROT = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> START_XROT = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> HOOK_X = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> HOOK_Y = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> HOOK_Z = SynchedEntityData.m_135353_(EnkiduChainsEntity.class,
            EntityDataSerializers.f_135029_);
    
    /**
     * These counters and the target reference are plain fields, not synced data, so the client and
     * server copies of the entity each hold their own values.
     */
    public int preparationTick = 0;
    public int lifeTimer = 0;
    public int hitTimer = 0;
    public LivingEntity target;
    /**
     * Drawn once in the constructor from the entity's own random source and never synced, so each
     * side's instance rolls its own value.
     */
    public final int renderRand;
    /**
     * Read by m_142687_; it must be true before a server-side discard or kill can take effect.
     */
    public boolean canDiscard = false;

    public EnkiduChainsEntity(EntityType<? extends Projectile> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
        this.renderRand = this.f_19796_.m_188503_(1000);
    }


    /**
     * States are checked in a fixed priority: retracting beats preparing, which beats hooked. A
     * chain that is both retracting and hooked therefore plays retract, and only when no flag
     * applies does it fall through to shoot; every clip loops.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, "controller", 0, event -> {
            if (this.isRetracting()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("retract"));
            } else if (this.isPreparing()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
            } else if (this.hasHooked()) {
                return event.setAndContinue(RawAnimation.begin().thenLoop("hooked"));
            } else {
                return event.setAndContinue(RawAnimation.begin().thenLoop("shoot"));
            }
        }));
    }
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Registers every synced key with its starting value. SHOOT_TIME stays 20 unless setShootTime
     * or spawnWeaponsAround overrides it, and HOOKED_ENTITY 0 means nothing is hooked yet.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(PREPARING, true);
        this.f_19804_.m_135372_(RETRACTING, false);
        this.f_19804_.m_135372_(SHOOT_TIME, 20);
        this.f_19804_.m_135372_(HOOKED_ENTITY, 0);
        this.f_19804_.m_135372_(THREAT_LEVEL, 1.0f);
        this.f_19804_.m_135372_(START_X, 0.0f);
        this.f_19804_.m_135372_(START_Y, 0.0f);
        this.f_19804_.m_135372_(START_Z, 0.0f);
        this.f_19804_.m_135372_(START_YROT, 0.0f);
        this.f_19804_.m_135372_(START_XROT, 0.0f);
        this.f_19804_.m_135372_(HOOK_X, 0.0f);
        this.f_19804_.m_135372_(HOOK_Y, 0.0f);
        this.f_19804_.m_135372_(HOOK_Z, 0.0f);
    }
    public void setShootTime(int time) {
        this.f_19804_.m_135381_(SHOOT_TIME, time);
    }
    /**
     * The flag must be set before the removal call, because m_142687_ checks it and would
     * otherwise swallow the discard on the server.
     */
    public void forceDiscard() {
        this.canDiscard = true;
        m_146870_(); // Immediate Remove
    }
    /**
     * Any other removal reason, and any removal on the client, reaches the base implementation
     * unchanged.
     */
    public void m_142687_(Entity.RemovalReason reason) {
        // On the server, discarding or killing only goes through after forceDiscard()
        if (reason == Entity.RemovalReason.DISCARDED || reason == Entity.RemovalReason.KILLED) {
            if (!this.m_9236_().m_5776_()) {
                if (!this.canDiscard) {
                    return;
                }
            }
        }

        super.m_142687_(reason);
    }
     public void setTarget(LivingEntity entity) {
        this.target = entity;
    }
    public void setStartPos(Vec3 pos) {
        this.f_19804_.m_135381_(START_X, (float) pos.f_82479_);
        this.f_19804_.m_135381_(START_Y, (float) pos.f_82480_);
        this.f_19804_.m_135381_(START_Z, (float) pos.f_82481_);
    }
    public Vec3 getStartPos() {
        return new Vec3(this.f_19804_.m_135370_(START_X), this.f_19804_.m_135370_(START_Y), this.f_19804_.m_135370_(START_Z));
    }
    public void setStartYRot(float rot) {
        this.f_19804_.m_135381_(START_YROT, rot);
    }
    public void setStartXRot(float rot) {
        this.f_19804_.m_135381_(START_XROT, rot);
    }
    public float getStartYRot() {
        return this.f_19804_.m_135370_(START_YROT);
    }
    public float getStartXRot() {
        return this.f_19804_.m_135370_(START_XROT);
    }
    public boolean isPreparing() {
        return this.f_19804_.m_135370_(PREPARING);
    }
    public boolean isRetracting() {
        return this.f_19804_.m_135370_(RETRACTING);
    }
    /**
     * A positive stored id means hooked; the default of 0 reads as not hooked.
     */
    public boolean hasHooked() {
        return this.f_19804_.m_135370_(HOOKED_ENTITY) > 0;
    }
    public float getThreatLevel() {
        return this.f_19804_.m_135370_(THREAT_LEVEL);
    }

    
    // Override Methods
    @Override
    public boolean m_5603_(Entity entity) {
        // The owner is excluded in two ways: on the server, through the entity found from the
        // OWNER_UUID tag when the owner-exists procedure reports one, and on both sides, through
        // the projectile's own owner reference below.
        if (!this.m_9236_().m_5776_() && LogicOwnerExistProcedure.execute(this.m_9236_(), this)) {
            Entity owner = GetEntityFromUUIDProcedure.execute(this.m_9236_(),
                    this.getPersistentData().m_128461_("OWNER_UUID"));
            if (entity == owner) {
                return false;
            }
        }
        if (this.m_19749_() != null && entity == this.m_19749_()) {
            return false;
        } else {
            return super.m_5603_(entity);
        }
    }

    /**
     * The base projectile tick runs first, then AIEnkiduChains receives the level and this entity
     * for the chain behaviour.
     */
    public void m_8119_() {
        super.m_8119_();
        AIEnkiduChains.execute(this.m_9236_(), this);
    }
    /**
     * Entity hits go straight to AIEnkiduChains without calling the base handler.
     */
    public void m_5790_(EntityHitResult result) {
        AIEnkiduChains.onHitEntity(this, result);
    }




    // Static Functions
    public static void spawnWeaponsAround(LivingEntity casterEntity, LivingEntity targetEntity, int count, int radius) {
        // --- Calculate Optimal Radius ---
        // Calculate physical boundary (The widest part of the entity)
        int targetMaxEnconpass = (int)Math.max(targetEntity.m_20206_(), targetEntity.m_20205_());

        // Enforce minimum spawn radius so weapons never clip inside the target
        radius = Math.max(targetMaxEnconpass + 3, radius); 
        
        
        // --- Deploy Entities ---
        for (int i = 0; i < count; i++) {
            // Random yaw and an upward pitch between 20 and 90 degrees around the target
            float radomYRot = casterEntity.m_217043_().m_188501_() * 360.0f;
            // The pitch is negated when the direction is built, so these positive angles place the
            // spawn point above the target.
            float randomXRot = (casterEntity.m_217043_().m_188501_() * 70.0f) + 20.0f;
            
            // The aim point is the target's mid-height, not its feet.
            Vec3 targetPos = targetEntity.m_20182_().m_82520_(0.0, targetEntity.m_20206_() * 0.5, 0.0);
            Vec3 baseDirVec = Vec3.m_82498_(-randomXRot, radomYRot);
            // This uses the clamped radius. A target 1.8 tall and 0.6 wide truncates to 1, giving
            // a floor of 4, so a requested radius of 2 becomes 4 while 6 stays 6.
            Vec3 targetShootPos = targetPos.m_82549_(baseDirVec.m_82490_(radius));


            // init Entity
            EnkiduChainsEntity weapon = new EnkiduChainsEntity(Entities.ENKIDU_CHAINS.get(), casterEntity.m_9236_());
            weapon.m_5602_(casterEntity);
            // This tag is what m_5603_ and the AI use to find the owner again, independent of the
            // projectile owner reference.
            weapon.getPersistentData().m_128359_("OWNER_UUID", casterEntity.m_20149_());

            // JJK Effect Stuff
            if (casterEntity.getPersistentData().m_128459_("NameRanged") == 0.0D) {
                // A stored 0 is treated as unset, so the caster gets a random value once and every
                // weapon spawned afterwards shares it; the same applies to friend_num below.
                casterEntity.getPersistentData().m_128347_("NameRanged", Math.random());
            }
            if (casterEntity.getPersistentData().m_128459_("friend_num") == 0.0D) {
                casterEntity.getPersistentData().m_128347_("friend_num", Math.random());
            }
            // Each weapon carries the caster's grouping values and skill data, so jjk procedures
            // can relate it back to the caster.
            weapon.getPersistentData().m_128347_("NameRanged_ranged", casterEntity.getPersistentData().m_128459_("NameRanged"));
            weapon.getPersistentData().m_128347_("friend_num", casterEntity.getPersistentData().m_128459_("friend_num"));
            weapon.getPersistentData().m_128379_("jjkChara", true);
            // The player flag is copied when the caster is a real player or is itself tagged as
            // one.
            if (casterEntity instanceof Player || casterEntity.getPersistentData().m_128471_("Player")) {
                weapon.getPersistentData().m_128379_("Player", true);
                weapon.getPersistentData().m_128359_("PlayerName", casterEntity.m_5446_().getString());
            }
            weapon.getPersistentData().m_128347_("skill", casterEntity.getPersistentData().m_128459_("skill"));
            weapon.getPersistentData().m_128347_("COOLDOWN_TICKS", casterEntity.getPersistentData().m_128459_("COOLDOWN_TICKS"));

            weapon.setTarget(targetEntity);
            weapon.m_6034_(targetShootPos.f_82479_, targetShootPos.f_82480_, targetShootPos.f_82481_);
            // The spawn point is stored separately in synced data, so it stays known after the
            // weapon moves.
            weapon.setStartPos(targetShootPos);

            // This points from the spawn point back to the target centre, the exact opposite of
            // baseDirVec.
            Vec3 toTarget = targetPos.m_82546_(targetShootPos).m_82541_();
            // The angles are atan2 converted from radians to degrees. Example: toTarget (1,0,0)
            // gives a yaw of 90, and (0,0,1) gives a yaw of 0.
            float calYaw = (float)(Mth.m_14136_(toTarget.f_82479_, toTarget.f_82481_) * 57.2957763671875);
            float calPitch = (float)(Mth.m_14136_(toTarget.f_82480_, toTarget.m_165924_()) * 57.2957763671875);
            weapon.setStartYRot(calYaw);
            weapon.setStartXRot(calPitch);

            // Each weapon waits a random 10 to 24 for its shoot time, so a volley does not fire in
            // lockstep.
            weapon.f_19804_.m_135381_(SHOOT_TIME, 10 + casterEntity.m_217043_().m_188503_(15));
            // Launches along the negated direction, toward the target, at a speed of 0.02 with no
            // spread.
            weapon.m_6686_(-baseDirVec.f_82479_, -baseDirVec.f_82480_, -baseDirVec.f_82481_, 0.02F, 0.0F);

            casterEntity.m_9236_().m_7967_(weapon);
        }
    }




    /**
     * No extra fields are written or read here, so only what the base class stores is persisted.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {
    }
    @Override
    protected void m_7380_(CompoundTag compound) {
    }
    /**
     * Uses Forge's spawn packet so the client can create this modded entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
