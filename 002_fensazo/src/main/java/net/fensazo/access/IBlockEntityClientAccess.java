/*
 * Declares a float tick getter, a no-argument setter and a reset.
 */
package net.fensazo.access;

public interface IBlockEntityClientAccess {

    float omega$getPreTSTick();
    void omega$setPreTSTick();
    void omega$resetPreTSTick();

}
