/*
 * Minimal brain behaviour that never times out or stops and needs no memories; on each tick it
 * only passes a living entity to MobSystem.tickMob.
 */
package net.telnelor.entity.brain;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.api.MobSystem;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class AIRikaAU<E extends LivingEntity> extends ExtendedBehaviour<E> {

	/**
	 * noTimeout plus shouldKeepRunning always returning true keeps it running as long as the brain
	 * does.
	 */
	public AIRikaAU() {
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
	}
}
