/*
 * Declares get/set pairs for a stored day time and an interpolation flag, plus a separate day-time
 * getter.
 */
package net.fensazo.access;

public interface IDayTimeAccess {
    long omega$getDayTimeActual();
    void omega$setDayTimeActual(long value);

    boolean omega$isTimeStopInterpolating();
    void omega$setTimeStopInterpolating(boolean isInterpolating);

    long omega$getMinecraftDayTime();
}
