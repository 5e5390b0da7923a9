/*
 * Runs the Toichiro Suzuki brain: each tick it runs the shared MobSystem tick and then, only while
 * skill is 0, either casts skill 260003 or requests melee through TriggerJujutsuAttack.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.MobSystem;
import net.api.ai.AIUtils;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class AIToichiroSuzuki<E extends LivingEntity> extends ExtendedBehaviour<E> {

	public AIToichiroSuzuki() {
		noTimeout();
	}

	@Override
	protected java.util.List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
		return java.util.List.of();
	}

	@Override
	protected boolean shouldKeepRunning(E entity) {
		return true;
	}

	@Override
	protected void tick(E entity) {
		if (!entity.m_6084_())
			return;

		// MobSystem handles domain expansions/effects/powerscaling
		MobSystem.tickMob(entity);

		// Technique selection
		LivingEntity target = BrainUtils.getTargetOfEntity(entity);
		// Only act if the mob is completely idle.
		if (entity.getPersistentData().m_128459_("skill") == 0) {
			// The cast needs a target that passes m_6084_ and a 5% roll. Every other idle tick,
			// including ticks with no target, sets the melee flag, so the choice is re-rolled on
			// every idle tick.
			if (target != null && target.m_6084_() && Math.random() < 0.05) {
				AIUtils.castSkill(entity, 260003.0, 50, true);
			} else {
				entity.getPersistentData().m_128379_("TriggerJujutsuAttack", true);
			}
		}
	}
}
