// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds tags under string keys in a hash map and reads and writes them in the game's compound
 * format. Unlike Minecraft's class, this stub defines no equals or hashCode, so two compounds with
 * equal entries compare unequal.
 */
public class NBTTagCompound extends NBTBase {
    private Map<String, NBTBase> tagMap = new HashMap<String, NBTBase>();

    public byte func_74732_a() { return 10; }
    public Set func_150296_c() { return tagMap.keySet(); }

    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            out.writeByte(e.getValue().func_74732_a());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
        tagMap.clear();
        for (byte id; (id = in.readByte()) != 0;) {
            String key = in.readUTF();
            tracker.func_152450_a(16L * key.length());
            NBTBase tag = NBTBase.create(id);
            if (tag == null) throw new IOException("Unknown NBT tag type " + id);
            tag.read(in, depth + 1, tracker);
            tagMap.put(key, tag);
        }
    }

    public void func_74782_a(String key, NBTBase tag) { tagMap.put(key, tag); }
    public void setTag(String key, NBTBase tag) { func_74782_a(key, tag); }
    public void func_74774_a(String key, byte v) { tagMap.put(key, new NBTTagByte(v)); }
    public void func_74777_a(String key, short v) { tagMap.put(key, new NBTTagShort(v)); }
    public void func_74768_a(String key, int v) { tagMap.put(key, new NBTTagInt(v)); }
    public void setInteger(String key, int v) { func_74768_a(key, v); }
    public void func_74772_a(String key, long v) { tagMap.put(key, new NBTTagLong(v)); }
    public void setLong(String key, long v) { func_74772_a(key, v); }
    public void func_74776_a(String key, float v) { tagMap.put(key, new NBTTagFloat(v)); }
    public void setFloat(String key, float v) { func_74776_a(key, v); }
    public void func_74780_a(String key, double v) { tagMap.put(key, new NBTTagDouble(v)); }
    public void setDouble(String key, double v) { func_74780_a(key, v); }
    public void func_74778_a(String key, String v) { tagMap.put(key, new NBTTagString(v)); }
    public void setString(String key, String v) { func_74778_a(key, v); }
    public void func_74773_a(String key, byte[] v) { tagMap.put(key, new NBTTagByteArray(v)); }
    public void func_74783_a(String key, int[] v) { tagMap.put(key, new NBTTagIntArray(v)); }
    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }
    public void setBoolean(String key, boolean v) { func_74757_a(key, v); }

    public NBTBase func_74781_a(String key) { return tagMap.get(key); }
    public byte func_150299_b(String key) { NBTBase t = tagMap.get(key); return t == null ? 0 : t.func_74732_a(); }
    public boolean func_74764_b(String key) { return tagMap.containsKey(key); }
    public boolean hasKey(String key) { return func_74764_b(key); }
    /** Type 99 stands for any number. */
    public boolean func_150297_b(String key, int type) {
        byte id = func_150299_b(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }
    public boolean hasKey(String key, int type) { return func_150297_b(key, type); }

    private NBTBase.NBTPrimitive number(String key) { NBTBase t = tagMap.get(key); return t instanceof NBTBase.NBTPrimitive ? (NBTBase.NBTPrimitive) t : null; }
    public byte func_74771_c(String key) { NBTBase.NBTPrimitive t = number(key); return t == null ? 0 : t.func_150290_f(); }
    public short func_74765_d(String key) { NBTBase.NBTPrimitive t = number(key); return t == null ? 0 : t.func_150289_e(); }
    public int func_74762_e(String key) { NBTBase.NBTPrimitive t = number(key); return t == null ? 0 : t.func_150287_d(); }
    public int getInteger(String key) { return func_74762_e(key); }
    public long func_74763_f(String key) { NBTBase.NBTPrimitive t = number(key); return t == null ? 0L : t.func_150291_c(); }
    public long getLong(String key) { return func_74763_f(key); }
    public float func_74760_g(String key) { NBTBase.NBTPrimitive t = number(key); return t == null ? 0.0F : t.func_150288_h(); }
    public float getFloat(String key) { return func_74760_g(key); }
    public double func_74769_h(String key) { NBTBase.NBTPrimitive t = number(key); return t == null ? 0.0D : t.func_150286_g(); }
    public double getDouble(String key) { return func_74769_h(key); }
    public String func_74779_i(String key) { NBTBase t = tagMap.get(key); return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : ""; }
    public String getString(String key) { return func_74779_i(key); }
    /**
     * When the key holds a tag of the wrong type, this getter and the two below return an empty
     * array or a new compound here. Minecraft instead throws a ReportedException that carries a
     * crash report.
     */
    public byte[] func_74770_j(String key) { NBTBase t = tagMap.get(key); return t instanceof NBTTagByteArray ? ((NBTTagByteArray) t).func_150292_c() : new byte[0]; }
    public int[] func_74759_k(String key) { NBTBase t = tagMap.get(key); return t instanceof NBTTagIntArray ? ((NBTTagIntArray) t).func_150302_c() : new int[0]; }
    public NBTTagCompound func_74775_l(String key) { NBTBase t = tagMap.get(key); return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound(); }
    public NBTTagCompound getCompoundTag(String key) { return func_74775_l(key); }
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase t = tagMap.get(key);
        if (!(t instanceof NBTTagList)) return new NBTTagList();
        NBTTagList l = (NBTTagList) t;
        return l.func_74745_c() > 0 && l.func_150303_d() != type ? new NBTTagList() : l;
    }
    public NBTTagList getTagList(String key, int type) { return func_150295_c(key, type); }
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }
    public boolean getBoolean(String key) { return func_74767_n(key); }

    public void func_82580_o(String key) { tagMap.remove(key); }
    public boolean func_82582_d() { return tagMap.isEmpty(); }

    public NBTBase func_74737_b() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) c.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return c;
    }
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            if (b.length() > 1) b.append(',');
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
}
