// Stand-in for Minecraft's MemoryModuleType (not served here): only what the parts call.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

/**
 * Memory keys from a bare name; Minecraft's constructor takes an optional codec instead.
 */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<Object> f_26370_ = new MemoryModuleType<>("walk_target");
    public static final MemoryModuleType<Object> f_26371_ = new MemoryModuleType<>("look_target");
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<LivingEntity> f_26382_ = new MemoryModuleType<>("hurt_by_entity");

    private final String name;

    public MemoryModuleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
