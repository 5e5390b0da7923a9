// Stand-in for Forge's ForgeRegistry (not served here): ids to entries and back, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    /** Makes the host's own entries (minecraft, jujutsucraft ids) on first lookup; null where the stand-in has none to give. */
    private final Function<ResourceLocation, V> hostEntries;

    ForgeRegistry(ResourceKey<Registry<V>> key, Function<ResourceLocation, V> hostEntries) {
        this.key = key;
        this.hostEntries = hostEntries;
    }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    public void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
    }

    public V getValue(ResourceLocation id) {
        V value = byId.get(id);
        // Forge gives null, or the registry's default, for an unknown id, but here an id in either
        // namespace tested is made through hostEntries and registered on its first lookup.
        if (value == null && hostEntries != null && id != null && (id.m_135827_().equals("minecraft") || id.m_135827_().equals("jujutsucraft"))) {
            value = hostEntries.apply(id);
            register(id, value);
        }
        return value;
    }

    public ResourceLocation getKey(V value) { return byValue.get(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> getKeys() { return byId.keySet(); }
}
