/*
 * Exposes one no-argument method, roundabout$UpdateRodInTS, returning nothing.
 */
package net.fensazo.access;

public interface IFishingRodAccess {
    void roundabout$UpdateRodInTS();
}
