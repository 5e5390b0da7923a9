/*
 * Runs a simple mob brain on each tick: after MobSystem.tickMob it re-adds three effects, each
 * with a 40 argument. Whenever skill is 0, it either casts skill 250003 (on 10% of such ticks, and
 * only with a target whose m_6084_ is true) or sets TriggerJujutsuAttack.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.telnelor.entity.mob.GodDimpleEntity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIGodDimple<E extends GodDimpleEntity> extends ExtendedBehaviour<E> {

	public AIGodDimple() {
		this.noTimeout();
	}

	protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
		return List.of();
	}

	@Override
	protected boolean shouldKeepRunning(E entity) {
		return true;
	}

	@Override
	protected void tick(E entity) {
		if (!entity.m_6084_())
			return;
		MobSystem.tickMob(entity);
		// These effects are re-added on every tick past the m_6084_ check, not only when they are
		// missing.
		AIUtils.addEffect(entity, MobEffects.f_19600_, 40, 20);
		AIUtils.addEffect(entity, MobEffects.f_19606_, 40, 3);
		AIUtils.addEffect(entity, MobEffects.f_19596_, 40, 2);

		LivingEntity target = BrainUtils.getTargetOfEntity(entity);
		if (target != null && target.m_6084_()) {
			// The 10% roll is made again on every tick that skill reads 0.
			if (AIUtils.getDouble(entity, "skill") == 0) {
				if (Math.random() < 0.1) {
					AIUtils.castSkill(entity, 250003, 100, true);
				} else {
					entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
				}
			}
		} else {
			if (AIUtils.getDouble(entity, "skill") == 0) {
				entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
			}
		}

	}
}
