/*
 * Holds the client's possession state: the mob id in PossessionVars.anomalyMobId (-1 for none) and
 * the elapsed and maximum possession ticks that ClientPossessionHud reads. setSpectating applies
 * synced values, then the tick handler counts the timer on and passes the mob to m_91118_ while
 * m_91288_ reports another entity.
 */
package net.telnelor.possession;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "anomalies", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientPossessionState {
    public static int possessionTimer = 0;
    /**
     * A default of 1200 ticks applies until setSpectating supplies a value.
     */
    public static int maxPossessionTime = 1200;

    // Takes the synced timer as the starting point; it is counted on locally each tick
    public static void setSpectating(boolean active, int mobId, int timer, int maxTime) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a world and player the whole call is ignored, including the timer values.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        possessionTimer = timer;
        maxPossessionTime = maxTime;

        if (active) {
            PossessionVars.anomalyMobId = mobId;
            var mob = mc.f_91073_.m_6815_(mobId);
            // The mob may not be loaded yet; the tick handler retries each tick.
            if (mob != null) mc.m_91118_(mob);
        } else {
            PossessionVars.anomalyMobId = -1;
            // Switches back to the player only when the current entity exists and differs from it.
            if (mc.m_91288_() != null && !mc.m_91288_().m_7306_(mc.f_91074_)) {
                mc.m_91118_(mc.f_91074_);
            }
        }
    }

    public static int getMobId() { return PossessionVars.anomalyMobId; }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs in the END phase only, so the timer rises by one per client tick.
        if (event.phase != TickEvent.Phase.END || PossessionVars.anomalyMobId == -1) return;

        possessionTimer++;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && mc.f_91074_ != null) {
            if (mc.m_91288_() == null || mc.m_91288_().m_19879_() != PossessionVars.anomalyMobId) {
                var mob = mc.f_91073_.m_6815_(PossessionVars.anomalyMobId);
                if (mob != null) mc.m_91118_(mob);
            }
        }
    }
}
