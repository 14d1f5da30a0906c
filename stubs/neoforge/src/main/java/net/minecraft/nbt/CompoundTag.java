// Stand-in for the game's CompoundTag: named tags; missing or mistyped keys read as 0 / "" / empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Tags are kept in memory only: there is no binary write, no size accounting and no tag visitor,
 * all of which the game's class has.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new HashMap<>());
    }

    protected CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public boolean isEmpty() { return tags.isEmpty(); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putByte(String k, byte v) { tags.put(k, ByteTag.valueOf(v)); }

    public void putShort(String k, short v) { tags.put(k, ShortTag.valueOf(v)); }

    public void putInt(String k, int v) { tags.put(k, IntTag.valueOf(v)); }

    public void putLong(String k, long v) { tags.put(k, LongTag.valueOf(v)); }

    public void putFloat(String k, float v) { tags.put(k, FloatTag.valueOf(v)); }

    public void putDouble(String k, double v) { tags.put(k, DoubleTag.valueOf(v)); }

    public void putString(String k, String v) { tags.put(k, StringTag.valueOf(v)); }

    public void putByteArray(String k, byte[] v) { tags.put(k, new ByteArrayTag(v)); }

    public void putIntArray(String k, int[] v) { tags.put(k, new IntArrayTag(v)); }

    public void putBoolean(String k, boolean v) { putByte(k, (byte) (v ? 1 : 0)); }

    public void putUUID(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        putIntArray(k, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean hasUUID(String k) { return get(k) instanceof IntArrayTag a && a.getAsArray().length == 4; }

    public UUID getUUID(String k) {
        int[] a = getIntArray(k);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag get(String key) { return tags.get(key); }

    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.getId();
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        int t = getTagType(key);
        return t == type || type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }

    private NumericTag num(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }

    public byte getByte(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsByte(); }

    public short getShort(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsShort(); }

    public int getInt(String k) { NumericTag n = num(k); return n == null ? 0 : n.getAsInt(); }

    public long getLong(String k) { NumericTag n = num(k); return n == null ? 0L : n.getAsLong(); }

    public float getFloat(String k) { NumericTag n = num(k); return n == null ? 0.0F : n.getAsFloat(); }

    public double getDouble(String k) { NumericTag n = num(k); return n == null ? 0.0 : n.getAsDouble(); }

    public boolean getBoolean(String k) { return getByte(k) != 0; }

    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }

    public byte[] getByteArray(String k) { return tags.get(k) instanceof ByteArrayTag a ? a.getAsArray() : new byte[0]; }

    public int[] getIntArray(String k) { return tags.get(k) instanceof IntArrayTag a ? a.getAsArray() : new int[0]; }

    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String k, int type) {
        if (tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    public void remove(String key) { tags.remove(key); }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> m = new HashMap<>();
        tags.forEach((k, v) -> m.put(k, v.copy()));
        return new CompoundTag(m);
    }

    public CompoundTag merge(CompoundTag other) {
        for (String k : other.tags.keySet()) {
            Tag t = other.tags.get(k);
            if (t instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else put(k, t.copy());
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> e : new TreeMap<>(tags).entrySet()) {
            if (!first) sb.append(',');
            first = false;
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quoteAndEscape(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
