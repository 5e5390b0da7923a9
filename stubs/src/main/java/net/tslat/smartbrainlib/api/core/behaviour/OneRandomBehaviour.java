// Stand-in for SmartBrainLib's OneRandomBehaviour (not served here): runs one child picked at random among those that can start.
package net.tslat.smartbrainlib.api.core.behaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class OneRandomBehaviour<E extends LivingEntity> extends GroupBehaviour<E> {
    @SafeVarargs
    public OneRandomBehaviour(ExtendedBehaviour<? super E>... behaviours) { super(behaviours); }

    @Override
    protected ExtendedBehaviour<? super E> pick(ServerLevel level, E entity) {
        List<ExtendedBehaviour<? super E>> ready = new ArrayList<>();
        for (ExtendedBehaviour<? super E> b : children) if (b.canStart(level, entity)) ready.add(b);
        return ready.isEmpty() ? null : ready.get((int) (Math.random() * ready.size()));
    }
}
