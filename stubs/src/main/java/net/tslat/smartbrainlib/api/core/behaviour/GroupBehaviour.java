// Stand-in for SmartBrainLib's GroupBehaviour (not served here): a behaviour that runs one of its children at a time.
package net.tslat.smartbrainlib.api.core.behaviour;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class GroupBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    protected final List<ExtendedBehaviour<? super E>> children;
    private ExtendedBehaviour<? super E> current;
    private ServerLevel level;

    @SafeVarargs
    protected GroupBehaviour(ExtendedBehaviour<? super E>... behaviours) {
        this.children = List.of(behaviours);
        noTimeout();
    }

    protected abstract ExtendedBehaviour<? super E> pick(ServerLevel level, E entity);

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        this.level = level;
        current = pick(level, entity);
        return current != null;
    }

    @Override
    protected void start(E entity) { current.doStart(level, entity); }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        if (current.isRunning()) current.runTick(level, entity);
        return current.isRunning();
    }

    @Override
    protected void stop(E entity) {
        if (current.isRunning()) current.doStop(entity);
    }
}
