// Stand-in for Minecraft's MappedRegistry (not served here): a plain map of keys to holders.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;

    public MappedRegistry() { this(null); }

    /** A registry that knows its own key, so values can be registered under a plain id. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Re-registering a key rebinds it here; Minecraft's throws on a duplicate key.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        Holder.Reference<T> ref = holders.computeIfAbsent(key, Holder.Reference::new);
        ref.value = value;
        return ref;
    }

    /** The holder for a key; it stays unbound until a value is registered under the key. */
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) { return holders.computeIfAbsent(key, Holder.Reference::new); }
}
