// Stand-in for Minecraft's numeric nbt tags (not served here): one class keeps byte/short/int/long/float/double values.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A single class here carries every numeric kind, told apart only by id, whereas the game has a
 * separate subclass for each kind.
 */
public class NumericTag implements Tag {
    private final Number value;
    private final byte id;

    private NumericTag(Number value, int id) { this.value = value; this.id = (byte) id; }

    public static NumericTag of(byte v) { return new NumericTag(v, TAG_BYTE); }
    public static NumericTag of(short v) { return new NumericTag(v, TAG_SHORT); }
    public static NumericTag of(int v) { return new NumericTag(v, TAG_INT); }
    public static NumericTag of(long v) { return new NumericTag(v, TAG_LONG); }
    public static NumericTag of(float v) { return new NumericTag(v, TAG_FLOAT); }
    public static NumericTag of(double v) { return new NumericTag(v, TAG_DOUBLE); }

    public Number number() { return value; }
    public byte id() { return id; }
    public Tag m_6426_() { return this; }
    public String toString() { return value.toString(); }
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    public int hashCode() { return value.hashCode(); }

    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }
}
