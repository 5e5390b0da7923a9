/*
 * Once per frame, at the START phase of the render tick, puts the shared clipping plane back to
 * the same default its field starts with and sets the clipping width to zero, so a plane or width
 * assigned during one frame does not carry into the next.
 */
package net.velrito.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector4f;

@Mod.EventBusSubscriber(modid = "anomalies_shinka", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShinkaClientForgeEvents {

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            // Reset clipping plane variables to defaults at the start of each frame
            ShinkaParticleRenderTypes.currentClippingPlane = new Vector4f(0.0f, 1.0f, 0.0f, -1000.0f);
            ShinkaParticleRenderTypes.currentClippingWidth = 0.0f;
        }
    }
}
