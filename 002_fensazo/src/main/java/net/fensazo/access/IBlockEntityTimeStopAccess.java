/*
 * Declares a get/set pair for one boolean time-interacted flag.
 */
package net.fensazo.access;

public interface IBlockEntityTimeStopAccess {

    void omega$setTimeInteracted(boolean interacted);

    boolean omega$getTimeInteracted();

}
