package net.velrito.event;

import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Protects entities that are being erased or are frozen by Hakai from being targeted or attacked.
 */
@Mod.EventBusSubscriber(modid = "anomalies_shinka", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HakaiEvent {

    // Cancel target changes if the new target is erasing or frozen
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTargetChange(LivingChangeTargetEvent event) {
        // HIGHEST priority cancels before other listeners act on the new target; a null target,
        // meaning targeting is cleared, is always allowed.
        if (event.getNewTarget() != null) {
            // If the new target is erasing or frozen, cancel targeting
            if (event.getNewTarget().getPersistentData().m_128471_("IsGettingErased")
                    || event.getNewTarget().getPersistentData().m_128471_("IsHakaiFrozen")) {
                event.setCanceled(true);
            }
        }
    }

    // Prevent taking damage while erasing or frozen
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        // Both flags are read from persistent data, so they stay in effect until whatever set them
        // clears them.
        if (event.getEntity().getPersistentData().m_128471_("IsGettingErased")
                || event.getEntity().getPersistentData().m_128471_("IsHakaiFrozen")) {
            event.setCanceled(true);
        }
    }
}
