package net.fensazo.access;

/**
 * An interface for adding data related to time stop in projectiles.
 */
public interface IProjectileTimeStopAccess {

    /**
     * Flags projectiles fired during time stop, so they behave differently from ones frozen
     * mid-flight.
     */
    boolean omega$isTimeStopCreated();

    void omega$setTimeStopCreated(boolean value);
}
