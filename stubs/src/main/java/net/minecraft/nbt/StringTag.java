// Stand-in for Minecraft's StringTag (not served here): keeps a string.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Quotes without escaping; Minecraft escapes inner quotes and backslashes.
 */
public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    public static StringTag valueOf(String value) { return new StringTag(value); }

    public byte id() { return TAG_STRING; }
    public Tag m_6426_() { return this; }
    public String value() { return value; }
    /**
     * Quotes without escaping; Minecraft escapes inner quotes and backslashes.
     */
    public String toString() { return "\"" + value + "\""; }
    public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    public int hashCode() { return value.hashCode(); }
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
