/*
 * Abstract base for hostile mobs animated through GeckoLib and driven by a SmartBrainLib brain. It
 * adds a synced texture, a synced one-shot animation channel, a materialise phase that counts up
 * SUMMON_TICKS, and a timed disintegration once the "dying" persistent flag is set. Animation
 * names travel through the ANIMATION entry: procedurePredicate copies each name into
 * animationprocedure and resets the entry to "undefined", and while a clip is held there the
 * movement controller stops. Per-tick state is shared through the persistent data keys "dying",
 * "cnt_target" and "skill". While isMaterializing or isDisintegrating holds, incoming damage and
 * the two push-related overrides are turned off.
 */
package net.velrito.entity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nullable;

import net.velrito.entity.brain.behaviour.MLAdaptiveAttackBehaviour;
import net.api.ai.behaviour.AquaticPursuitBehaviour;
import net.api.ai.behaviour.AutoDomainAmplificationBehaviour;
import net.api.ai.behaviour.CombatMovementBehaviour;
import net.api.ai.behaviour.CombatTimersBehaviour;
import net.api.ai.behaviour.DefensiveDomainBehaviour;
import net.api.ai.behaviour.DestroyVehicleBehaviour;
import net.api.ai.behaviour.DodgeAndInterruptBehaviour;
import net.api.ai.behaviour.DynamicTargetSwitchingBehaviour;
import net.api.ai.behaviour.FatigueExploitBehaviour;
import net.api.ai.behaviour.GuardAndAvoidBehaviour;
import net.api.ai.behaviour.HealingBehaviour;
import net.api.ai.behaviour.JujutsuAttackBehaviour;
import net.api.ai.behaviour.KiteLethalTargetBehaviour;
import net.api.ai.behaviour.UseCursedWeaponBehaviour;
import net.api.ai.behaviour.UseWeaponSkillBehaviour;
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.Brain;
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
 * The isMaterializing and isDisintegrating checks from the two interfaces drive the guarded
 * overrides, the spawn animation and the summon counter below.
 */
public abstract class BaseEntity extends Monster
        implements GeoEntity, SmartBrainOwner<BaseEntity>, IMaterializingEntity, IDisintegratingEntity {

    // ══════════════════════════════════════════════════════════════════
    //  FIELDS
    // ══════════════════════════════════════════════════════════════════

    public static final EntityDataAccessor<Boolean> SHOOT        = SynchedEntityData.m_135353_(BaseEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Pending one-shot animation request; "undefined" means nothing is pending, and
     * procedurePredicate writes that value back after taking a name.
     */
    public static final EntityDataAccessor<String>  ANIMATION    = SynchedEntityData.m_135353_(BaseEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String>  TEXTURE      = SynchedEntityData.m_135353_(BaseEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Grows by one per tick while materialising and is saved as SummonTicks, so a reloaded entity
     * resumes the count instead of starting again at 0.
     */
    public static final EntityDataAccessor<Integer> SUMMON_TICKS = SynchedEntityData.m_135353_(BaseEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Name of the one-shot clip in play; "empty" means none, and any other value makes
     * movementPredicate return STOP so the two controllers do not fight.
     */
    public String animationprocedure = "empty";
    /**
     * Last clip procedurePredicate started, compared against animationprocedure to tell a new
     * request from one already playing.
     */
    protected String prevAnim        = "empty";
    /**
     * swinging opens a 7-tick window after a swing is seen, with lastSwing holding the game time
     * at which it opened.
     */
    protected boolean swinging;
    protected long    lastSwing;

    // ══════════════════════════════════════════════════════════════════
    //  CONSTRUCTOR
    // ══════════════════════════════════════════════════════════════════

    protected BaseEntity(EntityType<? extends Monster> type, Level world) {
        super((EntityType) type, world);
    }

    // ══════════════════════════════════════════════════════════════════
    //  ABSTRACT — subclasses must implement
    // ══════════════════════════════════════════════════════════════════

    protected abstract String getDefaultTexture();

    /**
     * Invoked only from the spawn override below, after the superclass version, so values set here
     * replace whatever the superclass applied.
     */
    protected abstract void setupEntityStats();

    /**
     * Override and return {@code true} to take over the dying state yourself.
     * When {@code false} (default) the built-in death-tick system fires:
     * the corpse disintegrates after {@code deadTicks >= getMaxDisintegrateTicks()}.
     * The {@code onDisintegrated()} hook fires at the end of that countdown.
     */
    public boolean handlesOwnDyingState() { return false; }

    // ══════════════════════════════════════════════════════════════════
    //  SPAWN
    // ══════════════════════════════════════════════════════════════════

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty,
                                   MobSpawnType reason, @Nullable SpawnGroupData livingdata,
                                   @Nullable CompoundTag tag) {
        SpawnGroupData retval = super.m_6518_(world, difficulty, reason, livingdata, tag);
        setupEntityStats();
        return retval;
    }

    // ══════════════════════════════════════════════════════════════════
    //  DATA SYNC
    // ══════════════════════════════════════════════════════════════════

    @Override
    protected void m_8097_() {
        // Each accessor gets its starting value here; getDefaultTexture runs during this setup,
        // which can happen before subclass fields are assigned, so it should return a constant.
        super.m_8097_();
        f_19804_.m_135372_(SHOOT, false);
        // "undefined" is the idle value of the channel, distinct from "empty", which setAnimation
        // can send to clear a running clip.
        f_19804_.m_135372_(ANIMATION, "undefined");
        f_19804_.m_135372_(TEXTURE, getDefaultTexture());
        f_19804_.m_135372_(SUMMON_TICKS, 0);
    }

    public void setTexture(String texture) { f_19804_.m_135381_(TEXTURE, texture); }
    public String getTexture()             { return f_19804_.m_135370_(TEXTURE); }

    public String getSyncedAnimation()     { return f_19804_.m_135370_(ANIMATION); }

    /**
     * Writing both the synced entry and the local field means code on this side sees the new name
     * at once, while procedurePredicate picks it up from the entry on the other side.
     */
    public void setAnimation(String animation) {
        f_19804_.m_135381_(ANIMATION, animation);
        animationprocedure = animation;
    }

    public int getSummonTicks()            { return f_19804_.m_135370_(SUMMON_TICKS); }
    public void setSummonTicks(int ticks)  { f_19804_.m_135381_(SUMMON_TICKS, ticks); }

    /**
     * Returns the number of ticks the materialisation / summon animation lasts.
     * Override in subclasses if your entity has a longer or shorter spawn animation.
     */
    public int getMaxSummonTicks() { return 40; }

    /** Returns the vanilla {@code deathTicks} counter (0 = just died, counts up to remove). */
    public int getDisintegrateTicks()    { return this.f_20919_; }

    /** Override to change how long the disintegration takes on death. Default: 40. */
    public int getMaxDisintegrateTicks() { return 40; }

    // ══════════════════════════════════════════════════════════════════
    //  SAVE / LOAD
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void m_7380_(CompoundTag compound) {
        // Only Texture and SummonTicks are written; SHOOT and any pending ANIMATION are not saved,
        // so a clip requested just before saving is lost.
        super.m_7380_(compound);
        compound.m_128359_("Texture", getTexture());
        compound.m_128405_("SummonTicks", getSummonTicks());
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only when present, so a tag without it keeps the value seeded during
        // data setup.
        if (compound.m_128441_("Texture"))    setTexture(compound.m_128461_("Texture"));
        if (compound.m_128441_("SummonTicks")) setSummonTicks(compound.m_128451_("SummonTicks"));
    }

    /**
     * Forge's NetworkHooks builds the spawn packet so the modded entity type can be created on the
     * receiving side.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }


    /**
     * Every subclass paths with SmoothGroundNavigation unless it overrides this method.
     */
    protected PathNavigation m_6037_(Level world) { return new SmoothGroundNavigation(this, world); }

    // ─── Cutscene guards ──────────────────────────────────────────────

    @Override public boolean m_6469_(DamageSource source, float amount) {
        // During either phase the call returns false without reaching the superclass, so no damage
        // is applied at all.
        return (isMaterializing() || isDisintegrating()) ? false : super.m_6469_(source, amount);
    }
    /**
     * The same two phases also block the superclass result here and in m_7324_ below.
     */
    @Override public boolean m_6094_() {
        return (isMaterializing() || isDisintegrating()) ? false : super.m_6094_();
    }
    @Override protected void m_7324_(Entity entity) {
        if (!isMaterializing() && !isDisintegrating()) super.m_7324_(entity);
    }

    // ══════════════════════════════════════════════════════════════════
    //  TICK
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void m_6075_() {
        super.m_6075_();

        // Dying-state logic
        if (getPersistentData().m_128471_("dying") && !handlesOwnDyingState()) {
            // While dying, the death countdown advances every tick and the entity's velocity keeps
            // only its middle component from the current motion, with the first and third set to
            // 0.
            this.m_6153_(); // advances the disintegration countdown
            this.m_20334_(0, this.m_20184_().f_82480_, 0);
            // Returning early skips target counting, the summon counter and the animation reset
            // for the whole dying phase.
            return;
        }

        // Target counter
        if (!this.m_9236_().m_5776_()) {
            // cnt_target counts consecutive ticks with a live target, stored as a double; three
            // ticks with a target give 3, and one tick without a live target sets it back to 0.
            LivingEntity target = BrainUtils.getTargetOfEntity(this);
            if (target != null && target.m_6084_())
                getPersistentData().m_128347_("cnt_target", getPersistentData().m_128459_("cnt_target") + 1);
            else
                getPersistentData().m_128347_("cnt_target", 0);
        }

        // Materialize animation
        if (isMaterializing()) {
            // The sound plays only while the counter is still 0 and the maximum is positive, and
            // since the next line raises the counter the same tick, it fires once per
            // materialisation.
            if (getSummonTicks() == 0 && !this.m_9236_().m_5776_() && getMaxSummonTicks() > 0)
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        AnomaliesModSounds.MATERIALIZE.get(), SoundSource.HOSTILE, 0.3f, 1.0f);
            // Nothing here caps the count at getMaxSummonTicks; it stops rising only once
            // isMaterializing() is false.
            if (!this.m_9236_().m_5776_()) setSummonTicks(getSummonTicks() + 1);
        }

        // Reset stuck skill animation
        if (!this.m_9236_().m_5776_() && getPersistentData().m_128459_("skill") == 0
                && !animationprocedure.equals("empty"))
            setAnimation("empty");
    }

    /**
     * Advances the death counter. After {@link #getMaxDisintegrateTicks()} ticks
     * {@link #onDisintegrated} is called and the entity is removed.
     */
    @Override
    protected void m_6153_() {
        // Called from the dying branch of the tick, so with the default maximum of 40 the entity
        // is removed on the 40th call.
        this.f_20919_++;
        // The sound needs a maximum of at least 40, so a subclass that shortens disintegration to
        // 20 ticks removes the entity silently.
        if (this.f_20919_ == 1 && !this.m_9236_().m_5776_() && getMaxDisintegrateTicks() >= 40)
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    AnomaliesModSounds.DISINTEGRATE.get(), SoundSource.HOSTILE, 0.3f, 1.0f);
        // Using >= rather than == still removes the entity if the counter has already passed the
        // maximum, for example after an override lowers it.
        if (this.f_20919_ >= getMaxDisintegrateTicks() && !this.m_9236_().m_5776_()) {
            // The hook runs before the removal calls, so it still sees the entity in its level.
            onDisintegrated();
            this.m_142687_(Entity.RemovalReason.KILLED);
            this.m_21226_();
        }
    }

    /** Called just before the entity is removed after its death animation completes. */
    protected void onDisintegrated() {}

    // ══════════════════════════════════════════════════════════════════
    //  GECKOLIB
    // ══════════════════════════════════════════════════════════════════

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The three controllers run side by side, each with a 1-tick transition: body movement,
        // melee swings, and clips requested through ANIMATION.
        data.add(new AnimationController<>(this, "movement",  1, this::movementPredicate));
        data.add(new AnimationController<>(this, "attacking", 1, this::attackingPredicate));
        data.add(new AnimationController<>(this, "procedure", 1, this::procedurePredicate));
    }

    /** Override to use a bespoke spawn animation name (e.g. "invoke"). Default: "spawn". */
    protected String getSpawnAnimationName() { return "spawn"; }

    protected PlayState movementPredicate(AnimationState<GeoAnimatable> event) {
        // When an IAnimatedPlayer stack is active it owns the model, so this controller and the
        // attacking one stop.
        if (this instanceof IAnimatedPlayer animDolly
                && animDolly.saengine_getAnimationStack().isActive())
            return PlayState.STOP;

        // The spawn clip outranks every other state, including a requested one-shot clip.
        if (this.isMaterializing())
            return event.setAndContinue(RawAnimation.begin().thenPlay(getSpawnAnimationName()));

        // Dying counts both the m_21224_ check and the "dying" flag, unless a subclass takes over
        // the dying state itself.
        boolean isDyingState = this.m_21224_()
                || (getPersistentData().m_128471_("dying") && !handlesOwnDyingState());
        if (!animationprocedure.equals("empty")) return PlayState.STOP;

        // Walking wins when the entity moves or its limb swing lies outside -0.15 to 0.15 (0.2
        // qualifies), unless m_5912_ or m_20142_ is true; because this is tested before death, a
        // moving corpse still walks.
        if ((event.isMoving() || !(event.getLimbSwingAmount() > -0.15F && event.getLimbSwingAmount() < 0.15F))
                && !this.m_5912_() && !this.m_20142_()) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
        } else if (isDyingState) {
            return event.setAndContinue(RawAnimation.begin().thenPlay("death"));
        } else if (this.m_21254_() || this.m_21023_(JujutsucraftModMobEffects.GUARD.get())
                || this.m_6117_()) {
            // Guard plays for m_21254_, the GUARD effect, or m_6117_.
            return event.setAndContinue(RawAnimation.begin().thenLoop("guard"));
        } else if (this.m_20142_()) {
            return event.setAndContinue(RawAnimation.begin().thenLoop("sprint"));
        } else if (this.m_5912_() && (event.isMoving() || !(event.getLimbSwingAmount() > -0.15F)
                || !(event.getLimbSwingAmount() < 0.15F))) {
            // This test is the same movement test as above, so with m_5912_ true a moving entity
            // uses the sprint loop instead of walk.
            return event.setAndContinue(RawAnimation.begin().thenLoop("sprint"));
        }
        return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    protected PlayState attackingPredicate(AnimationState<GeoAnimatable> event) {
        if (this instanceof IAnimatedPlayer animDolly
                && animDolly.saengine_getAnimationStack().isActive())
            return PlayState.STOP;

        // A positive m_21324_ value at the partial tick opens the window; with lastSwing at 100 it
        // closes at game time 107.
        if (this.m_21324_(event.getPartialTick()) > 0F && !swinging) {
            swinging = true;
            lastSwing = this.m_9236_().m_46467_();
        }
        if (swinging && lastSwing + 7L <= this.m_9236_().m_46467_()) swinging = false;
        // The punch restarts only once the controller has stopped, so a punch in progress is not
        // cut off, and the reset lets the same clip play again.
        if (swinging && event.getController().getAnimationState() == AnimationController.State.STOPPED) {
            event.getController().forceAnimationReset();
            return event.setAndContinue(RawAnimation.begin().thenPlay("punch_right"));
        }
        return PlayState.CONTINUE;
    }

    protected PlayState procedurePredicate(AnimationState<GeoAnimatable> event) {
        String syncedAnim = getSyncedAnimation();
        // Taking the name and writing "undefined" back stops one request from being replayed; an
        // "empty" sent by the tick's skill reset also arrives here and ends a running clip.
        if (!syncedAnim.equals("undefined")) {
            animationprocedure = syncedAnim;
            f_19804_.m_135381_(ANIMATION, "undefined");
        }
        if (!animationprocedure.equals("empty") && !animationprocedure.equals("undefined")) {
            // A name different from prevAnim restarts the controller with that clip as a single
            // play, not a loop.
            if (!animationprocedure.equals(prevAnim)) {
                event.getController().forceAnimationReset();
                event.getController().setAnimation(RawAnimation.begin().thenPlay(animationprocedure));
                prevAnim = animationprocedure;
                return PlayState.CONTINUE;
            }
            // When the clip finishes, both names go back to "empty", which lets movementPredicate
            // choose body animations again.
            if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
                animationprocedure = "empty";
                prevAnim = "empty";
                return PlayState.STOP;
            }
            return PlayState.CONTINUE;
        }
        // Clearing prevAnim lets the same clip name start again on its next request.
        prevAnim = "empty";
        return PlayState.STOP;
    }
    // ══════════════════════════════════════════════════════════════════
    //  SMART BRAIN
    // ══════════════════════════════════════════════════════════════════

    @Override
    protected Brain.Provider<?> m_5490_() { return new SmartBrainProvider<>(this); }

    @Override
    protected void m_8024_() {
        // The SmartBrainLib brain ticks before the superclass update.
        tickBrain(this);
        super.m_8024_();
    }

    @Override
    public List<? extends ExtendedSensor<? extends BaseEntity>> getSensors() {
        // A new list of five sensors is built on each call.
        return ObjectArrayList.of(
                new NearbyPlayersSensor<>(),
                new NearbyLivingEntitySensor<>(),
                new AttackTargetSensor(),
                new HurtBySensor<>(),
                new ProjectileSensor());
    }

    @Override
    public BrainActivityGroup<? extends BaseEntity> getCoreTasks() {
        // SmartBrainLib runs core tasks alongside whichever activity is current, so these eight
        // behaviours also run outside combat.
        return BrainActivityGroup.coreTasks(
                new DestroyVehicleBehaviour(),
                new MaterializeOrDisintegrateBehaviour(),
                new DynamicTargetSwitchingBehaviour(),
                new LookAtTarget(),
                new WalkOrRunToWalkTarget(),
                new CombatTimersBehaviour(),
                new HealingBehaviour(),
                new DefensiveDomainBehaviour()
       );
    }

    @Override
    public BrainActivityGroup<? extends BaseEntity> getIdleTasks() {
        // FirstApplicableBehaviour runs only the first child that can start: taking a target
        // approved by LogicAttackProcedure, else looking at a player, else a random look;
        // OneRandomBehaviour then picks either a random walk or an idle lasting m_216332_(30, 60)
        // ticks.
        return BrainActivityGroup.idleTasks(
                new FirstApplicableBehaviour(
                        new TargetOrRetaliate<BaseEntity>()
                                .attackablePredicate(target ->
                                        LogicAttackProcedure.execute(this.m_9236_(), this, target)),
                        new SetPlayerLookTarget(),
                        new SetRandomLookTarget()),
                new OneRandomBehaviour(
                        new SetRandomWalkTarget().speedModifier(1f),
                        new Idle<BaseEntity>().runFor(entity -> entity.m_217043_().m_216332_(30, 60))));
    }

    @Override
    public BrainActivityGroup<? extends BaseEntity> getFightTasks() {
        // SetWalkTargetToAttackTarget here treats 3 as close enough for every target.
        return BrainActivityGroup.fightTasks(
                new InvalidateAttackTarget(),
                // ── RL brain ─────────────────────────────────────────────────
                new MLAdaptiveAttackBehaviour<BaseEntity>(),
                // ── Positional safety ────────────────────────────────────────
                new KiteLethalTargetBehaviour(),
                new DodgeAndInterruptBehaviour(),
                new SetWalkTargetToAttackTarget().speedMod(1f).closeEnoughDist((owner, target) -> 3),
                new CombatMovementBehaviour(),
                new GuardAndAvoidBehaviour(),
                new UseCursedWeaponBehaviour(),
                new UseWeaponSkillBehaviour(),
                new AquaticPursuitBehaviour(),
                new FatigueExploitBehaviour(),
                new JujutsuAttackBehaviour(),
                new AutoDomainAmplificationBehaviour()
        );
    }
}
