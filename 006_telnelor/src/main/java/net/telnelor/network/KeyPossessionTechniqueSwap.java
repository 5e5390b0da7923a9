/*
 * Detects when the swap key goes down on the client. At the end of each client tick the listener
 * compares the key's state with the one saved in isKeyDown. It sends a swap message only on the
 * tick the key goes from up to down, so holding the key sends just one packet.
 */
package net.telnelor.network;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side key that asks the server to swap between the player's own technique and the
 * possessed vessel's technique; one packet per press.
 */
public class KeyPossessionTechniqueSwap {
    public static final KeyMapping KEY_SWAP = new KeyMapping("key.anomalies.possession_swap", 72, "key.categories.anomalies"); // H

    /**
     * Holds the key state from the last tick that was checked. It is static, shared state that
     * only onClientTick reads and writes.
     */
    private static boolean isKeyDown = false;

    @Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                // While a screen is open, the tick returns before isKeyDown is updated. So a key
                // that was up before the screen opened and is held when it closes counts as a new
                // press.
                if (Minecraft.m_91087_().f_91080_ != null) return;

                boolean keyDown = KEY_SWAP.m_90857_();
                if (keyDown && !isKeyDown) {
                    AnomaliesModNetwork.PACKET_HANDLER.sendToServer(new KeyPossessionTechniqueSwapMessage());
                }
                // This is saved on every checked tick, so the next tick compares against this one.
                isKeyDown = keyDown;
            }
        }
    }
}
