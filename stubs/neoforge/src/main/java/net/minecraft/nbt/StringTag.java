// Stand-in for the game's StringTag.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) { return new StringTag(data); }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }

    @Override
    public String getAsString() { return data; }

    /**
     * Always wraps the text in double quotes here; the game uses single quotes when the first
     * quote in the text is a double quote.
     */
    public static String quoteAndEscape(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public String toString() { return quoteAndEscape(data); }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }
}
