// Stand-in for Minecraft's TagParser (not served here): reads the text form of NBT that commands carry ({key:value,...}).
package net.minecraft.nbt;

import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern DOUBLE_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern SUFFIXED = Pattern.compile("([-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?)([bslfd])", Pattern.CASE_INSENSITIVE);

    private final String text;
    private int pos;

    private TagParser(String text) { this.text = text; }

    /** The compound the text holds; throws IllegalArgumentException when it is not one. */
    public static CompoundTag m_129359_(String text) {
        // Errors come as IllegalArgumentException here, while Minecraft throws the checked
        // CommandSyntaxException.
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        parser.skipSpace();
        if (parser.pos != text.length()) throw parser.error("Unexpected trailing data");
        return tag;
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipSpace();
        while (peek() != '}') {
            String key = peek() == '"' || peek() == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
            if (!comma()) break;
        }
        expect('}');
        return tag;
    }

    private Tag value() {
        skipSpace();
        char c = peek();
        if (c == '{') return compound();
        // Typed arrays such as [I;1,2] fail at the ';' here, while Minecraft reads them as byte,
        // int or long arrays.
        if (c == '[') {
            expect('[');
            ListTag list = new ListTag();
            skipSpace();
            while (peek() != ']') {
                list.add(value());
                if (!comma()) break;
            }
            expect(']');
            return list;
        }
        if (c == '"' || c == '\'') return StringTag.valueOf(quoted());
        String word = unquoted();
        if (word.isEmpty()) throw error("Expected value");
        return typed(word);
    }

    /** A bare word is a number when it reads as one (with its type suffix), true/false a byte, otherwise a string. */
    private static Tag typed(String word) {
        try {
            var m = SUFFIXED.matcher(word);
            if (m.matches()) {
                String n = m.group(1);
                switch (Character.toLowerCase(m.group(2).charAt(0))) {
                    case 'b': return NumericTag.of(Byte.parseByte(n));
                    case 's': return NumericTag.of(Short.parseShort(n));
                    case 'l': return NumericTag.of(Long.parseLong(n));
                    case 'f': return NumericTag.of(Float.parseFloat(n));
                    default: return NumericTag.of(Double.parseDouble(n));
                }
            }
            if (INT.matcher(word).matches()) return NumericTag.of(Integer.parseInt(word));
            if (DOUBLE_NO_SUFFIX.matcher(word).matches()) return NumericTag.of(Double.parseDouble(word));
        } catch (NumberFormatException e) {
            // out of range for its type: kept as a string, as the host does
        }
        if (word.equalsIgnoreCase("true")) return NumericTag.of((byte) 1);
        if (word.equalsIgnoreCase("false")) return NumericTag.of((byte) 0);
        return StringTag.valueOf(word);
    }

    private String quoted() {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != quote) {
            char c = text.charAt(pos++);
            // Any character after a backslash is taken as itself here, while Minecraft accepts
            // only the quote or a backslash there and throws otherwise.
            if (c == '\\' && pos < text.length()) c = text.charAt(pos++);
            out.append(c);
        }
        if (pos >= text.length()) throw error("Unclosed quoted string");
        pos++;
        return out.toString();
    }

    private String unquoted() {
        skipSpace();
        int start = pos;
        while (pos < text.length() && isUnquoted(text.charAt(pos))) pos++;
        return text.substring(start, pos);
    }

    private static boolean isUnquoted(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private boolean comma() {
        skipSpace();
        if (peek() != ',') return false;
        pos++;
        skipSpace();
        return true;
    }

    private void expect(char c) {
        skipSpace();
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private char peek() { return pos < text.length() ? text.charAt(pos) : '\0'; }

    private void skipSpace() { while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++; }

    private IllegalArgumentException error(String message) { return new IllegalArgumentException(message + " at " + pos + ": " + text); }
}
