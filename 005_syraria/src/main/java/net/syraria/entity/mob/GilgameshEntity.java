/*
 * Defines a mob that couples a base anomalous entity with an SAE animation stack and GeckoLib
 * animation predicates. setupAnomalousStats grants stats and abilities, and getCoreTasks adds an
 * AIGilgamesh behaviour to the inherited core tasks. A persistent float, "GilgameshArrogance", and
 * the doubles "skill" and "cnt1" to "cnt6" decide through isGilgameshAttacking whether an active
 * SAE stack takes over the bones. procedurePredicate takes one-shot animation requests from the
 * synced ANIMATION value into animationprocedure, and movementPredicate stops while one of them
 * runs. The static init and createAttributes set up the spawn rule and the attribute defaults for
 * the registered type.
 */
package net.syraria.entity.mob;

import javax.annotation.Nullable;

import net.syraria.entity.brain.AIGilgamesh;
import net.syraria.init.Entities;
import net.syraria.init.MobEffects;
import net.syraria.techniques.KingOfHeroesTechnique;
import net.api.MobSystem;
import net.api.PermissionsAPI;
import net.telnelor.api.IAnomalousAura;
import net.telnelor.entity.mob.BaseAnomalousEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.SetTagJujutsuSorcererProcedure;
import net.mcreator.jujutsucraft.procedures.SpawnLevel5Procedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.network.PlayMessages;
import net.slyrienengine.animator.api.IAnimatedPlayer;
import net.slyrienengine.animator.playback.SAEAnimationController;
import net.slyrienengine.animator.playback.SAEAnimationStack;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Gilgamesh mob.
 * Extends BaseAnomalousEntity.
 *
 * Arrogance is stored in persistent NBT ("GilgameshArrogance");
 * at 100 or more it changes step sounds and attack animation handling.
 */
public class GilgameshEntity extends BaseAnomalousEntity implements IAnomalousAura, IAnimatedPlayer {

    /**
     * The controller is added as layer 0 of this stack in the constructor, and the stack is ticked
     * in m_6075_, both only when m_5776_() is true, so the stack has its layer wherever it is
     * ticked.
     */
    private final SAEAnimationStack sae_animationStack = new SAEAnimationStack();
    private final SAEAnimationController sae_primaryController = new SAEAnimationController();

    public GilgameshEntity(PlayMessages.SpawnEntity packet, Level world) {
        // Delegates to the main constructor with the type registered in Entities.GILGAMESH and
        // does not read the packet.
        this(Entities.GILGAMESH.get(), world);
    }

    public GilgameshEntity(EntityType<GilgameshEntity> type, Level world) {
        super(type, world);
        f_21364_ = 1500;
        m_21553_(false);
        m_274367_(0.6F);
        if (world.m_5776_()) {
            // The layer is registered under the same m_5776_() condition that m_6075_ uses before
            // ticking the stack.
            sae_animationStack.addAnimLayer(0, sae_primaryController);
        }
    }

    @Override
    protected String getDefaultTexture() {
        return "gilgamesh";
    }

    @Override
    protected void setupAnomalousStats() {
        // Stats are set up with the King of Heroes technique ID, and the ability grants follow in
        // sequence.
        MobSystem.setupMobStats(this, 50, 5000, KingOfHeroesTechnique.TECHNIQUE_ID);
        PermissionsAPI.grantCombatType(this);
        PermissionsAPI.grantBlackFlash(this);
        PermissionsAPI.grantSoulPerception(this);
        PermissionsAPI.grantJumpingAttack(this);
        PermissionsAPI.grantRunningAttack(this);
        PermissionsAPI.grantOverheadAttack(this);
        PermissionsAPI.grantDomainAmplification(this);
        PermissionsAPI.grantSimpleDomain(this);
        PermissionsAPI.grantFallingBlossom(this);
        PermissionsAPI.grantRCT(this, true);
    }

    @Override
    public net.slyrienengine.animator.playback.SAEAnimationStack saengine_getAnimationStack() {
        return sae_animationStack;
    }

    @Override
    public net.slyrienengine.animator.playback.SAEAnimationController saengine_getPrimaryController() {
        return sae_primaryController;
    }

    @Override
    public int getPrimaryAuraColorHex() {
        return 0xFFD700; // Gold
    }

    @Override
    public int getSecondaryAuraColorHex() {
        return 0xFFAA00; // Orange
    }

    @Override
    public int getMaxSummonTicks() {
        return 40;
    }

    @Override
    public int getMaxDisintegrateTicks() {
        return 40;
    }

    // ==================== Data / Setup ====================

    @Override
    protected void m_8099_() {
        // No extra entity data needed - arrogance stored in persistent NBT
    }

    // ==================== Brain AI with Gilgamesh-Specific Action ====================

    @Override
    public BrainActivityGroup<? extends BaseAnomalousEntity> getCoreTasks() {
        // Appends AIGilgamesh to the inherited core group, so it runs alongside the parent's
        // behaviours and does not replace them.
        return super.getCoreTasks().behaviours(new AIGilgamesh<>());
    }

    // ==================== Entity Overrides ====================

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState blockIn) {
        // Returns early only when arrogance is at least 100 and m_6047_() is false: at arrogance
        // 99.5 the parent call still runs, and at 100.0 it is skipped.
        if (this.getPersistentData().m_128457_("GilgameshArrogance") >= 100 && !this.m_6047_()) {
            return;
        }
        super.m_7355_(pos, blockIn);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty,
                                   MobSpawnType reason, @Nullable SpawnGroupData livingdata, @Nullable CompoundTag tag) {
        // Runs the parent's spawn setup first, then applies the sorcerer tag procedure at the
        // entity's current coordinates, and returns the parent's group data unchanged.
        SpawnGroupData spawnGroupData = super.m_6518_(world, difficulty, reason, livingdata, tag);
        // Assign JJK sorcerer tag
        SetTagJujutsuSorcererProcedure.execute(world, this.m_20185_(), this.m_20186_(), this.m_20189_(), this);
        return spawnGroupData;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.m_9236_().m_5776_()) {
            // Ticks the SAE stack right after the parent tick, on the same side where its layer
            // was registered.
            sae_animationStack.tick();
        }
        // The effect branch runs only when m_5776_() is false and the effect is absent, so a
        // removed effect comes back on the next tick.
        if (!this.m_9236_().m_5776_() && !this.m_21023_(MobEffects.SHA_NAQBA_IMURU.get())) {
            // Duration -1 with amplifier 0 and all three flags false, applied only while the
            // effect is missing.
            this.m_7292_(new MobEffectInstance(MobEffects.SHA_NAQBA_IMURU.get(), -1, 0, false, false, false));
        }
        this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // A scale factor of 1.0F gives the parent's dimensions for every pose.
        return super.m_6972_(pose).m_20388_(1.0F);
    }

    @Override
    public double getBoneResetTime() {
        // Snap-reset bones when an SAE animation is active and Gilgamesh is not attacking.
        if (saengine_getAnimationStack().isActive() && !isGilgameshAttacking()) {
            return 0.0;
        }
        // In every other case the parent's reset time is used.
        return super.getBoneResetTime();
    }

    private boolean isGilgameshAttacking() {
        float arrogance = getPersistentData().m_128457_("GilgameshArrogance");
        // The inner parentheses make the arrogance check apply only to the cnt counters: a nonzero
        // "skill" counts as attacking at any arrogance. With skill 0, cnt3 2.0 and arrogance 120
        // the result is false, so an active SAE stack takes over. With skill 1 and arrogance 120
        // it is true.
        return getPersistentData().m_128459_("skill") != 0.0
                || (getPersistentData().m_128459_("cnt1") != 0.0
                || getPersistentData().m_128459_("cnt2") != 0.0
                || getPersistentData().m_128459_("cnt3") != 0.0
                || getPersistentData().m_128459_("cnt4") != 0.0
                || getPersistentData().m_128459_("cnt5") != 0.0
                || getPersistentData().m_128459_("cnt6") != 0.0)
                && arrogance < 100;
    }

    // ==================== Animation Predicates ====================

    /**
     * Movement animations with death check, guard check, and base idle fallback.
     *
     * Priority order:
     * 0. SAE animation active + Gilgamesh NOT attacking - STOP
     * 1. Materializing - spawn animation
     * 2. animationprocedure not "empty" - STOP
     * 3. Death or "dying" tag + no handlesOwnDyingState - death animation
     * 4. Guard effect or blocking - guard animation (loop)
     * 5. Running - sprint animation (loop)
     * 6. Moving and not sneaking - walk animation (loop)
     * 7. Sneaking + moving - sprint animation (loop)
     * 8. Default - idle animation (loop)
     */
    protected PlayState movementPredicate(AnimationState<GeoAnimatable> event) {
        // P0 SAE animation wins as long as Gilgamesh is NOT attacking
        if (saengine_getAnimationStack().isActive() && !isGilgameshAttacking()) {
            // Resets the controller before stopping so that when this predicate resumes, the
            // animation starts fresh and not midway.
            event.getController().forceAnimationReset();
            return PlayState.STOP;
        }
        // P0.5 Materializing spawn animation
        if (isMaterializing()) {
            // Checked before the procedure and death checks, so the spawn animation overrides
            // both.
            return event.setAndContinue(RawAnimation.begin().thenPlay(getSpawnAnimationName()));
        }
        // P1 Death / dying state
        boolean isDyingState = this.m_21224_() || (getPersistentData().m_128471_("dying") && !handlesOwnDyingState());
        // isDyingState is computed above but only used after this check, so any procedure
        // animation other than "empty", including "undefined", also holds back the death
        // animation.
        if (!animationprocedure.equals("empty"))
            return PlayState.STOP;
        if (isDyingState)
            return event.setAndContinue(RawAnimation.begin().thenPlay("death"));
        // P2 Guard
        boolean isGuarding = this.m_21023_(JujutsucraftModMobEffects.GUARD.get()) || this.m_6117_();
        if (isGuarding)
            return event.setAndContinue(RawAnimation.begin().thenLoop("guard"));
        // P3 Running
        boolean isRunning = this.m_20142_();
        if (isRunning)
            return event.setAndContinue(RawAnimation.begin().thenLoop("sprint"));
        // P4 Walking
        boolean isMoving = event.isMoving() || !(event.getLimbSwingAmount() > -0.15F) || !(event.getLimbSwingAmount() < 0.15F);
        // This branch and the sneak branch below together cover every moving case, so idle plays
        // only when isMoving is false.
        if (isMoving && !this.m_6144_())
            return event.setAndContinue(RawAnimation.begin().thenLoop("walk"));
        // P5 Sneak + moving
        if (this.m_6144_() && isMoving)
            return event.setAndContinue(RawAnimation.begin().thenLoop("sprint"));
        // P6 Default idle
        return event.setAndContinue(RawAnimation.begin().thenLoop("idle"));
    }

    /**
     * Basic melee attack animation on swing (punch_right).
     * Flag-based swing detection with 7-tick reset.
     */
    protected PlayState attackingPredicate(AnimationState<GeoAnimatable> event) {
        // Skip if player SAE is active so player animations play cleanly
        if (this.saengine_getAnimationStack().isActive())
            return PlayState.STOP;
        // A positive swing value starts a swing only when none is in progress, and records the
        // game time in lastSwing.
        if (this.m_21324_(event.getPartialTick()) > 0 && !swinging) {
            swinging = true;
            lastSwing = this.m_9236_().m_46467_();
        }
        // The flag clears once 7 ticks have passed: with lastSwing at 1000 it clears at time 1007.
        if (swinging && (lastSwing + 7 <= this.m_9236_().m_46467_()))
            swinging = false;
        // punch_right is replayed only after the controller has stopped, so a punch already
        // playing is not restarted by the same swing.
        if (swinging && event.getController().getAnimationState() == AnimationController.State.STOPPED) {
            event.getController().forceAnimationReset();
            return event.setAndContinue(RawAnimation.begin().thenPlay("punch_right"));
        }
        return PlayState.CONTINUE;
    }

    /**
     * Procedure-driven animations (one-shot).
     * Synced animation detection + play, stopped when done.
     */
    protected PlayState procedurePredicate(AnimationState<GeoAnimatable> event) {
        // Skip if player SAE is active so player animations play cleanly
        if (this.saengine_getAnimationStack().isActive())
            return PlayState.STOP;
        // Reads the synced ANIMATION value; "undefined" means no new request.
        String syncedAnim = f_19804_.m_135370_(ANIMATION);
        if (!syncedAnim.equals("undefined")) {
            animationprocedure = syncedAnim;
            // Writing "undefined" back consumes the request, so the same synced value is not
            // picked up again on later calls.
            f_19804_.m_135381_(ANIMATION, "undefined");
        }
        if (animationprocedure.equals("empty") || animationprocedure.equals("undefined")) {
            // Resetting prevAnim lets a later request with the same name count as a change and
            // play again.
            prevAnim = "empty";
            return PlayState.STOP;
        }
        // Animation changed - play new one (clear first)
        if (!animationprocedure.equals(prevAnim)) {
            // The reset clears any earlier animation before the new name is set, and prevAnim
            // records it so that later calls reach the finished check below.
            event.getController().forceAnimationReset();
            event.getController().setAnimation(RawAnimation.begin().thenPlay(animationprocedure));
            prevAnim = animationprocedure;
            return PlayState.CONTINUE;
        }
        // Animation finished - reset state
        if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
            // Clearing animationprocedure to "empty" also releases movementPredicate, which stops
            // while it holds any other value.
            animationprocedure = "empty";
            prevAnim = "empty";
            return PlayState.STOP;
        }
        return PlayState.CONTINUE;
    }

    // ==================== Spawn Placement ====================

    public static void init() {
        // Ground placement on the MOTION_BLOCKING_NO_LEAVES heightmap. The predicate ignores type,
        // reason, position and random, and depends only on SpawnLevel5Procedure for the world.
        SpawnPlacements.m_21754_(Entities.GILGAMESH.get(), SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (entityType, world, reason, pos, random) -> {
            return SpawnLevel5Procedure.execute(world);
        });
    }

    // ==================== Attributes ====================

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Mob base attribute set, and each m_22268_ call reassigns the builder
        // with one attribute's default overridden.
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0.35);
        builder = builder.m_22268_(Attributes.f_22276_, 1500);
        builder = builder.m_22268_(Attributes.f_22281_, 10);
        builder = builder.m_22268_(Attributes.f_22284_, 20);
        builder = builder.m_22268_(Attributes.f_22285_, 15);
        builder = builder.m_22268_(Attributes.f_22277_, 64);
        builder = builder.m_22268_(Attributes.f_22278_, 1);
        builder = builder.m_22268_(Attributes.f_22282_, 1);
        return builder;
    }
}
