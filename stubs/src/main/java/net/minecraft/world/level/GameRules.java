// Stand-in for Minecraft's GameRules (not served here): registered rule keys with defaults, and a level's values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();

    public static final Key<BooleanValue> f_46132_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true));
    public static final Key<BooleanValue> f_46133_ = m_46189_("keepInventory", Category.PLAYER, BooleanValue.m_46250_(false));

    public enum Category { PLAYER, MOBS }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) { this.id = id; }

        @Override public String toString() { return id; }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> m_46250_(boolean def) { return new Type<>(() -> new BooleanValue(def)); }
        public boolean get() { return value; }
        public void set(boolean value) { this.value = value; }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) { this.value = value; }

        public static Type<IntegerValue> m_46312_(int def) { return new Type<>(() -> new IntegerValue(def)); }
        public int get() { return value; }
        public void set(int value) { this.value = value; }
    }

    public static synchronized <T extends Value<T>> Key<T> m_46189_(String id, Category category, Type<T> type) {
        // The category is ignored here, while Minecraft's Key keeps it.
        Key<T> key = new Key<>(id);
        for (Key<?> k : TYPES.keySet()) if (k.id.equals(id)) throw new IllegalStateException("Duplicate game rule registration for " + id);
        TYPES.put(key, type);
        return key;
    }

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    /** This level's value of a rule, made from the rule's default when first asked for. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) {
        // An unregistered key throws here; Minecraft builds every registered rule when GameRules
        // is created, so its getRule gives null for a key registered afterwards.
        return (T) values.computeIfAbsent(key, k -> {
            Type<?> type = TYPES.get(k);
            if (type == null) throw new IllegalArgumentException("Unregistered game rule " + k);
            return type.factory.get();
        });
    }

    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }
    public int m_46215_(Key<IntegerValue> key) { return getRule(key).get(); }
}
