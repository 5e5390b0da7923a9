/*
 * Runs a learned combat loop for a mob: it observes the mob and its target, asks a
 * MobLearningEngine for one of five movement actions, and replays that action every tick. start
 * seeds the health baselines and picks the first action. tick then counts up to 15; on the
 * fifteenth it records the last step's reward as an experience and picks a new action. stop
 * records a final, terminal experience. One engine is shared by every instance, and the public
 * static fields show whichever instance ticked most recently.
 */
package net.velrito.entity.brain.behaviour;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.velrito.ai.MobLearningEngine;
import net.velrito.entity.BaseEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class MLAdaptiveAttackBehaviour<E extends BaseEntity> extends ExtendedBehaviour<E> {
    /**
     * The behaviour can only start while the f_26372_ memory holds a value.
     */
    private static final List<Pair<MemoryModuleType<?>, MemoryStatus>> MEMORIES = ObjectArrayList.of(
            Pair.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT)
    );

    // 0: Rush (path straight to the target)
    // 1: Strafe Left (circle the target)
    // 2: Strafe Right (circle the target)
    // 3: Retreat (back away while the target is close)
    // 4: Wait & Counter (approach slowly, hold position when near)
    private static final int ACTION_RUSH = 0;
    private static final int ACTION_CIRCLE_LEFT = 1;
    private static final int ACTION_CIRCLE_RIGHT = 2;
    private static final int ACTION_RETREAT = 3;
    private static final int ACTION_COUNTER = 4;

    /**
     * Static, so every mob running this behaviour trains and queries the same engine.
     */
    private static final MobLearningEngine LEARNING_ENGINE = new MobLearningEngine();

    private LivingEntity target;
    private float[] previousState;
    /**
     * -1 means no action is active; stop uses it to skip the terminal experience, and the movement
     * switch matches no case for it.
     */
    private int currentActionIndex = -1;
    /**
     * Counts ticks since the last decision; it is reset to 0 both in start and on each decision.
     */
    private int decisionTicks = 0;

    /**
     * Health fractions (current over maximum) from the last decision; the reward compares against
     * them to get damage dealt and taken.
     */
    private float previousMobHealth = 1.0f;
    private float previousTargetHealth = 1.0f;

    /**
     * Moving averages of the target's habits, each kept in the range 0 to 1 by the 0.95/0.05
     * update in updateTargetTendencies.
     */
    private float targetBlockRatio = 0.0f;
    private float targetAggressiveRatio = 0.0f;
    private float targetEvasiveRatio = 0.0f;
    private float targetAttackFrequency = 0.0f;

    // Static diagnostic snapshots, updated every tick
    public static float lastEpsilon = 0.2f;
    public static int lastTrainingSteps = 0;
    public static int lastBufferSize = 0;
    public static float lastBlockRatio = 0.0f;
    public static float lastAggressiveRatio = 0.0f;
    public static float lastEvasiveRatio = 0.0f;
    public static float lastAttackFrequency = 0.0f;
    /**
     * Overwritten by each call to calculateTacticalReward, including the terminal one in stop.
     */
    public static float lastReward = 0.0f;

    /**
     * Without a timeout the behaviour runs until shouldKeepRunning fails.
     */
    public MLAdaptiveAttackBehaviour() {
        noTimeout();
    }

    public static MobLearningEngine getLearningEngine() {
        return LEARNING_ENGINE;
    }

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORIES;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        this.target = BrainUtils.getTargetOfEntity(entity);
        // Caches the target so that start can read it straight after this check passes.
        return this.target != null && this.target.m_6084_() && !this.target.m_213877_();
    }

    @Override
    protected void start(E entity) {
        this.previousMobHealth = entity.m_21223_() / entity.m_21233_();
        // With no target, 1.0 is used, so the first step counts no damage dealt.
        this.previousTargetHealth = target != null ? target.m_21223_() / target.m_21233_() : 1.0f;

        this.targetBlockRatio = 0.0f;
        this.targetAggressiveRatio = 0.0f;
        this.targetEvasiveRatio = 0.0f;
        this.targetAttackFrequency = 0.0f;

        // The tendency averages are updated once before the first state is taken, so state[9] to
        // state[11] start from a single sample.
        updateTargetTendencies(entity);
        this.previousState = observeState(entity);
        this.decisionTicks = 0;

        selectAndExecuteAction(entity);
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        this.target = BrainUtils.getTargetOfEntity(entity);
        // Unlike the start check, this one also ends the behaviour when the mob itself fails
        // m_6084_.
        return this.target != null && this.target.m_6084_() && !this.target.m_213877_() && entity.m_6084_();
    }

    @Override
    protected void tick(E entity) {
        // The behaviour can stay running for a tick after the target stops qualifying; nothing is
        // updated until stop runs.
        if (this.target == null || !this.target.m_6084_() || this.target.m_213877_()) {
            return;
        }

        updateTargetTendencies(entity);
        decisionTicks++;

        // Populate static live diagnostic snapshots
        lastEpsilon = LEARNING_ENGINE.getEpsilon();
        lastTrainingSteps = LEARNING_ENGINE.getTrainingSteps();
        lastBufferSize = LEARNING_ENGINE.getBufferSize();
        lastBlockRatio = targetBlockRatio;
        lastAggressiveRatio = targetAggressiveRatio;
        lastEvasiveRatio = targetEvasiveRatio;
        lastAttackFrequency = targetAttackFrequency;

        // Decide action and train every 15 game ticks
        if (decisionTicks >= 15) {
            // A decision is made every 15 ticks; in between, the else branch re-applies the same
            // action each tick.
            decisionTicks = 0;

            // 1. Record the outcome of the previous action as an experience
            learnFromStepOutcome(entity);

            // 2. Select next action
            selectAndExecuteAction(entity);
        } else {
            // If it isn't time to select a new action, continuously execute the active movement path
            applyContinuousActionMovement(entity);
        }
    }

    @Override
    protected void stop(E entity) {
        // Record the terminal experience for the last action
        if (previousState != null && currentActionIndex != -1) {
            // A missing target counts as a kill, which adds the 15-point bonus in the reward.
            boolean targetDied = target == null || !target.m_6084_() || target.m_213877_();
            boolean mobDied = !entity.m_6084_();
            float reward = calculateTacticalReward(entity, targetDied, mobDied);
            // Passing true marks this as the terminal experience, with the state observed right
            // now as the final state.
            LEARNING_ENGINE.recordExperience(previousState, currentActionIndex, reward, observeState(entity), true);
        }

        this.target = null;
        this.previousState = null;
        this.currentActionIndex = -1;
    }

    private void updateTargetTendencies(E entity) {
        if (target == null || !target.m_6084_() || target.m_213877_()) return;

        boolean isBlocking = target.m_21254_() || target.m_21023_(JujutsucraftModMobEffects.GUARD.get());
        // With steady blocking from zero, the ratio after n updates is 1 − 0.95^n, so about 0.49
        // after 13 ticks and 0.51 after 14, which is when the circle bonus threshold of 0.5 is
        // crossed.
        targetBlockRatio = (targetBlockRatio * 0.95f + (isBlocking ? 0.05f : 0.0f));

        Vec3 mobPos = entity.m_20182_();
        Vec3 targetPos = target.m_20182_();
        Vec3 targetVelocity = target.m_20184_();
        Vec3 directionToMob = mobPos.m_82546_(targetPos).m_82541_();
        double movementDot = targetVelocity.m_82541_().m_82526_(directionToMob);
        double targetSpeed = targetVelocity.m_82553_();

        // Slow movement (speed 0.1 or less) counts as neither rushing nor retreating, so both
        // averages decay toward 0.
        boolean isRushing = targetSpeed > 0.1 && movementDot > 0.4;
        boolean isRetreating = targetSpeed > 0.1 && movementDot < -0.4;

        targetAggressiveRatio = (targetAggressiveRatio * 0.95f + (isRushing ? 0.05f : 0.0f));
        targetEvasiveRatio = (targetEvasiveRatio * 0.95f + (isRetreating ? 0.05f : 0.0f));

        boolean isAttacking = target.f_20911_;
        targetAttackFrequency = (targetAttackFrequency * 0.95f + (isAttacking ? 0.05f : 0.0f));
    }

    private float[] observeState(E entity) {
        // If the target fails the checks, only the mob's health fraction is filled and all other
        // slots stay 0.
        float[] state = new float[MobLearningEngine.INPUT_SIZE];
        if (target == null || !target.m_6084_() || target.m_213877_()) {
            state[0] = entity.m_21223_() / entity.m_21233_();
            return state;
        }

        state[0] = entity.m_21223_() / entity.m_21233_();
        state[1] = target.m_21223_() / target.m_21233_();
        // Distance is scaled over 32 and capped at 1, so 8 blocks gives 0.25 and anything past 32
        // gives 1.0.
        state[2] = Math.min(entity.m_20270_(target) / 32.0f, 1.0f);
        state[3] = (float) target.m_20184_().m_82553_();
        state[4] = (target.m_21254_() || target.m_21023_(JujutsucraftModMobEffects.GUARD.get())) ? 1.0f : 0.0f;
        state[5] = target.m_21205_().m_41619_() ? 0.0f : 1.0f;
        state[6] = entity.m_9236_().m_46461_() ? 0.0f : 1.0f;
        state[7] = entity.m_20186_() > target.m_20186_() ? 1.0f : 0.0f;

        // Any positive "skill" number in the target's persistent data sets this flag.
        double activeSkill = target.getPersistentData().m_128459_("skill");
        state[8] = activeSkill > 0.0 ? 1.0f : 0.0f;

        state[9] = targetBlockRatio;
        state[10] = targetAggressiveRatio;
        state[11] = targetEvasiveRatio;

        return state;
    }

    private void selectAndExecuteAction(E entity) {
        float[] currentState = observeState(entity);
        currentActionIndex = LEARNING_ENGINE.predictAction(currentState);
        // The state that was just observed is stored as the start of the new step. It replaces the
        // copy that learnFromStepOutcome had stored.
        previousState = currentState;
        applyContinuousActionMovement(entity);
    }

    private void applyContinuousActionMovement(E entity) {
        if (target == null || !target.m_6084_() || target.m_213877_()) return;

        double distance = entity.m_20270_(target);
        Vec3 directionToTarget = target.m_20182_().m_82546_(entity.m_20182_()).m_82541_();

        switch (currentActionIndex) {
            case ACTION_RUSH -> {
                entity.m_21573_().m_5624_(target, 1.35);
            }
            case ACTION_CIRCLE_LEFT, ACTION_CIRCLE_RIGHT -> {
                // Rotates the horizontal part of directionToTarget by π/3 (60°), one way for left
                // and the other for right. The goal is placed at least 3 blocks from the target at
                // the current distance, so the mob keeps moving around the target.
                double angleOffset = currentActionIndex == ACTION_CIRCLE_LEFT ? Math.PI / 3.0 : -Math.PI / 3.0;
                double rotatedX = directionToTarget.f_82479_ * Math.cos(angleOffset) - directionToTarget.f_82481_ * Math.sin(angleOffset);
                double rotatedZ = directionToTarget.f_82479_ * Math.sin(angleOffset) + directionToTarget.f_82481_ * Math.cos(angleOffset);
                Vec3 strafeTarget = target.m_20182_().m_82549_(new Vec3(rotatedX, 0.0, rotatedZ).m_82541_().m_82490_(Math.max(3.0, distance)));
                entity.m_21573_().m_26519_(strafeTarget.f_82479_, strafeTarget.f_82480_, strafeTarget.f_82481_, 1.15);
            }
            case ACTION_RETREAT -> {
                // Within 12 blocks the mob moves to a point 6 units back along directionToTarget;
                // farther out it calls m_26573_ instead.
                if (distance < 12.0) {
                    Vec3 retreatPosition = entity.m_20182_().m_82546_(directionToTarget.m_82490_(6.0));
                    entity.m_21573_().m_26519_(retreatPosition.f_82479_, retreatPosition.f_82480_, retreatPosition.f_82481_, 1.25);
                } else {
                    entity.m_21573_().m_26573_();
                }
            }
            case ACTION_COUNTER -> {
                // Approaches at speed 0.8 until within 4 blocks, then calls m_26573_ and waits for
                // the target.
                if (distance > 4.0) {
                    entity.m_21573_().m_5624_(target, 0.8);
                } else {
                    entity.m_21573_().m_26573_();
                }
            }
        }

        // Runs every tick, whatever the action. The attack is tried whenever the distance is no
        // more than twice the mob's m_20205_ plus the target's.
        if (distance <= entity.m_20205_() * 2.0f + target.m_20205_()) {
            entity.m_7327_(target);
        }
    }

    private void learnFromStepOutcome(E entity) {
        float[] currentState = observeState(entity);
        float reward = calculateTacticalReward(entity, false, false);
        // The reward must be computed before the baselines below are overwritten, because it
        // measures change since the previous decision.
        LEARNING_ENGINE.recordExperience(previousState, currentActionIndex, reward, currentState, false);

        previousMobHealth = entity.m_21223_() / entity.m_21233_();
        // A target that fails the checks leaves a baseline of 0, so it can produce no further
        // damage-dealt reward.
        previousTargetHealth = (target != null && target.m_6084_() && !target.m_213877_()) ? target.m_21223_() / target.m_21233_() : 0.0f;
        previousState = currentState;
    }

    private float calculateTacticalReward(E entity, boolean targetDied, boolean mobDied) {
        float reward = 0.0f;
        float dopamine = 0.0f;
        float cortisol = 0.0f;

        // Worked example: a rush where target health falls by 0.2 and mob health by 0.1 gives 3.0
        // + 1.5 dopamine and 1.2 + 1.5 cortisol, so a reward of 1.8.
        if (targetDied) dopamine += 15.0f;
        if (mobDied) cortisol += 10.0f;

        float currentMobHealth = entity.m_21223_() / entity.m_21233_();
        float currentTargetHealth = (target != null && target.m_6084_() && !target.m_213877_()) ? target.m_21223_() / target.m_21233_() : 0.0f;

        // Clamped at 0, so healing never counts as negative damage.
        float damageDealt = Math.max(0.0f, previousTargetHealth - currentTargetHealth);
        float damageTaken = Math.max(0.0f, previousMobHealth - currentMobHealth);

        dopamine += damageDealt * 15.0f;
        cortisol += damageTaken * 12.0f;

        double distance = (target != null && !target.m_213877_()) ? entity.m_20270_(target) : 0.0;
        // Rebuilt from the capped state[2], so a previous distance above 32 counts as 32.
        double previousDistance = previousState != null ? previousState[2] * 32.0f : distance;

        // Action-specific reward shaping
        switch (currentActionIndex) {
            case ACTION_RUSH -> {
                if (damageDealt > 0.0f) dopamine += 1.5f;
                // A rush that neither closes the distance nor lands damage is penalised by 1.0.
                if (distance >= previousDistance && damageDealt == 0.0f) cortisol += 1.0f;
                if (damageTaken > 0.0f) cortisol += 1.5f;
            }
            case ACTION_CIRCLE_LEFT, ACTION_CIRCLE_RIGHT -> {
                if (targetBlockRatio > 0.5f && damageDealt > 0.0f) dopamine += 2.0f; // Damage dealt against a frequently blocking target
            }
            case ACTION_RETREAT -> {
                // Gaining distance without taking damage is rewarded. Failing to gain distance
                // while the target's aggressive ratio is above 0.5 costs 0.8.
                if (distance > previousDistance && damageTaken == 0.0f) dopamine += 1.2f;
                if (distance <= previousDistance && targetAggressiveRatio > 0.5f) cortisol += 0.8f;
            }
            case ACTION_COUNTER -> {
                if (targetAttackFrequency > 0.4f && damageDealt > 0.0f) dopamine += 2.5f; // Damage dealt against a frequently attacking target
            }
        }

        // With no action active (-1), only the kill, death and damage terms go into the reward.
        reward = dopamine - cortisol;
        lastReward = reward;
        return reward;
    }
}
