// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps tags of one type in order, in the game's list format. Unlike Minecraft's class, this stub
 * has no equals, so lists compare by identity.
 */
public class NBTTagList extends NBTBase {
    private List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType = 0;

    public byte func_74732_a() { return 9; }
    public int func_150303_d() { return tagType; }
    public int func_74745_c() { return tagList.size(); }
    public int tagCount() { return func_74745_c(); }

    void write(DataOutput out) throws IOException {
        tagType = tagList.isEmpty() ? 0 : tagList.get(0).func_74732_a();
        out.writeByte(tagType);
        out.writeInt(tagList.size());
        for (NBTBase t : tagList) t.write(out);
    }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException {
        if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
        tagType = in.readByte();
        int n = in.readInt();
        tagList = new ArrayList<NBTBase>();
        for (int i = 0; i < n; i++) {
            NBTBase t = NBTBase.create(tagType);
            if (t == null) throw new IOException("Unknown NBT tag type " + tagType);
            t.read(in, depth + 1, tracker);
            tagList.add(t);
        }
    }

    /** Adds a tag; tags of another type than the first are refused. */
    public void func_74742_a(NBTBase tag) {
        // This stub drops a tag of another type silently, where Minecraft also prints a warning to
        // standard error.
        if (tagType == 0) tagType = tag.func_74732_a();
        else if (tagType != tag.func_74732_a()) return;
        tagList.add(tag);
    }
    public void appendTag(NBTBase tag) { func_74742_a(tag); }
    public NBTBase func_74744_a(int i) { return tagList.remove(i); }

    public NBTTagCompound func_150305_b(int i) { NBTBase t = i >= 0 && i < tagList.size() ? tagList.get(i) : null; return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound(); }
    public NBTTagCompound getCompoundTagAt(int i) { return func_150305_b(i); }
    public String func_150307_f(int i) {
        NBTBase t = i >= 0 && i < tagList.size() ? tagList.get(i) : null;
        return t == null ? "" : t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : t.toString();
    }
    public String getStringTagAt(int i) { return func_150307_f(i); }
    public double func_150309_d(int i) { NBTBase t = i >= 0 && i < tagList.size() ? tagList.get(i) : null; return t instanceof NBTTagDouble ? ((NBTTagDouble) t).func_150286_g() : 0.0D; }
    public float func_150308_e(int i) { NBTBase t = i >= 0 && i < tagList.size() ? tagList.get(i) : null; return t instanceof NBTTagFloat ? ((NBTTagFloat) t).func_150288_h() : 0.0F; }

    public NBTBase func_74737_b() {
        NBTTagList l = new NBTTagList();
        l.tagType = tagType;
        for (NBTBase t : tagList) l.tagList.add(t.func_74737_b());
        return l;
    }
    public String toString() { return tagList.toString(); }
}
