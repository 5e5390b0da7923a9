// Stand-in for Forge's RegistryObject (not served here): filled when its registry event fires; get() before that throws.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<T> key;
    private T value;

    RegistryObject(ResourceKey<? extends Registry<? super T>> registry, ResourceLocation id) {
        this.id = id;
        @SuppressWarnings("unchecked")
        ResourceKey<T> key = (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey<Registry<Object>>) (ResourceKey<?>) registry, id);
        this.key = key;
    }

    /**
     * Sets the value directly; Forge's RegistryObject instead looks its value up in the registry
     * when that registry's event fires.
     */
    void fill(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }
    public ResourceKey<T> getKey() { return key; }
    public boolean isPresent() { return value != null; }
}
