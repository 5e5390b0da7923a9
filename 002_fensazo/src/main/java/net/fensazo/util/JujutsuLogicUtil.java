package net.fensazo.util;

import net.fensazo.entity.StandEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

/**
 * Utility class containing helper methods for bridging Jujutsu Craft mechanics locally.
 */
public class JujutsuLogicUtil {

    /**
     * Simulates the Black Flash trigger logic based on amplification levels.
     * Rolls a 0.2% chance (random value above 0.998) multiple times based on active effects.
     * If triggered, sets the stand's cnt6 value to 5000.
     * 
     * @param stand The StandEntity whose cnt6 is to be updated
     * @param owner The owner of the stand
     * @param damage The calculated outgoing damage of the hit
     */
    public static void resolveBlackFlash(StandEntity stand, LivingEntity owner, double damage) {
        // cnt6 is reset to -1 on every call, so an early return or a failed roll never leaves an
        // earlier 5000 behind.
        stand.getPersistentData().m_128347_("cnt6", -1.0);
        
        // Black Flash only has a chance to trigger if damage reaches a baseline threshold
        if (damage < 9.0) {
            return;
        }

        // One base roll; ZONE adds 2 + amp and DEEP_CONCENTRATION adds 75 + 5 * (amp + 1). With
        // both at amp 0 that is 1 + 2 + 80 = 83 rolls.
        double tries = 1.0;

        if (owner.m_21023_(JujutsucraftModMobEffects.ZONE.get())) {
            int amp = owner.m_21124_(JujutsucraftModMobEffects.ZONE.get()).m_19564_();
            tries += 2.0 + (double) amp;
        }

        if (owner.m_21023_(JujutsucraftModMobEffects.DEEP_CONCENTRATION.get())) {
            int amp = owner.m_21124_(JujutsucraftModMobEffects.DEEP_CONCENTRATION.get()).m_19564_();
            tries += 75.0 + (5 * (amp + 1));
        }

        boolean trigger = false;
        // The loop stops at the first success; 83 rolls succeed about 15% of the time, against
        // 0.2% for one roll.
        for (int i = 0; i < (int) Math.round(tries); i++) {
            if (Math.random() > 0.998) {
                trigger = true;
                break;
            }
        }

        if (trigger) {
            stand.getPersistentData().m_128347_("cnt6", 5000.0);
        }
    }
}
