package net.fensazo.util;

import net.fensazo.world.TimeStopHandler;
import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles Mahoraga's adaptation mechanics for time stop immunity.
 * Adaptation progress is stored on the Mahoraga helmet item.
 * If adaptation is at 75-100%, Mahoraga can struggle and move in time stop for a limited number of ticks.
 * Once at 100%, Mahoraga can freely move in time stop.
 */
public class MahoragaTimeStopAdaptation {
    
    /**
     * Checks if the entity is Mahoraga (Divine General Mahoraga or an entity wearing a Mahoraga helmet).
     */
    public static boolean isMahoraga(Entity entity) {
        if (entity instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity) {
            return true;
        }
        // Any living entity wearing either helmet counts, not only the Mahoraga entity itself.
        if (entity instanceof LivingEntity living) {
            ItemStack headItem = living.m_6844_(EquipmentSlot.HEAD);
            if (!headItem.m_41619_()) {
                return headItem.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get() ||
                       headItem.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get();
            }
        }
        return false;
    }

    /**
     * Gets the current adaptation progress (0-100).
     */
    public static double getAdaptationProgress(Entity entity) {
        if (entity instanceof LivingEntity living) {
            ItemStack headItem = living.m_6844_(EquipmentSlot.HEAD);
            if (!headItem.m_41619_() && (headItem.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get() || 
                                         headItem.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get())) {
                // Progress is read from the helmet stack, so it stays with the helmet rather than
                // with the wearer.
                return headItem.m_41784_().m_128459_("anomalies_time:time_stop_adaptation");
            }
        }
        // Without a matching helmet progress is 0, so even the Mahoraga entity never takes the
        // 100% shortcut or earns struggle time.
        return 0;
    }

    /**
     * Sets the adaptation progress.
     */
    public static void setAdaptationProgress(Entity entity, double progress) {
        if (entity instanceof LivingEntity living) {
            ItemStack headItem = living.m_6844_(EquipmentSlot.HEAD);
            // With no matching helmet this call writes nothing.
            if (!headItem.m_41619_() && (headItem.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get() || 
                                         headItem.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get())) {
                headItem.m_41784_().m_128347_("anomalies_time:time_stop_adaptation", progress);
            }
        }
    }

    /**
     * Checks if Mahoraga can move in time stop based on its adaptation progress.
     * Returns true if Mahoraga can move in the current time stop.
     * 
     * - At 75-100%: Mahoraga can struggle and move for (progress - 70) * 4 ticks, gaining 0.15% per tick.
     * - At 100%: Can freely move in time stop instantly.
     */
    public static boolean canMoveInTimeStop(Entity entity) {
        if (!isMahoraga(entity)) {
            return false;
        }

        double progress = getAdaptationProgress(entity);
        
        // Check if at 100% adaptation
        if (progress >= 100) {
            return true;
        }

        // Check if this is in a time stop
        if (entity.m_9236_() instanceof net.fensazo.world.TimeStopHandler handler && handler.isTimeStopped(entity)) {
            // Handle struggle timer and progress
            if (!entity.getPersistentData().m_128471_("anomalies_time:has_initialized_struggle")) {
                entity.getPersistentData().m_128379_("anomalies_time:has_initialized_struggle", true);
                // The struggle budget is fixed once per time stop. Below 75 it is 0 even where the
                // formula would still be positive (72 would give 8). At 80 it is (80 - 70) * 4 =
                // 40 ticks.
                if (progress >= 75) {
                    // Initialize the remaining struggle timer in ticks: (progress - 70.0) * 4.0
                    double struggleTicks = (progress - 70.0) * 4.0;
                    entity.getPersistentData().m_128347_("anomalies_time:struggle_ticks_remaining", struggleTicks);
                } else {
                    entity.getPersistentData().m_128347_("anomalies_time:struggle_ticks_remaining", 0.0);
                }
            }

            // Each call spends one tick and adds 0.15, so 40 ticks from 80 end at about 86. Gains
            // made during a stop do not extend that stop's budget, but reaching 100 frees movement
            // through the early return.
            double remaining = entity.getPersistentData().m_128459_("anomalies_time:struggle_ticks_remaining");

            // Check if struggle is in progress
            if (remaining > 0) {
                entity.getPersistentData().m_128347_("anomalies_time:struggle_ticks_remaining", remaining - 1.0);
                
                // Gain +0.15% per tick during time stop (~3% per second)
                double newProgress = Math.min(100.0, progress + 0.15);
                setAdaptationProgress(entity, newProgress);
                
                // Play struggle sound once per second
                if (entity.f_19797_ % 20 == 0) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 
                        net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(new net.minecraft.resources.ResourceLocation("jujutsucraft:gacon")), 
                        net.minecraft.sounds.SoundSource.NEUTRAL, 0.5f, 1.2f);
                }
                return true;
            }
        } else {
            // Reset initialization if time stop has ended
            entity.getPersistentData().m_128379_("anomalies_time:has_initialized_struggle", false);
            entity.getPersistentData().m_128347_("anomalies_time:struggle_ticks_remaining", 0.0);
        }

        // Also reached once the budget is spent, or when it started at 0.
        return false;
    }
}
