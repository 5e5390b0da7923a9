// Stand-in for the technique library's GuardAndAvoidBehaviour (not served here): does nothing here.
package net.api.ai.behaviour;

import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

public class GuardAndAvoidBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
}
