/*
 * Exposes one no-argument method, roundabout$TickPickupDelay, returning nothing.
 */
package net.fensazo.access;

public interface IItemEntityTimeStopAccess {
    void roundabout$TickPickupDelay();
}
