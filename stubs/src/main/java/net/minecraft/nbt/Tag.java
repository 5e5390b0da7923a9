// Stand-in for Minecraft's nbt Tag (not served here): only what the parts call, plus binary write/read for FriendlyByteBuf.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
        TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_ANY_NUMERIC = 99;

    byte id();

    Tag m_6426_();


    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return NumericTag.of(in.readByte());
            case TAG_SHORT: return NumericTag.of(in.readShort());
            case TAG_INT: return NumericTag.of(in.readInt());
            case TAG_LONG: return NumericTag.of(in.readLong());
            case TAG_FLOAT: return NumericTag.of(in.readFloat());
            case TAG_DOUBLE: return NumericTag.of(in.readDouble());
            case TAG_STRING: return StringTag.valueOf(in.readUTF());
            case TAG_LIST: return ListTag.read(in);
            case TAG_COMPOUND: return CompoundTag.read(in);
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            // Byte arrays (7), long arrays (12) and the end tag (0) throw here, while Minecraft's
            // tag types load all three.
            default: throw new IOException("unknown tag id " + id);
        }
    }
}
