// Stand-in for Minecraft's FriendlyByteBuf (not served here): a ByteBuf over another one, adding the
// var-int, string, enum and array encodings the parts use.
package net.minecraft.network;

import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;

/**
 * Netty has no public plain delegating ByteBuf; SwappedByteBuf delegates every call and swaps byte order.
 * Wrapping the source's little-endian view swaps back, so every call reaches the source in its own order.
 */
@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source.order(ByteOrder.LITTLE_ENDIAN)); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Only bytes are checked; Minecraft's also caps characters at 32767, throwing
        // EncoderException.
        if (bytes.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded)");
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int len = m_130242_();
        // Minecraft's throws DecoderException and also caps decoded characters at 32767.
        if (len > 32767 * 3 || len < 0) throw new IllegalArgumentException("The received encoded string buffer length is wrong: " + len);
        byte[] bytes = new byte[len];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    public FriendlyByteBuf m_130089_(int[] values) {
        m_130130_(values.length);
        for (int v : values) m_130130_(v);
        return this;
    }

    public int[] m_130100_() {
        int n = m_130242_();
        if (n > readableBytes()) throw new IllegalArgumentException("VarIntArray with size " + n + " is bigger than allowed " + readableBytes());
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = m_130242_();
        return values;
    }
}
