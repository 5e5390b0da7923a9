// Stand-in for Minecraft's SynchedEntityData (not served here): an entity's synched values by accessor id,
// with ids handed out per entity class after those of its superclasses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(owner)) {
            id = LAST_ID.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** One synched value. */
    public static final class DataItem<T> {
        public final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }

        public T value() { return value; }
    }

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        items.put(key.id(), new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) items.get(key.id());
        if (item == null) throw new NullPointerException("Unknown synched data id " + key.id() + " for " + entity);
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        if (!java.util.Objects.equals(value, item.value)) {
            // Unlike Minecraft, which marks the item dirty so that only changed values are sent,
            // this stub keeps no dirty flag.
            item.value = value;
            entity.m_7350_(key);
        }
    }

    /** The values by id; a sync reads them and copies each with its serializer. */
    public Map<Integer, DataItem<?>> items() { return items; }

    /** Sets a value by id from the other side (the client mirror). */
    @SuppressWarnings("unchecked")
    public <T> void assignFrom(DataItem<T> from) {
        DataItem<T> item = (DataItem<T>) items.get(from.accessor.id());
        if (item != null) {
            item.value = from.accessor.serializer().copy(from.value);
            entity.m_7350_(item.accessor);
        }
    }
}
