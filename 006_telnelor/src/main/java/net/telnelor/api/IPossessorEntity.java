package net.telnelor.api;

/**
 * Interface to be implemented by any mob that can be possessed.
 */
public interface IPossessorEntity {
    /**
     * The possession chant for this mob.
     * @return The chant sound identifier.
     */
    String getPossessionChant();

    /**
     * The VFX color used for possessing this mob.
     * (e.g 0x550055 is Dark Purple)
     * @return Color HEX integer.
     */
    int getPossessionVFXColor();

    /**
     * How much extra Max CE bonus possession gets when inhabiting this mob.
     * @return extra bonus limits.
     */
    double getBonusMaxCE();

    /**
     * Controls the volume of the Possession Chant sound.
     * 1.0F is default (~16 blocks) radius. 2.0F doubles it, 4.0F is double that, etc.
     * @return the float volume multiplier.
     */
    default float getPossessionChantVolume() {
        // Default keeps the normal chant range.
        return 1.0F;
    }
}
