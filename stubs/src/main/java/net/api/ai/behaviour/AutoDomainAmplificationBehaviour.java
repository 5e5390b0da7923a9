// Stand-in for the technique library's AutoDomainAmplificationBehaviour (not served here): does nothing here.
package net.api.ai.behaviour;

import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class AutoDomainAmplificationBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
}
