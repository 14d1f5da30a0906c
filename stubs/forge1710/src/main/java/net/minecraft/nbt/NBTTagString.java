// Stand-in for the Minecraft 1.7.10 game class of this name: only the members the mod calls, doing plain work.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
    private String data;

    public NBTTagString(String data) { if (data == null) throw new IllegalArgumentException("Empty string not allowed"); this.data = data; }

    public String func_150285_a_() { return data; }
    public byte func_74732_a() { return 8; }
    public NBTBase func_74737_b() { return new NBTTagString(data); }
    void write(DataOutput out) throws IOException { out.writeUTF(data); }
    void read(DataInput in, int depth, NBTSizeTracker tracker) throws IOException { data = in.readUTF(); tracker.func_152450_a(16L * data.length()); }
    public String toString() { return '"' + data + '"'; }
}
