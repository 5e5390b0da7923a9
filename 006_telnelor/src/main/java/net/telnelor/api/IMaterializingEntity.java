package net.telnelor.api;

import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Interface that an entity implements to track its visual materialization progress.
 * Provides default easing implementations.
 */
public interface IMaterializingEntity {

    /**
     * Gets the current summon tick count.
     */
    int getSummonTicks();

    /**
     * Updates the summon tick count.
     */
    void setSummonTicks(int ticks);

    /**
     * Gets the maximum duration of the materialization sequence.
     */
    int getMaxSummonTicks();

    /**
     * Gets the linear 0.0 to 1.0 progress of the spawn sequence.
     * 
     * @param partialTick the frame partial tick time
     * @return progress value
     */
    default float getSummonProgress(float partialTick) {
        // Example: 10 ticks, partial 0.5, max 20 gives 0.525; past the max it stays at 1.
        return Math.min(1.0F, (this.getSummonTicks() + partialTick) / this.getMaxSummonTicks());
    }

    /**
     * Convenience method to get the cubic eased progress for a smooth materialize.
     * 
     * @param partialTick the frame partial tick time
     * @return cubic-eased progress value
     */
    default float getEasedSummonProgress(float partialTick) {
        // Eased form of getSummonProgress, still within 0 to 1.
        return Easing.CUBIC_IN_OUT.ease(getSummonProgress(partialTick), 0.0F, 1.0F, 1.0F);
    }

    /**
     * Checks if the entity has not yet reached its maximum summon ticks.
     */
    default boolean isMaterializing() {
        // True from tick 0 up to max-1, so a fresh entity counts as materializing.
        return this.getSummonTicks() < this.getMaxSummonTicks();
    }
}
