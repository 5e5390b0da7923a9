/*
 * Defines a summoned multipart companion mob that serves a living owner, whose UUID is kept in
 * synced data, and carries two small hand hitboxes. Each server tick looks up the owner and points
 * the owner's IStandUser stand reference back at this entity. It then either hands control to
 * AIStand while an 'AttackType' string sits in persistent data, or glides beside or in front of
 * the owner. The persistent 'action_timer' countdown is copied into the synced ACTION_TIMER, and
 * both sides use it to place the hands along a sine punch curve. While a persistent 'swing' flag
 * is set, living entities that overlap either hand take damage. Withdrawal sets a 'dying' flag,
 * after which the tick logic stops early.
 */
package net.fensazo.entity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.fensazo.access.IStandUser;
import net.fensazo.technique.universal.AIStand;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.telnelor.init.AnomaliesModSounds;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StandEntity extends BaseAnomalousEntity implements IAnomalousAura {

    /**
     * Synced so the client side can also find the owner; the movement animation predicate reads it
     * to choose the guard loop.
     */
    public static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(StandEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Only TYPE_STAR_PLATINUM is tested for, in the aura colors, so TYPE_THE_WORLD and any unknown
     * value get the second pair of colors.
     */
    public static final EntityDataAccessor<Integer> STAND_TYPE = SynchedEntityData.m_135353_(StandEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Mirror of the persistent 'action_timer', copied on the server each tick so that
     * tickHandHitboxes, which also runs on the client, sees the same countdown.
     */
    public static final EntityDataAccessor<Integer> ACTION_TIMER = SynchedEntityData.m_135353_(StandEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Empty by default. It is saved, loaded and taken from the summon tag in the same way as
     * SKIN_MODEL.
     */
    public static final EntityDataAccessor<String> CUSTOM_SKIN_URL = SynchedEntityData.m_135353_(StandEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<Integer> SKIN_MODEL = SynchedEntityData.m_135353_(StandEntity.class, EntityDataSerializers.f_135028_);

    private final StandPart leftHandPart;
    /**
     * Holds the left hand and then the right hand, and is handed out as-is by getParts.
     */
    private final StandPart[] parts;
    private final StandPart rightHandPart;

    public static final int TYPE_THE_WORLD = 0;

    public static final int TYPE_STAR_PLATINUM = 1;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public StandEntity(EntityType<? extends Monster> type, Level world) {
        super(type, world);
        this.m_21557_(true);
        this.m_21530_();
        this.m_20242_(true);
        this.f_19794_ = true;

        // Both hands are 0.4 by 0.4 boxes. They start at the stand's own position and are moved
        // every tick by tickHandHitboxes.
        this.leftHandPart = new StandPart(this, "left_hand", 0.4F, 0.4F);
        this.rightHandPart = new StandPart(this, "right_hand", 0.4F, 0.4F);
        this.parts = new StandPart[]{this.leftHandPart, this.rightHandPart};

        this.leftHandPart.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.rightHandPart.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    @Override
    protected String getDefaultTexture() {
        return "stand";
    }

    @Override
    protected void setupAnomalousStats() {
        MobSystem.setupMobStats(this, 20.0, 1000.0);
        PermissionsAPI.grantCombatType(this);
        PermissionsAPI.grantBlackFlash(this);
        PermissionsAPI.grantSoulPerception(this);
    }


    @Override
    public int getPrimaryAuraColorHex() {

        // Any stand type other than TYPE_STAR_PLATINUM falls to the second color here and in the
        // secondary color below.
        return getStandType() == TYPE_STAR_PLATINUM ? 0xD264FF : 0xFFD700;
    }

    @Override
    public int getSecondaryAuraColorHex() {

        return getStandType() == TYPE_STAR_PLATINUM ? 0x8A2BE2 : 0xFFAA00;
    }

    @Override
    public int getMaxSummonTicks() {
        return 15;
    }

    @Override
    public int getMaxDisintegrateTicks() {
        return 15;
    }

    // ── Withdraw ──────────────────────────────────────────────────────────────

    /**
     * Sends the Stand back to its caster.
     */
    public void withdraw() {
        // Runs only on the server side. The 'dying' flag turns repeated calls into no-ops, so the
        // sound plays only once. It also makes the tick loop return early from the next tick on,
        // before m_21153_ is called with zero.
        if (!this.m_9236_().m_5776_()) {
            if (this.getPersistentData().m_128471_("dying")) return;
            this.getPersistentData().m_128379_("dying", true);
            this.m_21153_(0.0F);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    AnomaliesModSounds.DISINTEGRATE.get(), SoundSource.HOSTILE, 0.3F, 1.0F);
        }
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        // Returns the internal array itself, with the left hand first and the right hand second.
        return this.parts;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(STAND_TYPE, TYPE_THE_WORLD);
        this.f_19804_.m_135372_(ACTION_TIMER, 0);
        this.f_19804_.m_135372_(CUSTOM_SKIN_URL, "");
        this.f_19804_.m_135372_(SKIN_MODEL, 0);
    }

    // Public accessor — BaseAnomalousEntity's synced entity data is protected
    public String getSyncedAnimation() {
        return this.f_19804_.m_135370_(ANIMATION);
    }

    public void setAnimation(String name) {
        this.f_19804_.m_135381_(ANIMATION, name);
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    /**
     * A null UUID clears the synced value but leaves any earlier 'OWNER_UUID' string in persistent
     * data in place.
     */
    public void setOwnerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
        if (uuid != null) {
            this.getPersistentData().m_128359_("OWNER_UUID", uuid.toString());
        }
    }

    public int getStandType() {
        return this.f_19804_.m_135370_(STAND_TYPE);
    }

    public void setStandType(int type) {
        this.f_19804_.m_135381_(STAND_TYPE, type);
    }

    public String getCustomSkinUrl() {
        return this.f_19804_.m_135370_(CUSTOM_SKIN_URL);
    }

    public void setCustomSkinUrl(String url) {
        this.f_19804_.m_135381_(CUSTOM_SKIN_URL, url);
    }

    public int getSkinModel() {
        return this.f_19804_.m_135370_(SKIN_MODEL);
    }

    public void setSkinModel(int model) {
        this.f_19804_.m_135381_(SKIN_MODEL, model);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Movement controller: handles materializing, idle, and guard stances
        data.add(new AnimationController<>(this, "movement", 1, event -> {

            // 1. Full Cutscene Override
            if (this.isMaterializing()) {
                // Materializing takes priority over everything else, including the named procedure
                // animations.
                return event.setAndContinue(RawAnimation.begin().thenPlay(this.getSpawnAnimationName()));
            }

            // 2. Specific Action Override (If BaseAnomalousEntity is actively running a named attack/dodge/etc.)
            if (!this.animationprocedure.equals("empty")) {
                return PlayState.STOP; // Tell the controller to do nothing and let the procedure controller take over
            }

            // 3. Default Movement / Stance Logic
            UUID ownerUUID = this.getOwnerUUID();
            if (ownerUUID != null) {
                // Only players are looked up by this UUID, so a non-player owner, or one not
                // present in this level, falls through to the idle loop.
                Player owner = this.m_9236_().m_46003_(ownerUUID);

                if (owner != null) {
                    // Guarding means the owner has the GUARD effect or m_6047_ is true;
                    // tickStandMovement uses the same test to choose guard placement.
                    boolean ownerGuarding = owner.m_21023_(JujutsucraftModMobEffects.GUARD.get()) || owner.m_6047_();

                    if (ownerGuarding) {
                        return event.setAndContinue(RawAnimation.begin().thenLoop("guard"));
                    }
                }
            }

            return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));

        // Attacking controller: handles stand-specific offensive animations
        data.add(new AnimationController<>(this, "attacking", 1, this::attackingPredicate));

        // Procedure controller: handles procedure-based animations defined by BaseAnomalousEntity
        data.add(new AnimationController<>(this, "procedure", 1, this::procedurePredicate));

    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // The owner is written as a UUID tag only when it is set; stand type, skin URL and skin
        // model are always written.
        super.m_7380_(compound);
        if (this.getOwnerUUID() != null) {
            compound.m_128362_("Owner", this.getOwnerUUID());
        }
        compound.m_128405_("StandType", this.getStandType());
        compound.m_128359_("CustomSkinUrl", this.getCustomSkinUrl());
        compound.m_128405_("SkinModel", this.getSkinModel());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // Prefers the 'Owner' UUID tag and falls back to an 'OWNER_UUID' string tag; a malformed
        // string is ignored and leaves the owner unset. The other keys are applied only when
        // present, so any missing key keeps its synced default.
        super.m_7378_(compound);
        if (compound.m_128403_("Owner")) {
            this.setOwnerUUID(compound.m_128342_("Owner"));
        } else if (compound.m_128441_("OWNER_UUID")) {
            try {
                this.setOwnerUUID(UUID.fromString(compound.m_128461_("OWNER_UUID")));
            } catch (Exception ignored) { }
        }
        if (compound.m_128441_("StandType")) {
            this.setStandType(compound.m_128451_("StandType"));
        }
        if (compound.m_128441_("CustomSkinUrl")) {
            this.setCustomSkinUrl(compound.m_128461_("CustomSkinUrl"));
        }
        if (compound.m_128441_("SkinModel")) {
            this.setSkinModel(compound.m_128451_("SkinModel"));
        }

    }

    /**
     * Main tick loop of the Stand entity
     */
    @Override
    public void m_6075_() {
        // The base class ticks first, even while dying.
        super.m_6075_();
        // Once withdraw has set 'dying', or m_21224_ returns true, nothing below runs: the hands
        // stop moving and the stand neither moves nor deals damage.
        if (this.getPersistentData().m_128471_("dying") || this.m_21224_()) return;

        this.m_6210_();

        if (!this.m_9236_().m_5776_()) {
            // Copies the persistent countdown into ACTION_TIMER, writing only when the two values
            // differ.
            int nbtTimer = this.getPersistentData().m_128451_("action_timer");
            if (this.f_19804_.m_135370_(ACTION_TIMER) != nbtTimer) {
                this.f_19804_.m_135381_(ACTION_TIMER, nbtTimer);
            }
        }

        // Runs on both sides, ahead of the client-side return below, so clients place the hands
        // from the synced timer.
        this.tickHandHitboxes();

        if (this.m_9236_().m_5776_()) return;

        UUID ownerUUID = this.getOwnerUUID();
        // If there is no owner UUID, or the owner cannot be found or m_6084_ is false, the stand
        // calls m_146870_ and skips the rest of the tick.
        if (ownerUUID == null) {
            this.m_146870_();
            return;
        }

        // The level is a ServerLevel here because the client side has already returned above.
        LivingEntity owner = (LivingEntity) ((ServerLevel) this.m_9236_()).m_8791_(ownerUUID);
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Bi-directional sync check: keeps the owner's stand reference pointing at this entity
        if (owner instanceof IStandUser standUser) {
            if (standUser.omega$getStand() != this) {
                standUser.omega$setStand(this);
            }
        }

        // Automatic withdrawal if player turns off summon
        if (owner instanceof Player && !owner.getPersistentData().m_128471_("omega_stand_active")) {
            this.withdraw();
            return;
        }

        // An 'AttackType' string, such as one copied from the summon tag in m_6518_, switches the
        // stand to AI-driven attacks. On this path tickStandMovement does not run, so neither its
        // glide nor its action_timer countdown happens here.
        if (this.getPersistentData().m_128441_("AttackType")) {

            AIStand.execute(this.m_9236_(), this);

            /* ── Active LIFE Countdown Logic ───────────────────────────────────── */
            if (this.getPersistentData().m_128441_("life")) {
                // 'life' counts down one step per tick. On the tick it reads 0, withdraw runs, and
                // the 'dying' flag then stops later ticks. Example: life 2 goes to 1, then to 0,
                // and withdraw fires on the third tick. A stand without a 'life' key never times
                // out here.
                int life = this.getPersistentData().m_128451_("life");
                if (life > 0) {
                    this.getPersistentData().m_128405_("life", life - 1);
                } else {
                    // Timer hit zero: Disintegrate and return to owner
                    this.withdraw();
                }
            }

        } else {

            this.tickStandMovement(owner);
        }

        // Hand damage is checked on both the AI path and the movement path, after the hand
        // positions were updated earlier in this tick.
        this.checkHandCollisions(owner);
    }

    /**
     * Updates the position of the Stand's hands.
     * Defaults to hovering at the sides, animates on offensive calls.
     */
    private void tickHandHitboxes() {
        // forward comes from a zero pitch and f_20883_, so it is horizontal; its cross product
        // with straight up gives a unit vector pointing to one side.
        net.minecraft.world.phys.Vec3 forward = net.minecraft.world.phys.Vec3.m_82498_(0.0F, this.f_20883_);
        net.minecraft.world.phys.Vec3 right = forward.m_82537_(new net.minecraft.world.phys.Vec3(0, 1.0, 0)).m_82541_();

        double shoulderOffset = 0.35;
        // Shoulder height above the stand's feet
        net.minecraft.world.phys.Vec3 rightShoulderPos = this.m_20182_().m_82549_(right.m_82490_(-shoulderOffset)).m_82520_(0.0, 1.35, 0.0);
        // The two shoulders sit 0.35 to either side of the stand and 1.35 above its feet.
        net.minecraft.world.phys.Vec3 leftShoulderPos = this.m_20182_().m_82549_(right.m_82490_(shoulderOffset)).m_82520_(0.0, 1.35, 0.0);

        // With no procedure running, anim is 'idle', which matches none of the substrings below,
        // so both hands rest at the waist.
        String anim = this.animationprocedure.equals("empty") ? "idle" : this.animationprocedure;

        boolean isPunchingRight = false;
        boolean isPunchingLeft = false;
        double extension = 0.0;
        int timer = this.f_19804_.m_135370_(ACTION_TIMER);

        if (timer > 0) {
            // Combo moves use a 15-tick span and all others 20. Example: timer 10 in a non-combo
            // move gives progress 1 - 10/20 = 0.5, sin(0.5π) = 1, so the hand reaches 1.5 out;
            // timer 5 gives 0.75 and about 1.06. A timer above the span gives negative progress,
            // which is clamped to 0 and keeps the hand at the shoulder.
            double maxTimer = anim.contains("combo") ? 15.0 : 20.0;
            double rawProgress = 1.0 - ((double) timer / maxTimer);
            // Move completely outward and return (0.0 -> 1.0 -> 0.0)
            double progress = net.minecraft.util.Mth.m_14008_(rawProgress, 0.0, 1.0);
            double punchCurve = Math.sin(progress * Math.PI);

            // Extend outward from the shoulder along the look direction
            extension = punchCurve * 1.5;

            // Matching is by substring, so any name containing 'punch' or 'combo' extends both
            // hands, not just one.
            if (anim.contains("right") || anim.contains("punch") || anim.contains("combo")) isPunchingRight = true;
            if (anim.contains("left") || anim.contains("punch") || anim.contains("combo")) isPunchingLeft = true;
            if (anim.contains("gatling") || anim.contains("barrage")) {
                isPunchingRight = true;
                isPunchingLeft = true;
                // Gatling and barrage replace the curve with a tick-driven swing between 0.4 and
                // 1.2 that ignores the timer's progress.
                extension = 0.8 + Math.sin(this.f_19797_ * 1.5) * 0.4;
            }
        }

        // Reach uses full pitch and f_20885_, so punches follow where the stand looks, unlike the
        // flat shoulder offsets. A punching hand with zero extension sits at shoulder height.
        net.minecraft.world.phys.Vec3 look = net.minecraft.world.phys.Vec3.m_82498_(this.m_146909_(), this.f_20885_);

        if (isPunchingRight) {
            this.rightHandPart.m_146884_(rightShoulderPos.m_82549_(look.m_82490_(extension)));
        } else {
            // Rest at waist
            this.rightHandPart.m_146884_(rightShoulderPos.m_82520_(0.0, -0.7, 0.0));
        }

        if (isPunchingLeft) {
            this.leftHandPart.m_146884_(leftShoulderPos.m_82549_(look.m_82490_(extension)));
        } else {
            this.leftHandPart.m_146884_(leftShoulderPos.m_82520_(0.0, -0.7, 0.0));
        }
    }

    /**
     * Checks for impact while swinging and damages entities touching either hand,
     * using a mob attack damage source from the owner's damage sources.
     */
    private void checkHandCollisions(LivingEntity owner) {
        // Does nothing unless the persistent 'swing' flag is set.
        if (!this.getPersistentData().m_128471_("swing")) return;

        double damage = this.getPersistentData().m_128459_("Damage");
        // A missing or non-positive 'Damage' value falls back to 5.0.
        if (damage <= 0) damage = 5.0;

        // Each hand box is grown by 0.2 on every side. The stand, the owner and anything for which
        // m_7307_(owner) is true are excluded.
        List<LivingEntity> rightHits = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.rightHandPart.m_20191_().m_82400_(0.2),
                e -> e != this && e != owner && !e.m_7307_(owner)
        );

        for (LivingEntity target : rightHits) {
            // The hands are queried separately, so an entity inside both boxes appears in both
            // lists; its f_19802_ is read again for the left list, after the right hand's damage
            // call.
            if (target.f_19802_ == 0) {
                target.m_6469_(owner.m_269291_().m_269333_(this), (float) damage);
            }
        }

        List<LivingEntity> leftHits = this.m_9236_().m_6443_(
                LivingEntity.class,
                this.leftHandPart.m_20191_().m_82400_(0.2),
                e -> e != this && e != owner && !e.m_7307_(owner)
        );

        for (LivingEntity target : leftHits) {
            if (target.f_19802_ == 0) {
                target.m_6469_(owner.m_269291_().m_269333_(this), (float) damage);
            }
        }
    }

    /**
     * Only executed if no AI attack is active.
     */
    private void tickStandMovement(LivingEntity owner) {
        // The countdown is read before it is decremented, so isLockedInAnimation is still true on
        // the tick it goes from 1 to 0.
        int actionTimer = this.getPersistentData().m_128451_("action_timer");
        if (actionTimer > 0) {
            this.getPersistentData().m_128405_("action_timer", actionTimer - 1);
        }

        boolean isGuarding = owner.m_21023_(JujutsucraftModMobEffects.GUARD.get()) || owner.m_6047_();
        boolean isLockedInAnimation = actionTimer > 0;

        Vec3 targetPos;
        float targetYRot = owner.m_146908_();

        if (isGuarding) {
            // GUARD MODE: Move in front of the owner along their flat look direction
            Vec3 look = owner.m_20154_().m_82541_();
            Vec3 flatLook = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            // Zeroing y and normalizing again keeps the stand 1.2 ahead even when the owner looks
            // up or down.
            targetPos = owner.m_20182_().m_82549_(flatLook.m_82490_(1.2));

            // The animation is replaced only when no action is locked and it is not already set,
            // and never over a name that contains 'charge'.
            if (!isLockedInAnimation && !this.getSyncedAnimation().equals("guard") && !this.getSyncedAnimation().contains("charge")) {
                this.setAnimation("guard");
            }
        } else {
            // IDLE MODE: Move slightly to the side and hover up down
            double rads = Math.toRadians(owner.m_146908_());
            // Side-and-behind offset based on the owner's yaw. Example: yaw 0 gives x -1.2 and z
            // -0.8.
            double offsetX = -Math.sin(rads) * -0.8 - Math.cos(rads) * 1.2;
            double offsetZ = Math.cos(rads) * -0.8 - Math.sin(rads) * 1.2;

            // bob swings ±0.15 with f_19797_; sin(0.1·t) repeats about every 63 ticks (2π / 0.1).
            double bob = Math.sin(this.f_19797_ * 0.1) * 0.15;

            double targetY = owner.m_20186_() + 0.2 + bob;
            targetPos = new Vec3(owner.m_20185_() + offsetX, targetY, owner.m_20189_() + offsetZ);

            if (!isLockedInAnimation && !this.getSyncedAnimation().equals("idle") && !this.getSyncedAnimation().contains("charge")) {
                this.setAnimation("idle");
            }
        }

        // A fraction is used so that it glides smoothly, else it will be twitchy
        Vec3 currentPos = this.m_20182_();
        // Each tick the stand closes 10% of the gap while an action is locked and 25% otherwise.
        // Example: 4 blocks away and unlocked, it moves 1 block this tick.
        double lerpFactor = isLockedInAnimation ? 0.1 : 0.25; // Lerp faster normally so they don't lag

        // Linear lerp towards target
        Vec3 newPos = currentPos.m_82490_(lerpFactor);
        newPos = currentPos.m_165921_(targetPos, lerpFactor);

        // Safety snap if the entity is too far away
        if (currentPos.m_82557_(targetPos) > 64.0) newPos = targetPos;

        this.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);

        // Turn body to match owner head
        this.m_146922_(net.minecraft.util.Mth.m_14189_(0.3F, this.m_146908_(), targetYRot));
        this.m_5616_(owner.m_6080_());
        this.m_146926_(owner.m_146909_() * 0.5F);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Reports true for every damage source; StandPart consults this same method before it
        // forwards hits.
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return null;
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    /**
     * Sets up attributes required for the Stand entity.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1000.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22284_, 20.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /**
     * Final initialization to apply NBT data from the external summon method.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // Copies only the keys present in the tag; a null tag leaves everything to the base class.
        // Owner, stand type and skin values go to synced data, while TargetID, AttackType and
        // AttackData go to persistent data, where the tick loop checks for AttackType.
        if (dataTag != null) {
            if (dataTag.m_128403_("Owner")) this.setOwnerUUID(dataTag.m_128342_("Owner"));
            if (dataTag.m_128441_("TargetID")) this.getPersistentData().m_128405_("TargetID", dataTag.m_128451_("TargetID"));
            if (dataTag.m_128441_("AttackType")) this.getPersistentData().m_128359_("AttackType", dataTag.m_128461_("AttackType"));
            if (dataTag.m_128441_("AttackData")) this.getPersistentData().m_128365_("AttackData", dataTag.m_128469_("AttackData"));
            if (dataTag.m_128441_("StandType")) this.setStandType(dataTag.m_128451_("StandType"));
            // Sync initial skin/model immediately from the summon NBT
            if (dataTag.m_128441_("CustomSkinUrl")) this.setCustomSkinUrl(dataTag.m_128461_("CustomSkinUrl"));
            if (dataTag.m_128441_("SkinModel")) this.setSkinModel(dataTag.m_128451_("SkinModel"));
        }
        // The base class receives the same tag after the values above are applied.
        return super.m_6518_(world, difficulty, reason, spawnData, dataTag);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

}
