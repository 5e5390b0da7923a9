/*
 * Drives a client-side visual effect on every tick. At the end of each client tick it walks every
 * entity in the current client level. For a living entity whose persistent data holds one of three
 * skill values, it spawns ShrineVFX effects based on the entity's cnt1 counter. The counter
 * chooses the phase, cnt6 is passed through unchanged, and nothing is written back, so whatever
 * sets these tags decides when the effect shows.
 */
package net.peldania.event;

import net.peldania.client.vfx.ShrineVFX;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anomalies_jjk", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientTickHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is used, so the effect runs once per tick instead of once per phase.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // Returns when no client level is loaded or when mc.m_91104_() is true, so no effects
        // spawn in either state.
        if (level == null || mc.m_91104_()) return;

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof LivingEntity living)) continue;

            CompoundTag nbt = living.getPersistentData();
            double skill = nbt.m_128459_("skill");

            // only these skills show the opening VFX
            if (skill == 1.00000007E8 || skill == 7.0 || skill == 107.0) {
                double cnt1 = nbt.m_128459_("cnt1");
                float cnt6 = (float) nbt.m_128459_("cnt6");

                // cnt1 in (0, 15) is the gather phase and [15, 45] the charge phase. For example,
                // 14.5 gathers, 15 charges, and 0 or 46 shows nothing. The gather radius is 1.5 ×
                // width; the charge distance is 2.0 × width.
                if (cnt1 > 0 && cnt1 < 15) {
                    // Open Gather phase
                    ShrineVFX.spawnOpenGatherVFX(level, living.m_20182_(), living.m_20205_() * 1.5, cnt6);
                } else if (cnt1 >= 15 && cnt1 <= 45) {
                    // Open Charge phase
                    double distance = living.m_20205_() * 2.0;
                    ShrineVFX.spawnOpenChargeVFX(level, living.m_20182_(), distance, cnt6);

                    // Occasional rising particles around the entity
                    if (level.f_46441_.m_188501_() < 0.3f) {
                        double offsetRange = living.m_20205_() * 1.2;
                        // Each horizontal offset is (draw − 0.5) × 1.2 × width. For width 1.0, a
                        // draw of 0.75 moves x by +0.3, and ry adds draw × height to the base y.
                        double rx = living.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * offsetRange;
                        double rz = living.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * offsetRange;
                        double ry = living.m_20186_() + level.f_46441_.m_188500_() * living.m_20206_();
                        level.m_7106_(ParticleTypes.f_123744_, rx, ry, rz, 0.0, 0.05, 0.0);
                    }
                }
            }
        }
    }
}
