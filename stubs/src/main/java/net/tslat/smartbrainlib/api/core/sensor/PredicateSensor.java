// Stand-in for SmartBrainLib's PredicateSensor (not served here): a sensor that keeps only what its predicate accepts.
package net.tslat.smartbrainlib.api.core.sensor;

import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;

public abstract class PredicateSensor<P, E extends LivingEntity> extends ExtendedSensor<E> {
    protected BiPredicate<P, E> predicate = (found, entity) -> true;
}
