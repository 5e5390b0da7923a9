// Stand-in for SmartBrainLib's BrainUtils (not served here): reads and writes an entity's brain memories.
package net.tslat.smartbrainlib.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class BrainUtils {
    /** The entity's memory of that type; null when absent. */
    public static <T> T getMemory(LivingEntity entity, MemoryModuleType<T> type) { return entity.m_6274_().getMemory(type).orElse(null); }

    public static void clearMemory(LivingEntity entity, MemoryModuleType<?> type) { entity.m_6274_().eraseMemory(type); }

    public static LivingEntity getTargetOfEntity(LivingEntity entity) { return getMemory(entity, MemoryModuleType.f_26372_); }

    public static void setTargetOfEntity(LivingEntity entity, LivingEntity target) { entity.m_6274_().setMemory(MemoryModuleType.f_26372_, target); }
}
