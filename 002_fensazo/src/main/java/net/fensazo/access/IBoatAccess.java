/*
 * Exposes one no-argument method, roundabout$TickLerp, returning nothing.
 */
package net.fensazo.access;

public interface IBoatAccess {
    void roundabout$TickLerp();
}
