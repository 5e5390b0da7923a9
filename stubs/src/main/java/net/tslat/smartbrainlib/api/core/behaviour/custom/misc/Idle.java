// Stand-in for SmartBrainLib's Idle (not served here): does nothing for as long as it runs.
package net.tslat.smartbrainlib.api.core.behaviour.custom.misc;

import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class Idle<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override
    protected boolean shouldKeepRunning(E entity) { return true; }
}
