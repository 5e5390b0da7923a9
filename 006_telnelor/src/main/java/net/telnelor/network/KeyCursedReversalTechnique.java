/*
 * Forwards the press and release edges of a client key binding to the server as
 * KeyCursedReversalTechniqueMessage packets. It keeps the last seen state in a static flag, so
 * each transition is sent exactly once, with no cooldown.
 */
package net.telnelor.network;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class KeyCursedReversalTechnique {
    public static final KeyMapping KEY_CRT = new KeyMapping("key.anomalies.crt", 78, "key.categories.anomalies"); // N (78)

    private static boolean crtKeyDown = false;

    @Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) {
                // While f_91080_ is non-null no edges are checked, so a release that happens then
                // is sent on the first tick after it clears.
                if (Minecraft.m_91087_().f_91080_ != null) return;

                boolean isDownNow = KEY_CRT.m_90857_();

                if (isDownNow && !crtKeyDown) {
                    // state 0 = Pressed
                    AnomaliesModNetwork.PACKET_HANDLER.sendToServer(new KeyCursedReversalTechniqueMessage(0, 0));
                    crtKeyDown = true;
                } else if (!isDownNow && crtKeyDown) {
                    // state 1 = Released
                    AnomaliesModNetwork.PACKET_HANDLER.sendToServer(new KeyCursedReversalTechniqueMessage(1, 0));
                    crtKeyDown = false;
                }
            }
        }
    }
}
