// Stand-in for SmartBrainLib's ExtendedBehaviour (not served here): a behaviour that starts when its conditions hold, ticks while it keeps running, then stops.
package net.tslat.smartbrainlib.api.core.behaviour;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public abstract class ExtendedBehaviour<E extends LivingEntity> extends Behavior<E> {
    private Predicate<E> startCondition = e -> true;
    private Function<E, Integer> runtime = e -> 60;
    private boolean running;
    private long endTime;

    /** The memories it needs; the behaviours here check theirs in their start conditions. */
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(); }

    protected boolean shouldKeepRunning(E entity) { return false; }

    protected void start(E entity) {}

    protected void tick(E entity) {}

    protected void stop(E entity) {}

    public ExtendedBehaviour<E> startCondition(Predicate<E> condition) {
        this.startCondition = condition;
        return this;
    }

    /** How many ticks it may run once started. */
    public ExtendedBehaviour<E> runFor(Function<E, Integer> ticks) {
        this.runtime = ticks;
        return this;
    }

    public ExtendedBehaviour<E> noTimeout() { return runFor(e -> Integer.MAX_VALUE); }

    public boolean isRunning() { return running; }

    public boolean canStart(ServerLevel level, E entity) { return startCondition.test(entity) && m_6114_(level, entity); }

    public void doStart(ServerLevel level, E entity) {
        running = true;
        long now = level.m_46467_();
        int ticks = runtime.apply(entity);
        endTime = ticks == Integer.MAX_VALUE ? Long.MAX_VALUE : now + ticks;
        start(entity);
    }

    public void doStop(E entity) {
        running = false;
        stop(entity);
    }

    /** One brain tick: start if it can, then tick it, or stop it when it timed out or should not keep running. */
    public void runTick(ServerLevel level, E entity) {
        if (!running && canStart(level, entity)) doStart(level, entity);
        if (!running) return;
        if (level.m_46467_() >= endTime || !shouldKeepRunning(entity)) doStop(entity);
        else tick(entity);
    }
}
