// Stand-in for Minecraft's Brain (not served here): only what the parts call.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** An entity's memories by type. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    /**
     * Stores any type; Minecraft's Brain ignores unregistered ones.
     */
    public <U> void setMemory(MemoryModuleType<U> type, U value) { if (value == null) memories.remove(type); else memories.put(type, value); }
    public void eraseMemory(MemoryModuleType<?> type) { memories.remove(type); }
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    /** Makes the brain of a new entity. */
    public static class Provider<E extends LivingEntity> {
        public Brain<E> makeBrain() { return new Brain<>(); }
    }
}
