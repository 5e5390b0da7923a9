package net.telnelor.api;

import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Interface that an entity implements to track its visual disintegration progress.
 * Provides default easing implementations.
 */
public interface IDisintegratingEntity {

    /**
     * Gets the current disintegration tick count.
     */
    int getDisintegrateTicks();

    /**
     * Gets the maximum duration of the disintegration sequence.
     */
    int getMaxDisintegrateTicks();

    /**
     * Gets the linear 0.0 to 1.0 progress of the death dissolution.
     * 
     * @param partialTick the frame partial tick time
     * @return progress value
     */
    default float getDisintegrateProgress(float partialTick) {
        // Adding partialTick makes the value move smoothly between ticks; the min caps it at 1. A
        // max of 0 gives a division by zero in float, not an exception.
        return Math.min(1.0F, (this.getDisintegrateTicks() + partialTick) / this.getMaxDisintegrateTicks());
    }

    /**
     * Convenience method to get the cubic eased progress for a smooth dissolve.
     * 
     * @param partialTick the frame partial tick time
     * @return cubic-eased progress value
     */
    default float getEasedDisintegrateProgress(float partialTick) {
        // Eases the capped linear progress over the range 0 to 1.
        return Easing.CUBIC_IN_OUT.ease(getDisintegrateProgress(partialTick), 0.0F, 1.0F, 1.0F);
    }

    /**
     * Checks if the disintegration sequence has started and not yet finished.
     */
    default boolean isDisintegrating() {
        // False both before the first tick and once the count reaches the max.
        return this.getDisintegrateTicks() > 0 && this.getDisintegrateTicks() < this.getMaxDisintegrateTicks();
    }
}
