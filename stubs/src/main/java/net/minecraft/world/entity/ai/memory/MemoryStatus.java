// Stand-in for Minecraft's MemoryStatus (not served here): only what the parts call.
package net.minecraft.world.entity.ai.memory;

public enum MemoryStatus { VALUE_PRESENT, VALUE_ABSENT, REGISTERED }
