/*
 * Declares two parallel boolean time-stop-created flag pairs, under omega$ and roundabout$ names,
 * plus a tick getter, setter and reset.
 */
package net.fensazo.access;

public interface IParticleAccess
{
    boolean omega$isTimeStopCreated();

    void omega$setTimeStopCreated(boolean value);

    float omega$getPreTSTick();

    void omega$setPreTSTick();

    void omega$resetPreTSTick();

    boolean roundabout$getRoundaboutIsTimeStopCreated();
    void roundabout$setRoundaboutIsTimeStopCreated(boolean createdInTS);

}
