/*
 * Does nothing until the tick count passes the spawn delay, then removes the entity on the server
 * once it is more than 20 ticks past the delay.
 */
package net.peldania.entity.skillai;

import net.peldania.entity.skill.KamutokeImpactEntity;

public class AIKamutokeImpact {

    public static void execute(KamutokeImpactEntity entity) {
        int delay = entity.getDelay();

        // Wait for the spawn delay
        if (entity.f_19797_ < delay) {
            return;
        }

        int activeTick = entity.f_19797_ - delay;

        // Cleanup
        if (activeTick > 20) {
            if (!entity.m_9236_().m_5776_()) {
                entity.m_146870_();
            }
        }
    }
}
