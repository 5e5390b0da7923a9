// Stand-in for Minecraft's Registry (not served here): entries by resource key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** Registers the value under the id in a registry that knows its key, and returns it. */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        // Needs a MappedRegistry here; Minecraft's takes any WritableRegistry.
        MappedRegistry<V> mapped = (MappedRegistry<V>) registry;
        mapped.register(ResourceKey.m_135785_(mapped.key(), id), value);
        return value;
    }
}
