package net.telnelor.api;

/**
 * Lets an anomalous entity state its aura colors directly as HEX values.
 */
public interface IAnomalousAura {
    /**
     * The primary aura RGB HEX color code, e.g. 0xFF0000.
     */
    int getPrimaryAuraColorHex();

    /**
     * The outer halo RGB HEX color code, e.g. 0x550000.
     */
    int getSecondaryAuraColorHex();
}
