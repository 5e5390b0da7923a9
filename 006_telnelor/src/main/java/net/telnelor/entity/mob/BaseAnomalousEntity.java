/*
 * Defines a hostile mob base that ties together synced state, a spawn-in phase, a disintegrating
 * death, GeckoLib animation and a SmartBrainLib brain. Server-side code changes values such as
 * texture, animation request, summon ticks and possession data through synced entity data, and
 * clients read them back. Each tick advances the summon counter while materializing, or the death
 * counter while the persistent "dying" flag is set. While either phase runs, the entity takes no
 * damage and takes no part in pushing. Three animation controllers read the same fields, and a
 * procedure animation overrides movement until it finishes or the "skill" value returns to zero.
 */
package net.telnelor.entity.mob;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.api.ai.behaviour.CombatTimersBehaviour;
import net.api.ai.sensor.AttackTargetSensor;
import net.api.ai.sensor.ProjectileSensor;
import net.telnelor.api.IDisintegratingEntity;
import net.telnelor.api.IMaterializingEntity;
import net.telnelor.entity.ai.behaviour.MaterializeOrDisintegrateBehaviour;
import net.telnelor.init.AnomaliesModSounds;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.network.NetworkHooks;
import net.slyrienengine.animator.api.IAnimatedPlayer;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrainProvider;
import net.tslat.smartbrainlib.api.core.behaviour.FirstApplicableBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.look.LookAtTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.misc.Idle;
import net.tslat.smartbrainlib.api.core.behaviour.custom.move.WalkOrRunToWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetWalkTargetToAttackTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.InvalidateAttackTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetPlayerLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetRandomLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.TargetOrRetaliate;
import net.tslat.smartbrainlib.api.core.navigation.SmoothGroundNavigation;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.HurtBySensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.NearbyLivingEntitySensor;
import net.tslat.smartbrainlib.api.core.sensor.vanilla.NearbyPlayersSensor;
import net.tslat.smartbrainlib.util.BrainUtils;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Subclasses supply the default texture and their stats. They may also override the dying-state
 * flag, the spawn animation name and the disintegration hook.
 */
public abstract class BaseAnomalousEntity extends Monster implements GeoEntity, SmartBrainOwner<BaseAnomalousEntity>, IMaterializingEntity, IDisintegratingEntity {
    // ── Synched Data ───────────────────────────────────────────────────────────
    public static final EntityDataAccessor<Boolean> SHOOT          = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds a one-shot animation request for clients. "undefined" means no request is pending, and
     * procedurePredicate consumes a request by writing "undefined" back.
     */
    public static final EntityDataAccessor<String>  ANIMATION      = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Texture key that is synced to clients and saved to NBT under "Texture".
     */
    public static final EntityDataAccessor<String>  TEXTURE        = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Counts the ticks spent materializing. The server increments it in m_6075_, and
     * getMaxSummonTicks gives the 40-tick span it is measured against.
     */
    public static final EntityDataAccessor<Integer> SUMMON_TICKS   = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Entity id of the possession target, where -1 means none. The id is saved to NBT, but an
     * entity id is not stable across reloads.
     */
    public static final EntityDataAccessor<Integer> POSSESSION_TARGET = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> POSSESSION_TICKS  = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Stored as an Optional, so "no player" is an empty value rather than null.
     */
    public static final EntityDataAccessor<java.util.Optional<UUID>> POSSESSED_PLAYER = SynchedEntityData.m_135353_(BaseAnomalousEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Created once per instance and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Animation state ────────────────────────────────────────────────────────
    public String animationprocedure = "empty"; // Current procedure animation; suppresses movementPredicate while set
    /**
     * Used to detect a new request: when animationprocedure differs from this value, the procedure
     * controller restarts.
     */
    protected String prevAnim        = "empty";  // Last animation played by procedurePredicate
    /**
     * Latched true when a swing starts and cleared seven game ticks later, so one swing triggers
     * one punch animation.
     */
    protected boolean swinging       = false;
    /**
     * Game time at which the current swing latched, compared against the current game time in
     * attackingPredicate.
     */
    protected long lastSwing         = 0;

    protected BaseAnomalousEntity(EntityType<? extends Monster> type, Level world) {
        super(type, world);
    }

    /**
     * The default texture key used when an entity is first spawned.
     */
    protected abstract String getDefaultTexture();

    /**
     * Apply entity-specific attributes (health, damage, skill, etc.).
     * Called from {@link #m_6518_} after the default spawn setup.
     */
    protected abstract void setupAnomalousStats();

    /**
     * @return {@code true} if this entity manages its own dying/disintegration state,
     *         skipping the default dying handler in {@link #m_6075_}.
     */
    public boolean handlesOwnDyingState() {
        // With false, m_6075_ runs m_6153_ while "dying" is set, and movementPredicate counts that
        // flag as a dying state.
        return false;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
        // The superclass spawn setup runs first, so the values applied by setupAnomalousStats come
        // last and are not overwritten by it.
        SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
        setupAnomalousStats();
        return retval;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The ids are defined here before any get or set. The ANIMATION default "undefined" means
        // no pending request, and POSSESSION_TARGET -1 means no target.
        this.f_19804_.m_135372_(SHOOT,         false);
        this.f_19804_.m_135372_(ANIMATION,     "undefined");
        // getDefaultTexture is called while the entity is still being constructed, so it should
        // return a value that does not rely on subclass fields.
        this.f_19804_.m_135372_(TEXTURE,       getDefaultTexture());
        this.f_19804_.m_135372_(SUMMON_TICKS,  0);
        this.f_19804_.m_135372_(POSSESSION_TARGET, -1);
        this.f_19804_.m_135372_(POSSESSION_TICKS,  0);
        this.f_19804_.m_135372_(POSSESSED_PLAYER,  java.util.Optional.empty());
    }

    // ── Texture helpers ────────────────────────────────────────────────────────
    public void setTexture(String texture) {
        this.f_19804_.m_135381_(TEXTURE, texture);
    }

    public String getTexture() {
        return this.f_19804_.m_135370_(TEXTURE);
    }

    public String getSyncedAnimation() {
        return this.f_19804_.m_135370_(ANIMATION);
    }

    public void setAnimation(String animation) {
        // On the server the local field is updated at once, so the skill-end check in m_6075_ sees
        // the new animation on the same tick. Clients pick it up through ANIMATION in
        // procedurePredicate.
        this.f_19804_.m_135381_(ANIMATION, animation);
        this.animationprocedure = animation;
    }

    // ── Spawn / Disintegration ─────────────────────────────────────────────────
    @Override
    public int getSummonTicks() {
        return this.f_19804_.m_135370_(SUMMON_TICKS);
    }

    @Override
    public void setSummonTicks(int ticks) {
        this.f_19804_.m_135381_(SUMMON_TICKS, ticks);
    }

    @Override
    public int getMaxSummonTicks() {
        // 40 ticks is two seconds at the standard 20 ticks per second.
        return 40;
    }

    @Override
    public int getDisintegrateTicks() {
        // Reuses the living-entity death counter that m_6153_ advances, so disintegration progress
        // is that counter.
        return this.f_20919_;
    }

    @Override
    public int getMaxDisintegrateTicks() {
        return 40;
    }

    // ── Possession ──────────────────────────────────────────────────────────────
    /** Returns the entity ID of the possession target (-1 if none). */
    public int getPossessionTarget() {
        return this.f_19804_.m_135370_(POSSESSION_TARGET);
    }

    /** Sets the possession target entity ID (-1 to remove possession). */
    public void setPossessionTarget(int target) {
        this.f_19804_.m_135381_(POSSESSION_TARGET, target);
    }

    /** Returns the possession ticks. */
    public int getPossessionTicks() {
        return this.f_19804_.m_135370_(POSSESSION_TICKS);
    }

    /** Sets the possession ticks. */
    public void setPossessionTicks(int ticks) {
        this.f_19804_.m_135381_(POSSESSION_TICKS, ticks);
    }

    /** Returns the UUID of the possessed player, if any. */
    public java.util.Optional<UUID> getPossessedPlayer() {
        return this.f_19804_.m_135370_(POSSESSED_PLAYER);
    }

    /** Sets the possessed player UUID. */
    public void setPossessedPlayer(@Nullable UUID uuid) {
        // A null argument is stored as an empty Optional, which m_7380_ then leaves out of NBT.
        this.f_19804_.m_135381_(POSSESSED_PLAYER, java.util.Optional.ofNullable(uuid));
    }

    // ── NBT Persistence ────────────────────────────────────────────────────────
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // All synced values except the animation request and the unused-by-save SHOOT flag are
        // written, so a reload keeps texture, spawn progress and possession state.
        compound.m_128359_("Texture", this.getTexture());
        compound.m_128405_("SummonTicks", this.getSummonTicks());
        compound.m_128405_("PossessionTarget", this.getPossessionTarget());
        compound.m_128405_("PossessionTicks", this.getPossessionTicks());
        // The key is written only when a player is set, so a missing key on load means none.
        if (this.getPossessedPlayer().isPresent()) {
            compound.m_128362_("PossessedPlayer", this.getPossessedPlayer().get());
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is checked before reading, so a tag without it keeps the default defined in
        // m_8097_.
        if (compound.m_128441_("Texture"))
            this.setTexture(compound.m_128461_("Texture"));
        if (compound.m_128441_("SummonTicks"))
            this.setSummonTicks(compound.m_128451_("SummonTicks"));
        if (compound.m_128441_("PossessionTarget"))
            this.setPossessionTarget(compound.m_128451_("PossessionTarget"));
        if (compound.m_128441_("PossessionTicks"))
            this.setPossessionTicks(compound.m_128451_("PossessionTicks"));
        // Uses the UUID-specific presence check that matches the UUID write in m_7380_.
        if (compound.m_128403_("PossessedPlayer"))
            this.setPossessedPlayer(compound.m_128342_("PossessedPlayer"));
    }

    // ── Network ────────────────────────────────────────────────────────────────
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet lets clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected PathNavigation m_6037_(Level world) {
        // The navigation comes from SmartBrainLib, and its WalkOrRunToWalkTarget behaviour drives
        // it.
        return new SmoothGroundNavigation(this, world);
    }

    // ── Materialization guards ─────────────────────────────────────────────────
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returning false reports that no damage was taken, so attacks during the spawn or death
        // phase do nothing.
        if (this.isMaterializing() || this.isDisintegrating())
            return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6094_() {
        // While materializing or disintegrating, the entity cannot be pushed by others.
        if (this.isMaterializing() || this.isDisintegrating())
            return false;
        return super.m_6094_();
    }

    @Override
    protected void m_7324_(Entity entity) {
        // The matching guard stops this entity from pushing others during either phase.
        if (this.isMaterializing() || this.isDisintegrating())
            return;
        super.m_7324_(entity);
    }

    // ── Main tick ──────────────────────────────────────────────────────────────
    @Override
    public void m_6075_() {
        super.m_6075_();

        // Once the persistent "dying" flag is set, each tick feeds m_6153_ and zeroes horizontal
        // motion while keeping vertical motion. Returning early skips targeting, materialization
        // and the animation reset.
        if (this.getPersistentData().m_128471_("dying") && !handlesOwnDyingState()) {
            this.m_6153_();
            this.m_20334_(0, this.m_20184_().f_82480_, 0);
            return;
        }

        if (!this.m_9236_().m_5776_()) {
            // Copies the brain's attack target into the vanilla target on every server tick, so
            // code reading m_5448_ sees the brain's choice.
            LivingEntity target = BrainUtils.getTargetOfEntity(this);
            if (this.m_5448_() != target)
                this.m_6710_(target);

            // "cnt_target" counts consecutive ticks with a live target and is stored as a double.
            // For example, three live ticks give 3.0, and a lost or dead target resets it to 0.
            if (target != null && target.m_6084_())
                this.getPersistentData().m_128347_("cnt_target", this.getPersistentData().m_128459_("cnt_target") + 1);
            else
                this.getPersistentData().m_128347_("cnt_target", 0);
        }

        // ── Materialization ────────────────────────────────────────────────────
        if (this.isMaterializing()) {
            // The sound plays only on the first materializing tick, on the server. A subclass
            // whose max summon ticks is 0 gets no sound.
            if (this.getSummonTicks() == 0 && !this.m_9236_().m_5776_() && this.getMaxSummonTicks() > 0)
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), AnomaliesModSounds.MATERIALIZE.get(), SoundSource.HOSTILE, 0.3F, 1);

            // Only the server increments the counter, and clients see the value through
            // SUMMON_TICKS.
            if (!this.m_9236_().m_5776_())
                this.setSummonTicks(this.getSummonTicks() + 1);
        }

        // ── Animation reset when skill ends ────────────────────────────────────
        if (!this.m_9236_().m_5776_()
                && this.getPersistentData().m_128459_("skill") == 0.0
                && !animationprocedure.equals("empty")) {
            setAnimation("empty");
        }
    }

    // ── Disintegration ─────────────────────────────────────────────────────────
    @Override
    protected void m_6153_() {
        // The counter goes up by one per call, whether the call comes from the "dying" branch in
        // m_6075_ or from the superclass death handling.
        ++this.f_20919_;

        // The sound plays on the first call only, and only when the span is at least 40. A
        // subclass with a 20-tick span disintegrates without it.
        if (this.f_20919_ == 1 && !this.m_9236_().m_5776_() && getMaxDisintegrateTicks() >= 40)
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), AnomaliesModSounds.DISINTEGRATE.get(), SoundSource.HOSTILE, 0.3F, 1);

        // With the default span of 40, the 40th call runs onDisintegrated and then removes the
        // entity as KILLED. The hook therefore still sees the entity in its level and position.
        if (this.f_20919_ >= getMaxDisintegrateTicks() && !this.m_9236_().m_5776_()) {
            onDisintegrated();
            this.m_142687_(Entity.RemovalReason.KILLED);
            this.m_21226_();
        }
    }

    /**
     * Hook called when disintegration completes, before entity removal.
     * Override to spawn loot, drop items, etc.
     */
    protected void onDisintegrated() {
    }

    // ── GeckoLib ───────────────────────────────────────────────────────────────
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The three controllers run side by side, each with a one-tick transition. Movement and
        // procedure animations exclude each other through animationprocedure.
        data.add(new AnimationController<>(this, "movement", 1, this::movementPredicate));
        data.add(new AnimationController<>(this, "attacking", 1, this::attackingPredicate));
        data.add(new AnimationController<>(this, "procedure", 1, this::procedurePredicate));
    }

    /**
     * Name of the spawn animation to use when the entity is materializing.
     * Override in subclasses to use a different animation.
     */
    protected String getSpawnAnimationName() {
        return "spawn";
    }

    protected PlayState movementPredicate(AnimationState<GeoAnimatable> event) {
        // An active animation stack on an IAnimatedPlayer takes priority over every controller
        // here.
        if (this instanceof IAnimatedPlayer aip && aip.saengine_getAnimationStack().isActive())
            return PlayState.STOP;

        // The spawn animation plays once for as long as the entity is materializing, ahead of any
        // other movement state.
        if (this.isMaterializing())
            return event.setAndContinue(RawAnimation.begin().thenPlay(getSpawnAnimationName()));
        // When dying, play death once on the movement controller.
        // If the entity has a custom death state management, we don't want this
        boolean isDyingState = (this.m_21224_() || (this.getPersistentData().m_128471_("dying") && !handlesOwnDyingState()));
        // A running procedure animation stops the movement controller so the two do not overlap.
        if (!animationprocedure.equals("empty"))
            return PlayState.STOP;

        // "Moving" here means the event reports motion or the limb swing magnitude is at least
        // 0.15. Walk applies only when the entity is neither aggressive nor sprinting.
        if ((event.isMoving() || !(event.getLimbSwingAmount() > -0.15F && event.getLimbSwingAmount() < 0.15F)) && !this.m_5912_() && !this.m_20142_()) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
        } else if (isDyingState) {
                return event.setAndContinue(RawAnimation.begin().thenPlay("death"));
        } else if (this.m_21254_() || this.m_21023_(JujutsucraftModMobEffects.GUARD.get()) || this.m_6117_()) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("guard"));
        } else if (this.m_20142_()) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("sprint"));
        } else {
            // An aggressive entity that is moving sprints; otherwise it idles. For example, a limb
            // swing of 0.2 while aggressive gives sprint, and 0.1 with no motion gives idle.
            return this.m_5912_() && (event.isMoving() || !(event.getLimbSwingAmount() > -0.15F) || !(event.getLimbSwingAmount() < 0.15F)) ? event.setAndContinue(RawAnimation.begin().thenLoop("sprint")) : event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }
    }

    protected PlayState attackingPredicate(AnimationState<GeoAnimatable> event) {
        if (this instanceof IAnimatedPlayer aip && aip.saengine_getAnimationStack().isActive())
            return PlayState.STOP;

        // Reads the attack swing progress for the current partial tick. A value above zero means a
        // swing is under way.
        double swingProgress = this.m_21324_(event.getPartialTick());

        if (swingProgress > 0.0 && !this.swinging) {
            this.swinging = true;
            // For example, a swing latched at game time 100 stays latched until time 107.
            this.lastSwing = this.m_9236_().m_46467_();
        }

        if (this.swinging && this.lastSwing + 7 <= this.m_9236_().m_46467_())
            this.swinging = false;

        // The punch starts only while latched and after the controller has stopped, so an
        // unfinished punch is never restarted.
        if (!this.swinging || event.getController().getAnimationState() != AnimationController.State.STOPPED)
            return PlayState.CONTINUE;

        // The reset lets the same punch animation play again for the next swing.
        event.getController().forceAnimationReset();
        return event.setAndContinue(RawAnimation.begin().thenPlay("punch_right"));
    }

    protected PlayState procedurePredicate(AnimationState<GeoAnimatable> event) {
        // Takes a pending request from synced data and writes "undefined" back, so one request is
        // consumed once.
        String syncedAnim = this.f_19804_.m_135370_(ANIMATION);
        if (!syncedAnim.equals("undefined")) {
            this.animationprocedure = syncedAnim;
            this.f_19804_.m_135381_(ANIMATION, "undefined");
        }

        // Clearing prevAnim here means that a later request, even with the same name, counts as
        // new.
        if (this.animationprocedure.equals("empty") || this.animationprocedure.equals("undefined")) {
            this.prevAnim = "empty";
            return PlayState.STOP;
        }

        // A new name resets the controller and plays the animation once.
        if (!this.animationprocedure.equals(this.prevAnim)) {
            event.getController().forceAnimationReset();
            event.getController().setAnimation(RawAnimation.begin().thenPlay(animationprocedure));
            this.prevAnim = this.animationprocedure;
            return PlayState.CONTINUE;
        }

        // When the one-shot animation finishes, both fields clear, and movementPredicate takes
        // over on its next call.
        if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
            this.animationprocedure = "empty";
            this.prevAnim = "empty";
            return PlayState.STOP;
        }

        return PlayState.CONTINUE;
    }

    // ── Smart Brain ────────────────────────────────────────────────────────────
    @Override
    protected Brain.Provider<?> m_5490_() {
        // The provider builds the brain from this owner's sensors and task groups.
        return new SmartBrainProvider<>(this);
    }

    @Override
    protected void m_8024_() {
        // The brain ticks first, then the superclass server-side AI step runs.
        this.tickBrain(this);
        super.m_8024_();
    }

    @Override
    public List<? extends ExtendedSensor<? extends BaseAnomalousEntity>> getSensors() {
        // These sensors fill the memories that the behaviours below read, such as nearby players
        // and entities, attack targets, attackers and incoming projectiles.
        return ObjectArrayList.of(
                new NearbyPlayersSensor(),
                new NearbyLivingEntitySensor(),
                new AttackTargetSensor(),
                new HurtBySensor(),
                new ProjectileSensor()
        );
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        // Core tasks run in every activity, so materialization, target switching, looking,
        // walking, combat timers, healing and defensive domains are handled in both idle and
        // fight.
        return BrainActivityGroup.coreTasks(
                new net.api.ai.behaviour.DestroyVehicleBehaviour(),
                new MaterializeOrDisintegrateBehaviour<>(),
                new net.api.ai.behaviour.DynamicTargetSwitchingBehaviour(),
                new LookAtTarget(),
                new WalkOrRunToWalkTarget(),
                new CombatTimersBehaviour(),
                new net.api.ai.behaviour.HealingBehaviour(),
                new net.api.ai.behaviour.DefensiveDomainBehaviour()
        );
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getIdleTasks() {
        // The first part tries targeting or retaliation, then looking at a player, then a random
        // look. The second part randomly picks wandering or idling for 30 to 60 ticks.
        return BrainActivityGroup.idleTasks(
                new FirstApplicableBehaviour<BaseAnomalousEntity>(
                        new TargetOrRetaliate<BaseAnomalousEntity>().attackablePredicate(target -> {
                            // An entity held in that memory module is accepted as attackable
                            // without asking LogicAttackProcedure. Any other candidate is decided
                            // by that procedure.
                            if (target == BrainUtils.getMemory(this, MemoryModuleType.f_26382_)) {
                                return true;
                            }
                            return LogicAttackProcedure.execute(this.m_9236_(), this, target);
                        }),
                        new SetPlayerLookTarget<>(),
                        new SetRandomLookTarget<>()
                ),
                new OneRandomBehaviour<>(
                        new SetRandomWalkTarget<>().speedModifier(1.0f),
                        new Idle<>().runFor(entity -> entity.m_217043_().m_216332_(30, 60))
                )
        );
    }

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getFightTasks() {
        // InvalidateAttackTarget comes first so the later behaviours act on a target that is still
        // valid. The walk target counts 3 blocks as close enough to the attack target.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget<>(),
                new net.api.ai.behaviour.KiteLethalTargetBehaviour(),
                new net.api.ai.behaviour.DodgeAndInterruptBehaviour(),
                new SetWalkTargetToAttackTarget<>().speedMod(1.0f).closeEnoughDist((owner, target) -> 3),
                new net.api.ai.behaviour.CombatMovementBehaviour(),
                new net.api.ai.behaviour.GuardAndAvoidBehaviour(),
                new net.api.ai.behaviour.UseCursedWeaponBehaviour(),
                new net.api.ai.behaviour.UseWeaponSkillBehaviour(),
                new net.api.ai.behaviour.AquaticPursuitBehaviour(),
                new net.api.ai.behaviour.FatigueExploitBehaviour(),
                new net.api.ai.behaviour.JujutsuAttackBehaviour(),
                new net.api.ai.behaviour.AutoDomainAmplificationBehaviour()
        );
    }
}
