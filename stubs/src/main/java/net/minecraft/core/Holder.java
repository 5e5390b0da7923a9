// Stand-in for Minecraft's Holder (not served here): a registry key and the value registered under it.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_();

    boolean is(ResourceKey<T> key);

    /** A holder of a value that is not registered (no key). */
    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            public T m_203334_() { return value; }
            public boolean is(ResourceKey<T> key) { return false; }
        };
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        T value;

        Reference(ResourceKey<T> key) { this.key = key; }

        public ResourceKey<T> key() { return key; }

        public boolean is(ResourceKey<T> k) { return key.equals(k); }

        public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }
    }
}
