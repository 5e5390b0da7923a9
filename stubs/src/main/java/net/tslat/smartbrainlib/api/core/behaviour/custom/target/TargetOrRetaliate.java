// Stand-in for SmartBrainLib's TargetOrRetaliate (not served here): picks an attack target, the last attacker first.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class TargetOrRetaliate<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private Predicate<LivingEntity> attackable = LivingEntity::m_6084_;
    private LivingEntity chosen;

    public TargetOrRetaliate<E> attackablePredicate(Predicate<LivingEntity> predicate) {
        this.attackable = predicate;
        return this;
    }

    /** Candidates in order: the last attacker, the nearest attackable, then the other nearby entities; the first accepted wins. */
    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        SmartBrain<?> brain = SmartBrain.of(entity);
        chosen = null;
        if (brain == null) return false;
        List<LivingEntity> candidates = new ArrayList<>();
        brain.getMemory(MemoryModuleType.f_26382_).ifPresent(candidates::add);
        if (brain.nearestAttackable != null) candidates.add(brain.nearestAttackable);
        candidates.addAll(brain.nearbyLiving);
        for (LivingEntity c : candidates)
            if (c != entity && c.m_6084_() && attackable.test(c)) { chosen = c; return true; }
        return false;
    }

    @Override
    protected void start(E entity) { SmartBrain.of(entity).setMemory(MemoryModuleType.f_26372_, chosen); }
}
