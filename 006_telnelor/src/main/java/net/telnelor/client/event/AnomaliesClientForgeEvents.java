/*
 * Client-only Forge listener that, at the START phase of each render tick, resets the static
 * clipping plane and width on AnomaliesModRenderTypes to fixed values, so every frame begins from
 * the same clipping state.
 */
package net.telnelor.client.event;

import net.telnelor.init.AnomaliesModRenderTypes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector4f;

@Mod.EventBusSubscriber(modid = "anomalies", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AnomaliesClientForgeEvents {

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            AnomaliesModRenderTypes.currentClippingPlane = new Vector4f(0, 1, 0, -1000);
            AnomaliesModRenderTypes.currentClippingWidth = 0.0f;
        }
    }
}
