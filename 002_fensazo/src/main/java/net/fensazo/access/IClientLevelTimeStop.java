/*
 * Declares a get/set pair for one boolean player-frozen flag.
 */
package net.fensazo.access;

public interface IClientLevelTimeStop {

    boolean omega$wasPlayerFrozen();
    void omega$setPlayerFrozen(boolean playerFrozen);
}
