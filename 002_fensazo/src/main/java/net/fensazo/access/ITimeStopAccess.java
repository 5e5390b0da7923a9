package net.fensazo.access;

/**
 * An interface for adding data related to time stop in levels and chunks.
 */
public interface ITimeStopAccess {

    /**
     * Time-stop flag and partial tick stored on levels and chunks.
     */
    boolean omega$isTimeStopCreated();

    void omega$setTimeStopCreated(boolean value);

    float omega$getPreTSTick();

    void omega$setPreTSTick();

    void omega$universalTick();
}
