/*
 * Exposes one no-argument method, omega$checkInsideBlocks, returning nothing.
 */
package net.fensazo.access;

public interface IEntityInvoker {
    void omega$checkInsideBlocks();
}
