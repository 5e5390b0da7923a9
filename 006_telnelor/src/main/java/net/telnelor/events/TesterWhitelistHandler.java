/*
 * Holds one public compile-time flag, IS_BETA_MODE, set to false; no event handlers are declared.
 */
package net.telnelor.events;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TesterWhitelistHandler {

    // --- MASTER DEBUG TOGGLE ---
    public static final boolean IS_BETA_MODE = false;
}
