// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the host calls, doing plain work.
package net.minecraft.nbt;

/**
 * Reads a data tag as typed in a command: {@code {key:value,...}} compounds, {@code [a,b,...]} lists, quoted or bare
 * strings, and numbers (whole numbers are ints unless they end in b, s or L; decimals are doubles unless they end in f;
 * a d suffix makes a double).
 */
public class JsonToNBT {

    private final String text;
    private int at;

    private JsonToNBT(String text) {
        this.text = text;
    }

    public static NBTBase func_150315_a(String text) throws NBTException {
        JsonToNBT reader = new JsonToNBT(text.trim());
        NBTBase tag = reader.value();
        if (reader.at != reader.text.length()) throw new NBTException("Unexpected text after the tag at " + reader.at + ": " + text);
        return tag;
    }

    private NBTBase value() throws NBTException {
        skipSpaces();
        if (at >= text.length()) throw new NBTException("A value is missing at the end of: " + text);
        char c = text.charAt(at);
        if (c == '{') {
            NBTTagCompound compound = new NBTTagCompound();
            at++;
            for (boolean more = !closes('}'); more; more = !closes('}') && expect(',')) {
                String key = word(':');
                expect(':');
                if (key.startsWith("\"")) key = key.substring(1);
                compound.func_74782_a(key, value());
            }
            return compound;
        }
        if (c == '[') {
            NBTTagList list = new NBTTagList();
            at++;
            for (boolean more = !closes(']'); more; more = !closes(']') && expect(',')) list.func_74742_a(value());
            return list;
        }
        return primitive(word(',', '}', ']'));
    }

    /** True, past it, when the next character closes the group. */
    private boolean closes(char close) throws NBTException {
        skipSpaces();
        if (at >= text.length()) throw new NBTException("Unclosed " + (close == '}' ? "{" : "[") + " in: " + text);
        if (text.charAt(at) != close) return false;
        at++;
        return true;
    }

    private boolean expect(char c) throws NBTException {
        skipSpaces();
        if (at >= text.length() || text.charAt(at) != c) throw new NBTException("Expected '" + c + "' at " + at + " in: " + text);
        at++;
        return true;
    }

    /** A quoted string (kept marked by its quote), or the text up to one of the stop characters. */
    private String word(char... stops) throws NBTException {
        skipSpaces();
        if (at < text.length() && text.charAt(at) == '"') {
            StringBuilder quoted = new StringBuilder("\"");
            for (at++; at < text.length() && text.charAt(at) != '"'; at++) {
                if (text.charAt(at) == '\\' && at + 1 < text.length()) at++;
                quoted.append(text.charAt(at));
            }
            if (at >= text.length()) throw new NBTException("Unclosed quote in: " + text);
            at++;
            return quoted.toString();
        }
        int start = at;
        while (at < text.length() && new String(stops).indexOf(text.charAt(at)) < 0) at++;
        return text.substring(start, at).trim();
    }

    private static NBTBase primitive(String word) {
        if (word.startsWith("\"")) return new NBTTagString(word.substring(1));
        try {
            if (word.matches("[-+]?\\d+[bB]")) return new NBTTagByte(Byte.parseByte(word.substring(0, word.length() - 1)));
            if (word.matches("[-+]?\\d+[sS]")) return new NBTTagShort(Short.parseShort(word.substring(0, word.length() - 1)));
            if (word.matches("[-+]?\\d+[lL]")) return new NBTTagLong(Long.parseLong(word.substring(0, word.length() - 1)));
            if (word.matches("[-+]?\\d+")) return new NBTTagInt(Integer.parseInt(word));
            if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)[fF]")) return new NBTTagFloat(Float.parseFloat(word.substring(0, word.length() - 1)));
            if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)[dD]?")) return new NBTTagDouble(Double.parseDouble(word.replaceAll("[dD]$", "")));
        } catch (NumberFormatException e) {
            // a number too big for its type stays text
        }
        return new NBTTagString(word);
    }

    private void skipSpaces() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
    }
}
