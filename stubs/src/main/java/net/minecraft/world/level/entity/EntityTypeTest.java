// Stand-in for Minecraft's EntityTypeTest (not served here): casts an entity to a class when it is one.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);

    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> type) {
        return e -> type.isInstance(e) ? type.cast(e) : null;
    }
}
