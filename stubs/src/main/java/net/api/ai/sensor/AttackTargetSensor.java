// Stand-in for the technique library's AttackTargetSensor (not served here): the nearest living entity the owner could attack.
package net.api.ai.sensor;

import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.sensor.custom.GenericAttackTargetSensor;

public class AttackTargetSensor<E extends LivingEntity> extends GenericAttackTargetSensor<E> {
}
