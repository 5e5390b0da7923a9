// Stand-in for SmartBrainLib's FirstApplicableBehaviour (not served here): runs the first child that can start.
package net.tslat.smartbrainlib.api.core.behaviour;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class FirstApplicableBehaviour<E extends LivingEntity> extends GroupBehaviour<E> {
    @SafeVarargs
    public FirstApplicableBehaviour(ExtendedBehaviour<? super E>... behaviours) { super(behaviours); }

    @Override
    protected ExtendedBehaviour<? super E> pick(ServerLevel level, E entity) {
        for (ExtendedBehaviour<? super E> b : children) if (b.canStart(level, entity)) return b;
        return null;
    }
}
