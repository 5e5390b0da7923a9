/*
 * Polls a client key binding on each client tick and sends an empty KeyCommandSummonMessage to the
 * server on each fresh press, at most once every 10 ticks. The static pressed flag and cooldown
 * counter persist across ticks, and together they turn a held key into a single send.
 */
package net.telnelor.network;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class KeyCommandSummon {
    public static final KeyMapping KEY_COMMAND = new KeyMapping("key.anomalies.command_summon", 71, "key.categories.anomalies"); // G
    
    private static boolean isKeyDown = false;
    private static int cooldown = 0;

    @Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) {
                // Returning here also freezes the cooldown countdown for as long as f_91080_ is
                // non-null.
                if (Minecraft.m_91087_().f_91080_ != null) return;
                
                if (cooldown > 0) cooldown--;
                
                boolean keyDown = KEY_COMMAND.m_90857_();
                if (keyDown && !isKeyDown) {
                    // A press during the cooldown is dropped rather than queued, but the flag is
                    // still set, so the key must be released and pressed again.
                    if (cooldown <= 0) {
                        AnomaliesModNetwork.PACKET_HANDLER.sendToServer(new KeyCommandSummonMessage());
                        cooldown = 10; // 0.5 second
                    }
                    isKeyDown = true;
                } else if (!keyDown && isKeyDown) {
                    isKeyDown = false;
                }
            }
        }
    }
}
