/*
 * Declares a nullable StandEntity slot with a getter, a setter and a boolean hasStand query.
 */
package net.fensazo.access;

import javax.annotation.Nullable;

import net.fensazo.entity.StandEntity;

public interface IStandUser {
    @Nullable
    StandEntity omega$getStand();

    void omega$setStand(@Nullable StandEntity stand);

    boolean omega$hasStand();
}
