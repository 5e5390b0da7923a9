/*
 * Exposes one no-argument method, omega$tickPickupDelay, returning nothing.
 */
package net.fensazo.access;

public interface IItemEntityAccess {

    void omega$tickPickupDelay();

}
