// Stand-in for the technique library's MobAIContext (not served here): one tick's view of a mob's combat state for its AI.
package net.api.ai;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.util.BrainUtils;

public class MobAIContext {
    private final LivingEntity entity;

    public MobAIContext(LivingEntity entity) { this.entity = entity; }

    /** The attack target in the mob's brain. */
    public LivingEntity getTarget() { return BrainUtils.getTargetOfEntity(entity); }

    /** Distance to the target; infinite without one. */
    public double getDistanceToTarget() {
        LivingEntity target = getTarget();
        return target == null ? Double.POSITIVE_INFINITY : entity.m_20270_(target);
    }

    /** The action timer "cnt_x" back to 0. */
    public void resetActionTimer() { AIUtils.setDouble(entity, "cnt_x", 0); }

    /** Counts the action timer up; true (and the timer restarts) once it passes the threshold while no skill runs. */
    public boolean isReadyForSkill(double threshold) {
        AIUtils.addDouble(entity, "cnt_x", 1);
        if (AIUtils.getDouble(entity, "cnt_x") <= threshold || AIUtils.getDouble(entity, "skill") != 0) return false;
        resetActionTimer();
        return true;
    }

    public boolean hasStandardCooldown() { return AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME.get()); }

    public boolean hasCombatCooldown() { return AIUtils.hasEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()); }

    public void castSkill(double skill, int cooldown, boolean flag) { AIUtils.castSkill(entity, skill, cooldown, flag); }

    /** No other back step for the given ticks. */
    public void setBackstepTimer(int ticks) { AIUtils.addEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_BACK_STEP.get(), ticks, 0); }
}
