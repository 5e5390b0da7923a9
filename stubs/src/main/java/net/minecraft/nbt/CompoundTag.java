// Stand-in for Minecraft's CompoundTag (not served here): a real keyed store of tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Entries keep their insertion order here, so keys, writing and printing follow that order,
     * whereas the game's CompoundTag uses an unordered HashMap.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte id() { return TAG_COMPOUND; }

    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }

    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void m_128405_(String key, int v) { tags.put(key, NumericTag.of(v)); }
    public void m_128344_(String key, byte v) { tags.put(key, NumericTag.of(v)); }
    public void m_128347_(String key, double v) { tags.put(key, NumericTag.of(v)); }
    public void m_128350_(String key, float v) { tags.put(key, NumericTag.of(v)); }
    public void m_128356_(String key, long v) { tags.put(key, NumericTag.of(v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, NumericTag.of((byte) (v ? 1 : 0))); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.valueOf(v)); }

    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag t ? t.data() : new int[0]; }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.data().length == 4; }

    public UUID m_128342_(String key) {
        // A non-int-array value gives a ClassCastException here, while the game checks the type
        // and throws an IllegalArgumentException.
        int[] a = ((IntArrayTag) tags.get(key)).data();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.number() : 0; }

    public int m_128451_(String key) { return num(key).intValue(); }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType) ? l : new ListTag();
    }

    public Tag m_128423_(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.id() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag;
    }

    /** Merges the other's entries into this one (compounds into compounds, deeply; the rest replaced); returns this. */
    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(k, v.m_6426_());
        });
        return this;
    }

    public void m_128473_(String key) { tags.remove(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }

    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    /**
     * This prints the map in Java's form, not as the SNBT text the game's toString gives.
     */
    public String toString() { return tags.toString(); }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().id());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * This read counts no bytes and limits no depth, while the game charges each tag to an
     * NbtAccounter and fails past its limits.
     */
    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        for (byte id; (id = in.readByte()) != TAG_END; ) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(id, in));
        }
        return c;
    }
}
