// Stand-in for Minecraft's EntityDataSerializer (not served here): a value kind of synched entity data and how to copy it.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public final class EntityDataSerializer<T> {
    private final UnaryOperator<T> copy;

    EntityDataSerializer(UnaryOperator<T> copy) { this.copy = copy; }

    /** A copy for another side (immutable values are shared). */
    public T copy(T value) { return copy.apply(value); }
}
